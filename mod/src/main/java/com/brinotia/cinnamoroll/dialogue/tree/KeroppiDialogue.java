package com.brinotia.cinnamoroll.dialogue.tree;

/**
 * Keroppi 对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:keroppi} + 首见对话树(无任务)。
 */
public final class KeroppiDialogue {

    /**
     * Never instantiated; registration happens only through the static register().
     */
    private KeroppiDialogue() {
    }

    /** 注册 Keroppi 的对话树。 */
    public static void register() {
        GreetingDialogue.register("keroppi");
    }
}
