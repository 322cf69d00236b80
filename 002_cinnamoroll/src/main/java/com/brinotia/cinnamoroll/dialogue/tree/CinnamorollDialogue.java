package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;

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
        // Cinnamoroll 首见对话树
        DialogueLoader.register("cinnamoroll_first_meet", "data/cinnamoroll_friends/dialogue/cinnamoroll_first_meet.json", b -> {
            // Both answers lead to the entry node.
            b.node("first",
                    b.opt("happy", "cinnamoroll:start"),
                    b.opt("unhappy", "cinnamoroll:start"));
        });

        DialogueLoader.register("cinnamoroll", "data/cinnamoroll_friends/dialogue/cinnamoroll.json", b -> {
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
