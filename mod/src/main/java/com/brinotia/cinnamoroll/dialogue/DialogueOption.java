/*
 * Immutable dialogue option record. Each with* method returns a copy with one group of components
 * replaced, and the static isSatisfied and explainHidden overloads decide whether the option is
 * shown for a given player state. Both evaluators run the same checks in the same order: progress
 * window, affection, overall progress, branch value, day-time window, variant, quest status and
 * held item. isSatisfied returns false at the first failure, while explainHidden returns a message
 * naming that failure, or null when every check passes. The Map-based overloads wrap maps into
 * getters for the getter-based overloads, and missing entries default to 0.
 */
package com.brinotia.cinnamoroll.dialogue;

import com.brinotia.cinnamoroll.quest.QuestReward;
import com.brinotia.cinnamoroll.quest.QuestStatus;
import com.brinotia.cinnamoroll.quest.QuestStatusRequirement;

import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * 玩家选项定义，支持前置进度、好感度、事件开关、时间段、任务阶段与任务前置。
 */
public record DialogueOption(
        Component label,
        String nextId,
        /** 本宠物前置任务进度 */
    int minProgress,
        /** 本宠物最大允许进度，<=0 表示不限制。 */
        int maxProgress,
        /** 最低与本宠物好感度。 */
        int minAffection,
        /** 合计任务进度下限。 */
        int minOverallProgress,
        /** 分支剧情开关 ID，为空表示不要求 */
        String requiredBranchId,
        /** 分支剧情所需取值，仅 requiredBranchId 非空时生效 */
        int requiredBranchValue,
        /** 选择后好感度增量 */
        int affectionDelta,
        /** 选择后任务进度增量 */
        int progressDelta,
        /** 仅此地图时间（ticks）区间内显示，任一端为 null 表示不限制；min > max 时跨越午夜 */
        @Nullable Integer minDayTime,
        @Nullable Integer maxDayTime,
        /** 要求的变种 ID，null 表示不限制 */
        @Nullable String requiredVariantId,
        /** 选项关联的任务 ID */
        @Nullable String questId,
        /** 选中时对任务执行的动作 */
        @Nullable QuestAction questAction,
        /** 选项显示条件要求的任务 ID，null 表示不限制 */
        @Nullable String requiredQuestId,
        /** 选项显示条件要求的任务状态 */
        @Nullable QuestStatusRequirement requiredQuestStatus,
        /** 任务状态的归属类型；为空时读取玩家自身的任务状态。 */
        @Nullable String questOwnerType,
        /** 玩家必须持有的物品（数量、染色、自定义名）；为空不要求。 */
        @Nullable ItemRequirement requiredItem,
        /** 选项被选中时尝试消耗的物品；为空不消耗。 */
        @Nullable ItemRequirement consumeItem,
        /** 选项被选中时给予玩家的奖励物品；为空不奖励。 */
        @Nullable QuestReward reward,
        /** 选项被选中时设置的最近实体类型；为空不设置。 */
        @Nullable String setNearestCreatorType,
        /** setNearestCreatorType 的搜索半径，不小于 0。 */
        int setNearestCreatorRange,
        /** 选项触发后让实体执行的动作 ID。 */
        @Nullable String entityAction
) {
    /**
     * None of the evaluators here reads this value; withQuestAction stores it alongside questId.
     */
    public enum QuestAction {
        ACCEPT,
        ADVANCE,
        COMPLETE,
        RESET
    }

    @FunctionalInterface
    public interface QuestStateGetter {
        /**
         * Returns the status code of questId for the given owner type, where null means the
         * player's own quests. The evaluators use the code as an index into QuestStatus.values(),
         * so a negative or too-large code counts as unknown and hides the option.
         */
        int applyAsInt(@Nullable String ownerType, String questId);
    }

    /** 物品前置条件。 */
    public record ItemRequirement(String itemId, int count, @Nullable Integer dyedColor, @Nullable String customName) {
        /**
         * The short forms leave dyedColor and customName null, so key() is just the item id.
         */
        public ItemRequirement(String itemId, int count) { this(itemId, count, null, null); }
        public ItemRequirement(String itemId, int count, @Nullable Integer dyedColor) { this(itemId, count, dyedColor, null); }
        /**
         * Builds the lookup key used against item counts: itemId, then '#' and the color as six
         * upper-case hex digits, then '|' and the custom name. For example, itemId "a:b" with
         * color 0xFF8800 and name "N" gives "a:b#FF8800|N". Count maps must be keyed by these
         * strings, not by bare item ids, whenever the requirement has a color or a name.
         */
        public String key() {
            StringBuilder sb = new StringBuilder(itemId);
            // The mask keeps only the low 24 bits, so the output is always six digits; 0xFFFF8800
            // and -1 become FF8800 and FFFFFF.
            if (dyedColor != null) sb.append('#').append(String.format("%06X", dyedColor & 0x00FFFFFF));
            if (customName != null) sb.append('|').append(customName);
            return sb.toString();
        }
    }

    /**
     * Every condition, delta and action is cleared with zeros and nulls, which the evaluators
     * treat as no requirement. A negative progress or affection still fails the minimum of 0.
     */
    public DialogueOption(Component label, String nextId) {
        this(label, nextId, 0, 0, 0, 0, null, 0, 0, 0, null, null, null, null, null, null, null, null, null, null, null, null, 0, null);
    }

    /**
     * Uses the same defaults, but the option is only shown once player progress reaches
     * minProgress.
     */
    public DialogueOption(Component label, String nextId, int minProgress) {
        this(label, nextId, minProgress, 0, 0, 0, null, 0, 0, 0, null, null, null, null, null, null, null, null, null, null, null, null, 0, null);
    }

    /**
     * The arity tells this constructor apart from the previous one: these two ints are the deltas
     * applied on selection, not conditions.
     */
    public DialogueOption(Component label, String nextId, int affectionDelta, int progressDelta) {
        this(label, nextId, 0, 0, 0, 0, null, 0, affectionDelta, progressDelta, null, null, null, null, null, null, null, null, null, null, null, null, 0, null);
    }

    /**
     * Setting both ends activates the window. When min is greater than max, the window wraps past
     * midnight: withTimeRange(13000, 1000) shows at 23000 and 500 but not at 5000.
     */
    public DialogueOption withTimeRange(int min, int max) {
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, min, max, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, questOwnerType, requiredItem, consumeItem, reward, setNearestCreatorType, setNearestCreatorRange, entityAction);
    }

    /**
     * The match uses String.equals, so it is exact and case-sensitive, and a null actual variant
     * fails any non-null requirement.
     */
    public DialogueOption withVariant(String variantId) {
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, minDayTime, maxDayTime, variantId, questId, questAction, requiredQuestId, requiredQuestStatus, questOwnerType, requiredItem, consumeItem, reward, setNearestCreatorType, setNearestCreatorRange, entityAction);
    }

    /**
     * A null owner type makes the check read the player's own quest states.
     */
    public DialogueOption withQuestRequirement(String questId, QuestStatusRequirement requirement) {
        return withQuestRequirement(questId, requirement, null);
    }

    /** 加任务状态条件（显示条件），可指定归属类型。 */
    public DialogueOption withQuestRequirement(String questId, QuestStatusRequirement requirement, @Nullable String ownerType) {
        // The parameter questId shadows the component and goes into requiredQuestId. this.questId
        // keeps the quest the option acts on, so the display condition and the action can name
        // different quests.
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, minDayTime, maxDayTime, requiredVariantId, this.questId, questAction, questId, requirement, ownerType, requiredItem, consumeItem, reward, setNearestCreatorType, setNearestCreatorRange, entityAction);
    }

    /**
     * Replaces questId and questAction together and keeps any display condition set by
     * withQuestRequirement.
     */
    public DialogueOption withQuestAction(QuestAction action, String questId) {
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, minDayTime, maxDayTime, requiredVariantId, questId, action, requiredQuestId, requiredQuestStatus, questOwnerType, requiredItem, consumeItem, reward, setNearestCreatorType, setNearestCreatorRange, entityAction);
    }

    /** 加物品前置。 */
    public DialogueOption withItemRequirement(String itemId, int count) {
        return withItemRequirement(itemId, count, null);
    }

    /** 加物品前置（含染色，null 表示不要求染色）。 */
    public DialogueOption withItemRequirement(String itemId, int count, @Nullable Integer dyedColor) {
        // Always builds a new ItemRequirement with no custom name, replacing any earlier
        // requirement, including one that had a name.
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, questOwnerType, new ItemRequirement(itemId, count, dyedColor), consumeItem, reward, setNearestCreatorType, setNearestCreatorRange, entityAction);
    }

    /** 加消耗物品。 */
    public DialogueOption withConsumeItem(String itemId, int count) {
        return withConsumeItem(itemId, count, null);
    }

    /** 加消耗物品（含染色）。 */
    public DialogueOption withConsumeItem(String itemId, int count, @Nullable Integer dyedColor) {
        // Only stores consumeItem; no evaluator in this record checks it.
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, questOwnerType, requiredItem, new ItemRequirement(itemId, count, dyedColor), reward, setNearestCreatorType, setNearestCreatorRange, entityAction);
    }

    /** 加完成奖励；数量不大于 0 时清除奖励。 */
    public DialogueOption withReward(String itemId, int count) {
        // Each call replaces the previous reward instead of adding to it.
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, questOwnerType, requiredItem, consumeItem, count > 0 ? new QuestReward(itemId, count) : null, setNearestCreatorType, setNearestCreatorRange, entityAction);
    }

    /** 设置选中时查找的最近实体类型与搜索半径。 */
    public DialogueOption withSetNearestCreator(String entityType, int range) {
        // Negative ranges are clamped to 0, so -5 is stored as 0.
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, questOwnerType, requiredItem, consumeItem, reward, entityType, Math.max(0, range), entityAction);
    }

    /** 设置选项触发后执行的实体动作。 */
    public DialogueOption withEntityAction(@Nullable String actionId) {
        // Passing null clears any earlier action.
        return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress, requiredBranchId, requiredBranchValue, affectionDelta, progressDelta, minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, questOwnerType, requiredItem, consumeItem, reward, setNearestCreatorType, setNearestCreatorRange, actionId);
    }

    /**
     * Returns true when either bound is null. Bounds are inclusive: with min 1000 and max 2000,
     * both 1000 and 2000 pass and 2001 fails. When min is greater than max, a time passes if it is
     * at or after min, or at or before max.
     */
    private static boolean inDayTimeRange(int dayTime, @Nullable Integer min, @Nullable Integer max) {
        if (min == null || max == null) return true;
        if (min <= max) return dayTime >= min && dayTime <= max;
        return dayTime >= min || dayTime <= max;
    }

    private static boolean variantMatches(@Nullable String required, @Nullable String actual) {
        return required == null || required.equals(actual);
    }

    private static boolean questStatusMatches(
            @Nullable String requiredQuestId,
            @Nullable QuestStatusRequirement requiredStatus,
            @Nullable String ownerType,
            QuestStateGetter questStateGetter
    ) {
        // The check only applies when both the quest id and the status are set; either one on its
        // own is ignored.
        if (requiredQuestId == null || requiredStatus == null) return true;
        int actualCode = questStateGetter.applyAsInt(ownerType, requiredQuestId);
        // A code outside QuestStatus.values() hides the option instead of throwing. The deprecated
        // overloads depend on this, because they answer -1 for every quest.
        if (actualCode < 0 || actualCode >= QuestStatus.values().length) {
            return false;
        }
        QuestStatus actual = QuestStatus.values()[actualCode];
        return requiredStatus.matches(actual);
    }

    /**
     * Each check returns false at the first failure, so later getters are not called once an
     * earlier check fails. The branch getter is only consulted when requiredBranchId is set.
     */
    public static boolean isSatisfied(
            DialogueOption opt,
            int playerProgress,
            int affection,
            int overallProgress,
            ToIntFunction<String> branchValueGetter,
            int dayTime,
            @Nullable String variantId,
            QuestStateGetter questStateGetter,
            ToIntFunction<String> itemCountGetter
    ) {
        if (opt.minProgress() > playerProgress) return false;
        // maxProgress is inclusive and turned off at 0 or below: with max 3, progress 3 passes and
        // 4 fails.
        if (opt.maxProgress() > 0 && opt.maxProgress() < playerProgress) return false;
        if (opt.minAffection() > affection) return false;
        if (opt.minOverallProgress() > overallProgress) return false;
        // The values must be equal, not merely at least the required value. With the map overload
        // an absent branch reads as 0, so a requiredBranchValue of 0 matches a branch that was
        // never set.
        if (opt.requiredBranchId() != null
                && branchValueGetter.applyAsInt(opt.requiredBranchId()) != opt.requiredBranchValue()) {
            return false;
        }
        if (!inDayTimeRange(dayTime, opt.minDayTime(), opt.maxDayTime())) return false;
        if (!variantMatches(opt.requiredVariantId(), variantId)) return false;
        if (!questStatusMatches(opt.requiredQuestId(), opt.requiredQuestStatus(), opt.questOwnerType(), questStateGetter)) return false;
        // The comparison uses <, so holding exactly the required count is enough: a need of 3 with
        // 3 held passes.
        if (opt.requiredItem() != null
                && itemCountGetter.applyAsInt(opt.requiredItem().key()) < opt.requiredItem().count()) {
            return false;
        }
        return true;
    }

    /**
     * Adapts maps to the getter form: absent branch, quest and item entries read as 0, and quest
     * codes come from ownerQuestCode. itemCounts must be keyed by ItemRequirement.key() strings.
     */
    public static boolean isSatisfied(
            DialogueOption opt,
            int playerProgress,
            int affection,
            int overallProgress,
            Map<String, Integer> branchValues,
            int dayTime,
            @Nullable String variantId,
            Map<String, Integer> questStates,
            @Nullable Map<String, Map<String, Integer>> ownerQuestStates,
            Map<String, Integer> itemCounts
    ) {
        return isSatisfied(
                opt, playerProgress, affection, overallProgress,
                branchId -> branchValues.getOrDefault(branchId, 0),
                dayTime,
                variantId,
                (ownerType, questId) -> ownerQuestCode(questStates, ownerQuestStates, ownerType, questId),
                itemId -> itemCounts.getOrDefault(itemId, 0)
        );
    }

    /**
     * A null owner type reads the player's own questStates; any other owner uses the per-owner
     * map. A missing outer map, owner or quest yields 0, the first QuestStatus constant.
     */
    private static int ownerQuestCode(
            Map<String, Integer> questStates,
            @Nullable Map<String, Map<String, Integer>> ownerQuestStates,
            @Nullable String ownerType,
            String questId
    ) {
        if (ownerType == null) return questStates.getOrDefault(questId, 0);
        if (ownerQuestStates == null) return 0;
        Map<String, Integer> sub = ownerQuestStates.get(ownerType);
        return sub == null ? 0 : sub.getOrDefault(questId, 0);
    }

    /**
     * Runs the same checks as isSatisfied in the same order, returning a readable reason for the
     * first failure or null when the option would be shown. Keep the two in step when adding a
     * condition. The quest step is written out here, not delegated to questStatusMatches, so the
     * message can report the actual status.
     */
    public static @Nullable String explainHidden(
            DialogueOption opt,
            int playerProgress,
            int affection,
            int overallProgress,
            ToIntFunction<String> branchValueGetter,
            int dayTime,
            @Nullable String variantId,
            QuestStateGetter questStateGetter,
            ToIntFunction<String> itemCountGetter
    ) {
        if (opt.minProgress() > playerProgress) {
            return "进度不足(min=" + opt.minProgress() + ",当前=" + playerProgress + ")";
        }
        if (opt.maxProgress() > 0 && opt.maxProgress() < playerProgress) {
            return "进度超出窗口(max=" + opt.maxProgress() + ",当前=" + playerProgress + ")";
        }
        if (opt.minAffection() > affection) {
            return "好感不足(min=" + opt.minAffection() + ",当前=" + affection + ")";
        }
        if (opt.minOverallProgress() > overallProgress) {
            return "总体进度不足(min=" + opt.minOverallProgress() + ",当前=" + overallProgress + ")";
        }
        if (opt.requiredBranchId() != null
                && branchValueGetter.applyAsInt(opt.requiredBranchId()) != opt.requiredBranchValue()) {
            // The branch getter is called again to put the actual value in the message, so it must
            // return the same value on both calls.
            return "分支未匹配(" + opt.requiredBranchId() + "=" + branchValueGetter.applyAsInt(opt.requiredBranchId())
                    + ",需=" + opt.requiredBranchValue() + ")";
        }
        if (!inDayTimeRange(dayTime, opt.minDayTime(), opt.maxDayTime())) {
            // A failing window always has both bounds set, because a null bound passes.
            return "时间区间不符(dayTime=" + dayTime + ",区间=[" + opt.minDayTime() + "," + opt.maxDayTime() + "])";
        }
        if (!variantMatches(opt.requiredVariantId(), variantId)) {
            return "变种不符(当前=" + variantId + ",需=" + opt.requiredVariantId() + ")";
        }
        if (opt.requiredQuestId() != null && opt.requiredQuestStatus() != null) {
            int actualCode = questStateGetter.applyAsInt(opt.questOwnerType(), opt.requiredQuestId());
            // This separate message covers codes outside the QuestStatus range, matching the false
            // result in questStatusMatches.
            if (actualCode < 0 || actualCode >= QuestStatus.values().length) {
                return "任务状态未知(任务=" + opt.requiredQuestId() + ",归属=" + opt.questOwnerType() + ")";
            }
            QuestStatus actual = QuestStatus.values()[actualCode];
            if (!opt.requiredQuestStatus().matches(actual)) {
                return "任务状态不符(任务=" + opt.requiredQuestId() + ",归属=" + opt.questOwnerType()
                        + ",当前=" + actual.name() + ",需=" + opt.requiredQuestStatus().name() + ")";
            }
        }
        if (opt.requiredItem() != null) {
            int actual = itemCountGetter.applyAsInt(opt.requiredItem().key());
            if (actual < opt.requiredItem().count()) {
                return "物品不足(" + opt.requiredItem().key() + "=" + actual + "/" + opt.requiredItem().count() + ")";
            }
        }
        // null means every check passed and the option would be shown.
        return null;
    }

    /**
     * Uses the same map defaults as the map form of isSatisfied, so both give matching answers for
     * the same maps.
     */
    public static @Nullable String explainHidden(
            DialogueOption opt,
            int playerProgress,
            int affection,
            int overallProgress,
            Map<String, Integer> branchValues,
            int dayTime,
            @Nullable String variantId,
            Map<String, Integer> questStates,
            @Nullable Map<String, Map<String, Integer>> ownerQuestStates,
            Map<String, Integer> itemCounts
    ) {
        return explainHidden(
                opt, playerProgress, affection, overallProgress,
                branchId -> branchValues.getOrDefault(branchId, 0),
                dayTime,
                variantId,
                (ownerType, questId) -> ownerQuestCode(questStates, ownerQuestStates, ownerType, questId),
                itemId -> itemCounts.getOrDefault(itemId, 0)
        );
    }

    /**
     * The legacy form fixes day time at 0, variant at null, every quest code at -1 and every item
     * count at 0. Options with a variant, a quest-status or a positive item requirement are
     * therefore always hidden, and time windows are tested at 0.
     */
    @Deprecated
    public static boolean isSatisfied(
            DialogueOption opt,
            int playerProgress,
            int affection,
            int overallProgress,
            java.util.function.ToIntFunction<String> branchValueGetter
    ) {
        return isSatisfied(opt, playerProgress, affection, overallProgress, branchValueGetter, 0, null, (ownerType, questId) -> -1, itemId -> 0);
    }

    /**
     * Uses the same fixed defaults as the getter-based legacy form, and absent branches read as 0.
     */
    @Deprecated
    public static boolean isSatisfied(
            DialogueOption opt,
            int playerProgress,
            int affection,
            int overallProgress,
            Map<String, Integer> branchValues
    ) {
        return isSatisfied(opt, playerProgress, affection, overallProgress, branchId -> branchValues.getOrDefault(branchId, 0), 0, null, (ownerType, questId) -> -1, itemId -> 0);
    }
}
