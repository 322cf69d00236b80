package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;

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
        // Keroppi 首见对话树
        DialogueLoader.register("keroppi_first_meet", "data/cinnamoroll_friends/dialogue/keroppi_first_meet.json", b -> {
            // Both answers lead to the entry node.
            b.node("first",
                    b.opt("happy", "keroppi:start"),
                    b.opt("unhappy", "keroppi:start"));
        });

        DialogueLoader.register("keroppi", "data/cinnamoroll_friends/dialogue/keroppi.json", b -> {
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
