package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;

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
        // Hello Kitty 首见对话树
        DialogueLoader.register("hellokitty_first_meet", "data/cinnamoroll_friends/dialogue/hellokitty_first_meet.json", b -> {
            // Both answers lead to the entry node.
            b.node("first",
                    b.opt("happy", "hellokitty:start"),
                    b.opt("unhappy", "hellokitty:start"));
        });

        DialogueLoader.register("hellokitty", "data/cinnamoroll_friends/dialogue/hellokitty.json", b -> {
            // 入口
            b.node("start",
                    b.opt("greet.hello", "hello"),
                    b.opt("greet.pet", "pet"),
                    b.opt("bye", null));
            b.node("hello", b.opt("bye", null));
            b.node("pet", b.opt("bye", null));
        });
    }
}
