/*
 * Built by QuestLoader.loadAll; stageCount is the size of stages, so stage indices run from 0 to
 * stageCount() - 1.
 */
package com.brinotia.cinnamoroll.quest;

import java.util.List;

import javax.annotation.Nullable;

/**
 * 任务定义：阶段列表（结构在 Java），是否击杀类、是否可重复，及可选奖励（内容在 JSON）。
 */
public record QuestDef(String id, List<String> stages, boolean kill, boolean repeatable, @Nullable QuestReward reward) {
    public int stageCount() {
        return stages.size();
    }
}
