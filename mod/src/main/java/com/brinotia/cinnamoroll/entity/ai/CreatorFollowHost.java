/*
 * Holds shared per-player state and rules for a creature: affection, daily feeding, dialogue
 * progress, branch values, dialogue-open timing and quest states. Each kind lives in a map that
 * the implementing class supplies through the accessor methods. Default methods read missing
 * entries as zero or not started, and clamp or ignore values as each rule requires. Before
 * writing, they replace non-HashMap inner maps with HashMap copies. Save and load pairs turn UUID
 * keys into strings so the maps fit string-keyed Codecs, and each load clears its map before
 * refilling it. The creator's UUID earns a fixed affection bonus.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.quest.QuestDef;
import com.brinotia.cinnamoroll.quest.QuestLoader;
import com.brinotia.cinnamoroll.quest.QuestState;
import com.brinotia.cinnamoroll.quest.QuestStatus;
import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * 创建者跟随宿主接口。
 */
public interface CreatorFollowHost {
    int AURA_THRESHOLD = 30;
    int RETALIATION_IMMUNITY_THRESHOLD = 30;
    /** 亲密度上限。 */
    int MAX_AFFECTION = 100;
    /** 创建者额外获得的亲密度。 */
    int CONVERTED_INITIAL_AFFECTION = 60;
    /** 对话打开校验窗口（tick）。 */
    int DIALOGUE_OPEN_VALID_WINDOW = 1200;

