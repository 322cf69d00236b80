/*
 * The two-argument constructor gives a reward with no dye, name or content key and activateMap
 * false.
 */
package com.brinotia.cinnamoroll.quest;

import javax.annotation.Nullable;

/**
 * 奖励物品：物品 id、数量，可选染色、名字、信件内容 key；activateMap 时发放已激活的导航地图。
 */
public record QuestReward(String itemId, int count, @Nullable Integer dyedColor, @Nullable String customName,
                          @Nullable String contentKey, boolean activateMap) {
    public QuestReward(String itemId, int count) {
        this(itemId, count, null, null, null, false);
    }
}
