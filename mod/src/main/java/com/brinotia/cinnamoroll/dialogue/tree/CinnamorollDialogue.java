package com.brinotia.cinnamoroll.dialogue.tree;

/**
 * Cinnamoroll 对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:cinnamoroll} + 首见对话树(无任务)。
 */
public final class CinnamorollDialogue {

    /**
     * Never instantiated; registration happens only through the static register().
     */
    private CinnamorollDialogue() {
    }

    /** 注册 Cinnamoroll 的对话树。 */
    public static void register() {
        GreetingDialogue.register("cinnamoroll");
    }
}
