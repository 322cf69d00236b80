package com.brinotia.cinnamoroll.dialogue.tree;

/**
 * Hello Kitty 对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:hellokitty} + 首见对话树(无任务)。
 */
public final class HelloKittyDialogue {

    /**
     * Never instantiated; registration happens only through the static register().
     */
    private HelloKittyDialogue() {
    }

    /** 注册 Hello Kitty 的对话树。 */
    public static void register() {
        GreetingDialogue.register("hellokitty");
    }
}
