package com.brinotia.cinnamoroll.quest;

/**
 * 任务状态。The ordinal is the wire code sent to the client, so the order must not change.
 */
public enum QuestStatus {
    NOT_STARTED,
    ACTIVE,
    COMPLETED
}
