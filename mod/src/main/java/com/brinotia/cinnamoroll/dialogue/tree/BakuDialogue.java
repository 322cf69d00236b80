package com.brinotia.cinnamoroll.dialogue.tree;

/**
 * Baku 对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:baku} + 首见对话树(无任务)。
 */
public final class BakuDialogue {

    /**
     * Never instantiated; registration happens only through the static register().
     */
    private BakuDialogue() {
    }

    /** 注册 Baku 的对话树。 */
    public static void register() {
        GreetingDialogue.register("baku");
    }
}
