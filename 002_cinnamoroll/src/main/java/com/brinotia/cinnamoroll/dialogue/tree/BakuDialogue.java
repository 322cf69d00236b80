package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;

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
        // Baku 首见对话树
        DialogueLoader.register("baku_first_meet", "data/cinnamoroll_friends/dialogue/baku_first_meet.json", b -> {
            // Both answers lead to the entry node.
            b.node("first",
                    b.opt("happy", "baku:start"),
                    b.opt("unhappy", "baku:start"));
        });

        DialogueLoader.register("baku", "data/cinnamoroll_friends/dialogue/baku.json", b -> {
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
