/*
 * Turns a status name from dialogue JSON into a requirement and checks it against a player's
 * QuestStatus by exact equality.
 */
package com.brinotia.cinnamoroll.quest;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * 对话选项的任务状态条件（JSON questRequirement.status）。
 */
public enum QuestStatusRequirement {
    NOT_STARTED(QuestStatus.NOT_STARTED),
    ACTIVE(QuestStatus.ACTIVE),
    COMPLETED(QuestStatus.COMPLETED);

    private final QuestStatus status;

    QuestStatusRequirement(QuestStatus status) {
        this.status = status;
    }

    /** Case-insensitive; an unknown name gives null. */
    public static @Nullable QuestStatusRequirement fromName(String name) {
        try {
            // The name is trimmed and upper-cased, so " active " matches ACTIVE; any other name
            // throws inside valueOf and becomes null.
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public boolean matches(QuestStatus actual) {
        return status == actual;
    }
}
