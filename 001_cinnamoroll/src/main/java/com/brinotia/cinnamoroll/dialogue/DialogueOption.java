/*
 * Describes one selectable line of NPC dialogue as an immutable record: the node it leads to, the
 * gates that decide whether it is shown, and the effects attached to choosing it (affection and
 * progress deltas, a quest action, an item to consume, a reward). Options start from one of the
 * short constructors and are refined through with* methods, each returning a modified copy.
 * Callers pass the player's state to isSatisfied, either as lookup functions or as maps, to decide
 * visibility. explainHidden runs the same gates in the same order and returns a readable reason
 * for the first one that fails, or null when the option would be shown.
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
 * 对话选项定义
 *
 * 多分支条件:玩家进度在 [minProgress, maxProgress] 区间内才显示该选项(maxProgress=0 视为不限)。
 */
public record DialogueOption(
		Component label,
		String nextId,
		int minProgress,
		int maxProgress,
		int minAffection,
		int minOverallProgress,
		String requiredBranchId,
		int requiredBranchValue,
		int affectionDelta,
		int progressDelta,
		@Nullable Integer minDayTime,
		@Nullable Integer maxDayTime,
		@Nullable String requiredVariantId,
		@Nullable String questId,
		DialogueOption.@Nullable QuestAction questAction,
		@Nullable String requiredQuestId,
		@Nullable QuestStatusRequirement requiredQuestStatus,
		DialogueOption.@Nullable ItemRequirement requiredItem,
		DialogueOption.@Nullable ItemRequirement consumeItem,
		@Nullable QuestReward reward
) {
	/**
	 * With zero thresholds and every optional gate null, isSatisfied accepts this option whenever
	 * current progress, affection and overall progress are all zero or more.
	 */
	public DialogueOption(Component label, String nextId) {
		this(label, nextId, 0, 0, 0, 0, null, 0, 0, 0, null, null, null, null, null, null, null, null, null, null);
	}

	/**
	 * Sets only a lower progress bound; maxProgress stays 0, so minProgress 3 shows the option at
	 * progress 3 and at every higher value.
	 */
	public DialogueOption(Component label, String nextId, int minProgress) {
		this(label, nextId, minProgress, 0, 0, 0, null, 0, 0, 0, null, null, null, null, null, null, null, null, null, null);
	}

	/**
	 * Here the two ints are deltas, not thresholds, so (label, id, 5) and (label, id, 5, 0) build
	 * different options: the first needs progress 5, the second grants 5 affection.
	 */
	public DialogueOption(Component label, String nextId, int affectionDelta, int progressDelta) {
		this(label, nextId, 0, 0, 0, 0, null, 0, affectionDelta, progressDelta, null, null, null, null, null, null, null, null, null, null);
	}

	/**
	 * 链式修饰:返回一个带时间区间限制的副本。
	 * 跨午夜(start > end)自动按区间反向包含处理。
	 */
	public DialogueOption withTimeRange(int startDayTime, int endDayTime) {
		// Each with* method copies all twenty components and replaces only its own, so calls chain
		// in any order; a new component must be threaded through every one of these copies.
		return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress,
				requiredBranchId, requiredBranchValue, affectionDelta, progressDelta,
				startDayTime, endDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, requiredItem, consumeItem, reward);
	}

	/**
	 * Passing null removes the variant gate again, since variantMatches treats a null requirement
	 * as matching anything.
	 */
	public DialogueOption withVariant(String requiredVariantId) {
		return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress,
				requiredBranchId, requiredBranchValue, affectionDelta, progressDelta,
				minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, requiredItem, consumeItem, reward);
	}

	public DialogueOption withQuestRequirement(String questId, QuestStatusRequirement requiredStatus) {
		// The parameter named questId fills requiredQuestId, the gate, while this.questId, the
		// quest that questAction targets, is carried over unchanged, so gate and action can name
		// different quests.
		return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress,
				requiredBranchId, requiredBranchValue, affectionDelta, progressDelta,
				minDayTime, maxDayTime, requiredVariantId, this.questId, questAction, questId, requiredStatus, requiredItem, consumeItem, reward);
	}

	/**
	 * Sets what choosing the option does to a quest; it adds no visibility gate, which only
	 * withQuestRequirement provides.
	 */
	public DialogueOption withQuestAction(QuestAction questAction, String questId) {
		return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress,
				requiredBranchId, requiredBranchValue, affectionDelta, progressDelta,
				minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, requiredItem, consumeItem, reward);
	}

	public DialogueOption withItemRequirement(String itemId, int count) {
		return withItemRequirement(itemId, count, null);
	}

	/**
	 * A non-null dyeColor changes the lookup key, so a dyed requirement is counted separately from
	 * the plain item with the same id.
	 */
	public DialogueOption withItemRequirement(String itemId, int count, @Nullable Integer dyeColor) {
		return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress,
				requiredBranchId, requiredBranchValue, affectionDelta, progressDelta,
				minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, new ItemRequirement(itemId, count, dyeColor), consumeItem, reward);
	}

	public DialogueOption withConsumeItem(String itemId, int count) {
		return withConsumeItem(itemId, count, null);
	}

	/**
	 * consumeItem is never read by isSatisfied or explainHidden, so an option can list an item to
	 * consume without requiring the player to hold it unless withItemRequirement is also applied.
	 */
	public DialogueOption withConsumeItem(String itemId, int count, @Nullable Integer dyeColor) {
		return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress,
				requiredBranchId, requiredBranchValue, affectionDelta, progressDelta,
				minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, requiredItem, new ItemRequirement(itemId, count, dyeColor), reward);
	}

	public DialogueOption withReward(String itemId, int count) {
		// A count of zero or less stores a null reward, which also discards any reward set earlier
		// in the chain.
		return new DialogueOption(label, nextId, minProgress, maxProgress, minAffection, minOverallProgress,
				requiredBranchId, requiredBranchValue, affectionDelta, progressDelta,
				minDayTime, maxDayTime, requiredVariantId, questId, questAction, requiredQuestId, requiredQuestStatus, requiredItem, consumeItem, count > 0 ? new QuestReward(itemId, count) : null);
	}

	/**
	 * Paired with questId by withQuestAction; isSatisfied and explainHidden never read it.
	 */
	public enum QuestAction {
		ACCEPT,
		ADVANCE,
		COMPLETE,
		RESET
	}

	/**
	 * Also the shape of consumeItem; key() is what is passed to the item count lookup, so the
	 * caller's counts must be keyed the same way.
	 */
	public record ItemRequirement(String itemId, int count, @Nullable Integer dyedColor) {
		public ItemRequirement(String itemId, int count) {
			this(itemId, count, null);
		}

		public String key() {
			// Only the low 24 bits of the colour are used, as six uppercase hex digits: dyedColor
			// 255 gives "id#0000FF" and -1 gives "id#FFFFFF".
			return dyedColor == null ? itemId : itemId + "#" + String.format("%06X", dyedColor & 0xFFFFFF);
		}
	}

	private static boolean inDayTimeRange(int dayTime, @Nullable Integer min, @Nullable Integer max) {
		// Both bounds are inclusive, and a gate with only one bound set is ignored entirely.
		if (min == null || max == null) return true;
		if (min <= max) return dayTime >= min && dayTime <= max;
		// Wrapping window: min 13000 and max 1000 accept 20000 and 500 but reject 5000.
		return dayTime >= min || dayTime <= max;
	}

	private static boolean variantMatches(@Nullable String requiredVariantId, @Nullable String actualVariantId) {
		// A non-null requirement fails against a null current variant, because equals is called on
		// the required id.
		return requiredVariantId == null || requiredVariantId.equals(actualVariantId);
	}

	private static boolean questStatusMatches(@Nullable String requiredQuestId, @Nullable QuestStatusRequirement requiredStatus, java.util.function.ToIntFunction<String> questStateGetter) {
		if (requiredQuestId == null || requiredStatus == null) return true;
		// The getter must return a valid QuestStatus ordinal, since the code indexes values()
		// directly; 0 selects the first declared status.
		int code = questStateGetter.applyAsInt(requiredQuestId);
		QuestStatus actual = QuestStatus.values()[code];
		return requiredStatus.matches(actual);
	}

	/**
	 * 判定该选项是否在当前进度/好感/时间/变种条件下满足。
	 * 进度区间: minProgress <= 当前 <= maxProgress (maxProgress=0 视为不限)。
	 * 好感下限: affection >= minAffection。
	 * 时间区间: dayTime ∈ [minDayTime, maxDayTime] (任一为 null 视为不限)。
	 * 变种要求: requiredVariantId == null 视为不限; 非 null 时需与当前变种一致。
	 */
	public static boolean isSatisfied(
			DialogueOption opt,
			int currentProgress,
			int currentAffection,
			int overallProgress,
			java.util.function.ToIntFunction<String> branchValueGetter,
			int currentDayTime,
			@Nullable String currentVariantId,
			java.util.function.ToIntFunction<String> questStateGetter,
			java.util.function.ToIntFunction<String> itemCountGetter
	) {
		// Gates run cheapest first and the method returns false at the first failure, so later
		// lookups are skipped; explainHidden depends on this same order to report the first
		// blocking gate.
		if (opt.minProgress() > currentProgress) return false;
		// maxProgress 0 means no upper bound, which also means a window ending exactly at progress
		// 0 cannot be expressed.
		if (opt.maxProgress() > 0 && opt.maxProgress() < currentProgress) return false;
		if (opt.minAffection() > currentAffection) return false;
		if (opt.minOverallProgress() > overallProgress) return false;
		// With requiredBranchId null, requiredBranchValue is ignored; otherwise the lookup must
		// equal it exactly, not merely reach it.
		if (opt.requiredBranchId() != null
				&& branchValueGetter.applyAsInt(opt.requiredBranchId()) != opt.requiredBranchValue()) {
			return false;
		}
		if (!inDayTimeRange(currentDayTime, opt.minDayTime(), opt.maxDayTime())) return false;
		if (!variantMatches(opt.requiredVariantId(), currentVariantId)) return false;
		if (!questStatusMatches(opt.requiredQuestId(), opt.requiredQuestStatus(), questStateGetter)) return false;
		// The player's count must be at least the required count; zero or negative required counts
		// always pass.
		if (opt.requiredItem() != null && itemCountGetter.applyAsInt(opt.requiredItem().key()) < opt.requiredItem().count()) return false;
		return true;
	}

	public static boolean isSatisfied(
			DialogueOption opt,
			int currentProgress,
			int currentAffection,
			int overallProgress,
			Map<String, Integer> branchValues,
			int currentDayTime,
			@Nullable String currentVariantId,
			Map<String, Integer> questStates,
			Map<String, Integer> itemCounts
	) {
		// Missing map entries read as 0, so an absent branch matches requiredBranchValue 0 and an
		// absent quest resolves to the first QuestStatus constant.
		return isSatisfied(opt, currentProgress, currentAffection, overallProgress, branchId -> branchValues.getOrDefault(branchId, 0), currentDayTime, currentVariantId, questId -> questStates.getOrDefault(questId, 0), itemId -> itemCounts.getOrDefault(itemId, 0));
	}

	public static @Nullable String explainHidden(
			DialogueOption opt,
			int currentProgress,
			int currentAffection,
			int overallProgress,
			java.util.function.ToIntFunction<String> branchValueGetter,
			int currentDayTime,
			@Nullable String currentVariantId,
			java.util.function.ToIntFunction<String> questStateGetter,
			java.util.function.ToIntFunction<String> itemCountGetter
	) {
		// Each check here mirrors the same-position check in isSatisfied; changing one without the
		// other would make the reason text disagree with actual visibility.
		if (opt.minProgress() > currentProgress) return "进度不足(min=" + opt.minProgress() + ",当前=" + currentProgress + ")";
		if (opt.maxProgress() > 0 && opt.maxProgress() < currentProgress) return "进度超出窗口(max=" + opt.maxProgress() + ",当前=" + currentProgress + ")";
		if (opt.minAffection() > currentAffection) return "好感不足(min=" + opt.minAffection() + ",当前=" + currentAffection + ")";
		if (opt.minOverallProgress() > overallProgress) return "总体进度不足(min=" + opt.minOverallProgress() + ",当前=" + overallProgress + ")";
		if (opt.requiredBranchId() != null && branchValueGetter.applyAsInt(opt.requiredBranchId()) != opt.requiredBranchValue()) {
			// The branch lookup is called a second time to put the current value in the message.
			return "分支未匹配(" + opt.requiredBranchId() + "=" + branchValueGetter.applyAsInt(opt.requiredBranchId()) + ",需=" + opt.requiredBranchValue() + ")";
		}
		if (!inDayTimeRange(currentDayTime, opt.minDayTime(), opt.maxDayTime())) return "时间区间不符(dayTime=" + currentDayTime + ",区间=[" + opt.minDayTime() + "," + opt.maxDayTime() + "])";
		if (!variantMatches(opt.requiredVariantId(), currentVariantId)) return "变种不符(当前=" + currentVariantId + ",需=" + opt.requiredVariantId() + ")";
		if (opt.requiredQuestId() != null && opt.requiredQuestStatus() != null) {
			int code = questStateGetter.applyAsInt(opt.requiredQuestId());
			// Same ordinal lookup as questStatusMatches, repeated inline so the actual status name
			// can appear in the message.
			QuestStatus actual = QuestStatus.values()[code];
			if (!opt.requiredQuestStatus().matches(actual)) return "任务状态不符(任务=" + opt.requiredQuestId() + ",当前=" + actual.name() + ",需=" + opt.requiredQuestStatus().name() + ")";
		}
		if (opt.requiredItem() != null) {
			int count = itemCountGetter.applyAsInt(opt.requiredItem().key());
			if (count < opt.requiredItem().count()) return "物品不足(" + opt.requiredItem().key() + "=" + count + "/" + opt.requiredItem().count() + ")";
		}
		// Null means every gate passed, matching a true result from isSatisfied for the same
		// inputs.
		return null;
	}

	public static @Nullable String explainHidden(
			DialogueOption opt,
			int currentProgress,
			int currentAffection,
			int overallProgress,
			Map<String, Integer> branchValues,
			int currentDayTime,
			@Nullable String currentVariantId,
			Map<String, Integer> questStates,
			Map<String, Integer> itemCounts
	) {
		return explainHidden(opt, currentProgress, currentAffection, overallProgress, branchId -> branchValues.getOrDefault(branchId, 0), currentDayTime, currentVariantId, questId -> questStates.getOrDefault(questId, 0), itemId -> itemCounts.getOrDefault(itemId, 0));
	}

	@Deprecated
	public static boolean isSatisfied(DialogueOption opt, int currentProgress, int currentAffection, int overallProgress, java.util.function.ToIntFunction<String> branchValueGetter) {
		// Fills the newer gates with fixed values: dayTime 0, no variant, quest state 0 and item
		// count 0, so options requiring a variant or a positive item count are never shown through
		// this overload.
		return isSatisfied(opt, currentProgress, currentAffection, overallProgress, branchValueGetter, 0, null, questId -> 0, itemId -> 0);
	}

	@Deprecated
	public static boolean isSatisfied(DialogueOption opt, int currentProgress, int currentAffection, int overallProgress, Map<String, Integer> branchValues) {
		// Map form of the overload above, with absent branches read as 0 and the same fixed values
		// for the newer gates.
		return isSatisfied(opt, currentProgress, currentAffection, overallProgress, branchId -> branchValues.getOrDefault(branchId, 0), 0, null, questId -> 0, itemId -> 0);
	}
}
