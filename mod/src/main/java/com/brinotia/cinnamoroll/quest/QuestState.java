/*
 * Stores one player's progress on one quest as an immutable value. The factories set the fields
 * for each status. CODEC saves the status as its ordinal and stores stage and count as optional
 * fields that default to 0.
 */
package com.brinotia.cinnamoroll.quest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * 某玩家在某任务上的进度：状态、当前阶段、已完成次数。
 */
public record QuestState(QuestStatus status, int stageIndex, int count) {
    /**
     * The status goes to disk as its ordinal and comes back by indexing values(), so 1 decodes to
     * ACTIVE; a stored code outside 0 to 2 throws during decoding.
     */
    public static final Codec<QuestState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("status").xmap(code -> QuestStatus.values()[code], QuestStatus::ordinal)
                    .forGetter(QuestState::status),
            Codec.INT.optionalFieldOf("stage", 0).forGetter(QuestState::stageIndex),
            Codec.INT.optionalFieldOf("count", 0).forGetter(QuestState::count)
    ).apply(i, QuestState::new));

    public static QuestState notStarted() {
        return new QuestState(QuestStatus.NOT_STARTED, 0, 0);
    }

    public static QuestState active(int stageIndex) {
        // A first start begins with a completion count of 0.
        return new QuestState(QuestStatus.ACTIVE, stageIndex, 0);
    }

    /** A repeatable quest restarted keeps how often it was completed. */
    public static QuestState active(int stageIndex, int count) {
        return new QuestState(QuestStatus.ACTIVE, stageIndex, count);
    }

    public static QuestState completed(int count) {
        // A completed state resets the stage to 0 and keeps only the completion count.
        return new QuestState(QuestStatus.COMPLETED, 0, count);
    }

    /** The status code sent to the client: the status ordinal. */
    public int encode() {
        return status.ordinal();
    }
}
