/*
 * Callback that runs a named dialogue action, returning true if handled.
 */
package com.brinotia.cinnamoroll.dialogue;

/**
 * 对话动作处理器：处理给定的动作名，返回是否已处理。
 */
public interface DialogueActionHandler {
    boolean cnm$onDialogueAction(String action);
}