    /**
     * String-keyed save forms: a flat string-to-int map, the branch form nesting it under a branch
     * id, and the quest form nesting QuestState under a player key.
     */
    Codec<Map<String, Integer>> STRING_INT_MAP_CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.INT);
    Codec<Map<String, Map<String, Integer>>> STRING_BRANCH_MAP_CODEC =
            Codec.unboundedMap(Codec.STRING, Codec.unboundedMap(Codec.STRING, Codec.INT));
    Codec<Map<String, Map<String, QuestState>>> STRING_QUEST_MAP_CODEC =
            Codec.unboundedMap(Codec.STRING,
                    Codec.unboundedMap(Codec.STRING, QuestState.CODEC));

    // UUID ↔ String key 转换工具(无效 UUID 的条目被跳过)
    static Map<String, Integer> uuidKeyToStr(Map<UUID, Integer> src) {
        // Builds a new HashMap, so the saved map does not track later edits to the live one.
        Map<String, Integer> out = new java.util.HashMap<>();
        src.forEach((k, v) -> out.put(k.toString(), v));
        return out;
    }

    static Map<UUID, Integer> strKeyToUuid(Map<String, Integer> src) {
        Map<UUID, Integer> out = new java.util.HashMap<>();
        src.forEach((k, v) -> {
            try { out.put(java.util.UUID.fromString(k), v); } catch (IllegalArgumentException ignored) {}
        });
        return out;
    }

    static Map<String, Map<String, QuestState>> questKeyToStr(Map<UUID, Map<String, QuestState>> src) {
        Map<String, Map<String, QuestState>> out = new java.util.HashMap<>();
        src.forEach((k, v) -> out.put(k.toString(), v));
        return out;
    }

    /**
     * Inner per-player quest maps are passed through as they are; mutableQuestStates copies a
     * non-HashMap one before any write.
     */
    static Map<UUID, Map<String, QuestState>> questKeyFromStr(Map<String, Map<String, QuestState>> src) {
        Map<UUID, Map<String, QuestState>> out = new java.util.HashMap<>();
        src.forEach((k, v) -> {
            try { out.put(java.util.UUID.fromString(k), v); } catch (IllegalArgumentException ignored) {}
        });
        return out;
    }

    /** BranchValues 双层转换: Map<branchId, Map<UUID, Int>> ↔ Map<branchId, Map<String, Int>>。 */
    static Map<String, Map<String, Integer>> branchValuesToStr(Map<String, Map<UUID, Integer>> src) {
        Map<String, Map<String, Integer>> out = new java.util.HashMap<>();
        src.forEach((branch, byPlayer) -> out.put(branch, uuidKeyToStr(byPlayer)));
        return out;
    }

    static Map<String, Map<UUID, Integer>> branchValuesFromStr(Map<String, Map<String, Integer>> src) {
        Map<String, Map<UUID, Integer>> out = new java.util.HashMap<>();
        src.forEach((branch, byPlayer) -> out.put(branch, strKeyToUuid(byPlayer)));
        return out;
    }

    /**
     * Null when there is no creator; FollowCreatorGoal then never starts, and getAffection adds no
     * bonus because equals(null) is false.
     */
    @Nullable UUID getCreatorUUID();

    /** 存档调试日志。 */
    org.slf4j.Logger SAVE_LOG = org.slf4j.LoggerFactory.getLogger("CnmSave");

    default @Nullable GroundFlightController getFlight() {
        return null;
    }

    // ============== 状态访问(由实现类提供 backing field) ==============
    Map<UUID, Integer> affectionMap();
    /**
     * All these accessors must return the live backing maps: the defaults below put into them
     * directly, and the load methods clear and refill them.
     */
    Map<UUID, Integer> feedDaysMap();
    Map<UUID, Integer> progressMap();
    /**
     * One value for the whole entity, not per player; addOverallProgress only raises it through
     * the setter.
     */
    int overallProgressValue();
    void setOverallProgressValue(int value);
    /**
     * Keyed by branch id first, then by player.
     */
    Map<String, Map<UUID, Integer>> branchValuesMap();
    /**
     * Holds the entity tickCount at which each player last opened dialogue.
     */
    Map<UUID, Integer> lastDialogueOpenTickMap();
    Map<UUID, Map<String, QuestState>> questStatesMap();

    // ========== 玩家进度 (progress) ==========

    default int getProgress(UUID player) {
        return progressMap().getOrDefault(player, 0);
    }

    /** 累加玩家进度(非正值忽略)。 */
    default void addProgress(UUID player, int amount) {
        // e.g. a stored 5 plus 3 stores 8; a player with no entry starts from 0. The sum is plain
        // int addition with no cap.
        if (amount <= 0) return;
        progressMap().put(player, progressMap().getOrDefault(player, 0) + amount);
    }

    // ========== 全局进度 (overallProgressValue) ==========

    /** 全局进度。 */
    default int getOverallProgress() { return overallProgressValue(); }

    default void addOverallProgress(int amount) {
        // Same rule as addProgress, applied to the single global value.
        if (amount <= 0) return;
        setOverallProgressValue(overallProgressValue() + amount);
    }

    // ========== 分支数值 (branches) ==========

    /** 玩家在指定分支上的数值. */
    default int getBranchValue(UUID player, String branchId) {
        var byPlayer = branchValuesMap().get(branchId);
        // A branch with no map, or a player with no entry in it, reads as 0.
        return byPlayer == null ? 0 : byPlayer.getOrDefault(player, 0);
    }

    /** 设置分支数值(非正值忽略). */
    default void setBranchValue(UUID player, String branchId, int amount) {
        // Because non-positive amounts are dropped, a branch value can be moved to any positive
        // number but never set back to 0 here.
        if (amount <= 0) return;
        var byPlayer = branchValuesMap().get(branchId);
        if (byPlayer == null) {
            byPlayer = new java.util.HashMap<>();
            branchValuesMap().put(branchId, byPlayer);
        } else if (!(byPlayer instanceof java.util.HashMap)) {
            byPlayer = new java.util.HashMap<>(byPlayer);
            branchValuesMap().put(branchId, byPlayer);
        }
        byPlayer.put(player, amount);
    }

    // ========== 派生状态 ==========

    /** 给定玩家,返回其所有非零分支数值的 Map. */
    default Map<String, Integer> getBranchValuesFor(UUID player) {
        Map<String, Integer> result = new java.util.HashMap<>();
        branchValuesMap().forEach((branch, byPlayer) -> {
            Integer v = byPlayer.get(player);
            // Branches where the player has no entry or a non-positive one are left out of the
            // fresh result map.
            if (v != null && v > 0) result.put(branch, v);
        });
        return result;
    }

    // ========== 对话打开校验 ==========

    /** 记录玩家对话打开的 tick. */
    default void markDialogueOpened(UUID player) {
        // Stores the entity's tickCount, or 0 when the host is not an Entity; isDialogueOpenValid
        // reads the same clock.
        lastDialogueOpenTickMap().put(player, (this instanceof net.minecraft.world.entity.Entity e) ? e.tickCount : 0);
    }

    /** 校验最近一次打开对话是否在合法窗口内。 */
    default boolean isDialogueOpenValid(UUID player) {
        var triggerTick = lastDialogueOpenTickMap().get(player);
        int now = (this instanceof net.minecraft.world.entity.Entity e) ? e.tickCount : 0;
        // Valid only with a mark and at most 1200 ticks since it; e.g. marked at 5000, ticks up to
        // 6200 pass and 6201 fails. A current tick below the mark gives a negative gap and passes.
        return triggerTick != null && now - triggerTick <= DIALOGUE_OPEN_VALID_WINDOW;
    }

    // ========== 对话系统数据持久化 ==========

    /** 保存对话系统数据（进度、分支数值） */
    default void saveDialogueData(net.minecraft.world.level.storage.ValueOutput output) {
        SAVE_LOG.info("[CnmSave] 保存 Progress size={} Overall={} BranchValues={}（实体 {}）",
                progressMap().size(), overallProgressValue(), branchValuesMap().size(),
                (this instanceof net.minecraft.world.entity.Entity e) ? e.getStringUUID() : "?");
        // Keys become UUID strings; loadDialogueData reads the same three keys back.
        output.store("Progress", STRING_INT_MAP_CODEC, uuidKeyToStr(progressMap()));
        output.store("OverallProgress", Codec.INT, overallProgressValue());
        output.store("BranchValues", STRING_BRANCH_MAP_CODEC, branchValuesToStr(branchValuesMap()));
    }

    /** 加载对话系统数据 */
    default void loadDialogueData(net.minecraft.world.level.storage.ValueInput input) {
        // Clearing first means a missing key leaves the map empty instead of keeping stale
        // entries. OverallProgress is not reset, so without that key its current value stays.
        progressMap().clear();
        input.read("Progress", STRING_INT_MAP_CODEC).ifPresent(m -> progressMap().putAll(strKeyToUuid(m)));
        input.read("OverallProgress", Codec.INT).ifPresent(this::setOverallProgressValue);

        branchValuesMap().clear();
        input.read("BranchValues", STRING_BRANCH_MAP_CODEC).ifPresent(m -> branchValuesMap().putAll(branchValuesFromStr(m)));
        SAVE_LOG.info("[CnmSave] 读档 Progress size={} Overall={} BranchValues={}（实体 {}）",
                progressMap().size(), overallProgressValue(), branchValuesMap().size(),
                (this instanceof net.minecraft.world.entity.Entity e) ? e.getStringUUID() : "?");
    }

    // ========== 任务系统 (Quest System) ==========

    default QuestState getQuestState(UUID player, String questId) {
        var byQuest = questStatesMap().get(player);
        // An absent player or quest reads as QuestState.notStarted() without storing anything.
        return byQuest == null ? QuestState.notStarted() : byQuest.getOrDefault(questId, QuestState.notStarted());
    }

    /** 返回任务状态的编码整数。 */
    default int getQuestStatusCode(UUID player, String questId) {
        return getQuestState(player, questId).encode();
    }

    /** 派生: 给定玩家,返回所有非零状态编码 Map。 */
    default Map<String, Integer> getQuestStatesFor(UUID player) {
        // Like getBranchValuesFor: a player with no quests gives an empty map, and codes of 0 or
        // less are left out.
        Map<String, Integer> result = new java.util.HashMap<>();
        var byQuest = questStatesMap().get(player);
        if (byQuest != null) {
            byQuest.forEach((qid, st) -> {
                int code = st.encode();
                if (code > 0) result.put(qid, code);
            });
        }
        return result;
    }

    /** 确保玩家的 byQuest 容器可写,返回它。 */
    default Map<String, QuestState> mutableQuestStates(UUID player) {
        // The stored map itself is returned, so callers' puts and removes change the saved quest
        // state directly.
        var byQuest = questStatesMap().get(player);
        if (byQuest == null) {
            byQuest = new java.util.HashMap<>();
            questStatesMap().put(player, byQuest);
        } else if (!(byQuest instanceof java.util.HashMap)) {
            byQuest = new java.util.HashMap<>(byQuest);
            questStatesMap().put(player, byQuest);
        }
        return byQuest;
    }

    /**
     * Only a not-started quest, or a completed one whose QuestLoader definition is repeatable, is
     * accepted; anything else is a no-op. A repeat starts again at stage 0 and passes the earlier
     * count along.
     */
    default void acceptQuest(UUID player, String questId) {
        QuestState cur = getQuestState(player, questId);
        if (cur.status() == QuestStatus.NOT_STARTED) {
            mutableQuestStates(player).put(questId, QuestState.active(0));
        } else if (cur.status() == QuestStatus.COMPLETED) {
            QuestDef def = QuestLoader.getQuest(questId);
            if (def != null && def.repeatable()) {
                mutableQuestStates(player).put(questId, QuestState.active(0, cur.count()));
            }
        }
    }

    /**
     * An active quest moves one stage on, or completes when the next index reaches stageCount;
     * e.g. with 3 stages, index 2 gives next 3, not below 3, so it completes with count + 1.
     * Inactive quests and quests with no definition are left unchanged.
     */
    default void advanceQuest(UUID player, String questId) {
        QuestState cur = getQuestState(player, questId);
        if (cur.status() != QuestStatus.ACTIVE) return;
        QuestDef def = QuestLoader.getQuest(questId);
        if (def == null) return;
        int next = cur.stageIndex() + 1;
        if (next >= def.stageCount()) {
            mutableQuestStates(player).put(questId, QuestState.completed(cur.count() + 1));
        } else {
            mutableQuestStates(player).put(questId, QuestState.active(next, cur.count()));
        }
    }

    /**
     * Completes an active quest from any stage, ignoring the stage count; quests in other states
     * are untouched.
     */
    default void completeQuest(UUID player, String questId) {
        QuestState cur = getQuestState(player, questId);
        if (cur.status() != QuestStatus.ACTIVE) return;
        mutableQuestStates(player).put(questId, QuestState.completed(cur.count() + 1));
    }

    default void resetQuest(UUID player, String questId) {
        // With the entry gone the quest reads as not started again; an empty per-player map is
        // created if there was none.
        mutableQuestStates(player).remove(questId);
    }

    default int getQuestStageIndex(UUID player, String questId) {
        QuestState st = getQuestState(player, questId);
        // -1 and -2 mark not started and completed so they cannot clash with a real stage index,
        // which starts at 0.
        return switch (st.status()) {
            case NOT_STARTED -> -1;
            case ACTIVE -> st.stageIndex();
            case COMPLETED -> -2;
        };
    }

    default void saveQuestData(net.minecraft.world.level.storage.ValueOutput output) {
        // Only quest state is written here; affection and dialogue data have their own save
        // methods.
        output.store("Quests", STRING_QUEST_MAP_CODEC, questKeyToStr(questStatesMap()));
    }

    default void loadQuestData(net.minecraft.world.level.storage.ValueInput input) {
        // Clearing first means a missing Quests key leaves no quest entries.
        questStatesMap().clear();
        input.read("Quests", STRING_QUEST_MAP_CODEC).ifPresent(m -> questStatesMap().putAll(questKeyFromStr(m)));
    }

    // ========== 羁绊系统 (Affection System) ==========

    default int getAffection(UUID player) {
        // The creator bonus is added when read, not stored; e.g. the creator with 50 stored reads
        // 100 (110 clamped), and with nothing stored reads 60.
        int value = affectionMap().getOrDefault(player, 0);
        if (player.equals(getCreatorUUID())) value += CONVERTED_INITIAL_AFFECTION;
        return Math.max(0, Math.min(MAX_AFFECTION, value));
    }

    default void setAffection(UUID player, int affection) {
        // Stores the clamped value without the bonus, so for the creator getAffection later
        // returns it plus 60, capped at 100.
        affectionMap().put(player, Math.max(0, Math.min(MAX_AFFECTION, affection)));
    }

    /** 内部工具 — 记录亲密度变化(限制在 0 到上限之间). */
    default void addAffectionRecord(UUID player, int amount) {
        // e.g. a stored 95 plus 10 stores 100, and a stored 5 minus 10 stores 0.
        affectionMap().put(player, Math.max(0, Math.min(MAX_AFFECTION, affectionMap().getOrDefault(player, 0) + amount)));
    }

    default void addAffectionFromFeeding(Player player, int amount) {
        UUID pid = player.getUUID();
        // Game time over 24000 ticks gives a day number, and feeding counts once per day number;
        // e.g. feeding at time 23999 and again at 24000 both count.
        int day = (int) (player.level().getGameTime() / 24000);
        Integer last = feedDaysMap().get(pid);
        // A second feed on the same day only sends the cooldown message; no affection or day is
        // recorded.
        if (last != null && last == day) {
            player.sendSystemMessage(Component.translatable("message.cinnamoroll_friends.affection_feed_cooldown"));
            return;
        }
        feedDaysMap().put(pid, day);
        addAffectionRecord(pid, amount);
        // The message shows the requested amount even when the clamp at 100 added less.
        player.sendSystemMessage(Component.translatable("message.cinnamoroll_friends.affection_up", amount));
    }

    default void saveAffections(net.minecraft.world.level.storage.ValueOutput output) {
        SAVE_LOG.info("[CnmSave] 保存 Affections size={} FeedDays size={}（实体 {}）",
                affectionMap().size(), feedDaysMap().size(),
                (this instanceof net.minecraft.world.entity.Entity e) ? e.getStringUUID() : "?");
        // Both maps are saved with UUID string keys; loadAffections reads the same two keys back.
        output.store("Affections", STRING_INT_MAP_CODEC, uuidKeyToStr(affectionMap()));
        output.store("FeedDays", STRING_INT_MAP_CODEC, uuidKeyToStr(feedDaysMap()));
    }

    default void loadAffections(net.minecraft.world.level.storage.ValueInput input) {
        // Clearing first means missing keys leave the maps empty rather than holding stale
        // entries.
        affectionMap().clear();
        input.read("Affections", STRING_INT_MAP_CODEC).ifPresent(m -> affectionMap().putAll(strKeyToUuid(m)));
        feedDaysMap().clear();
        input.read("FeedDays", STRING_INT_MAP_CODEC).ifPresent(m -> feedDaysMap().putAll(strKeyToUuid(m)));
        SAVE_LOG.info("[CnmSave] 读档 Affections size={} FeedDays size={}（实体 {}）",
                affectionMap().size(), feedDaysMap().size(),
                (this instanceof net.minecraft.world.entity.Entity e) ? e.getStringUUID() : "?");
    }
}
