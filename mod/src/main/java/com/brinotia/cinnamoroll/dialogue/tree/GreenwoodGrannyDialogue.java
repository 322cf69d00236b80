package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;

/**
 * 绿野婆婆对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:greenwood_granny}(含 "reveal" 实体动作)、首见对话树,
 * 以及 {@link com.brinotia.cinnamoroll.dialogue.GreenwoodEncounter} 在信件阶段打开的
 * {@code greenwood_granny_mail}。
 */
public final class GreenwoodGrannyDialogue {

    /**
     * Never instantiated; registration happens only through the static register().
     */
    private GreenwoodGrannyDialogue() {
    }

    /** 注册绿野婆婆的所有对话树。 */
    public static void register() {
        // 绿野婆婆首见对话树
        DialogueLoader.register("greenwood_granny_first_meet", "data/cinnamoroll_friends/dialogue/greenwood_granny_first_meet.json", b -> {
            b.node("first",
                    b.opt("happy", "greenwood_granny:start"),
                    b.opt("unhappy", "greenwood_granny:start"));
        });

        // GreenwoodEncounter.TREE
        DialogueLoader.register("greenwood_granny", "data/cinnamoroll_friends/dialogue/greenwood_granny.json", b -> {
            // 入口
            b.node("start",
                    b.opt("greet.hello", "hello"),
                    b.opt("greet.closer", "closer"),
                    b.opt("bye", null));
            b.node("hello", b.opt("bye", null));
            // closer.reveal carries the "reveal" entity action: she turns into Miss Greenwood, so
            // the dialogue closes (null target).
            b.node("closer",
                    b.opt("closer.reveal", null),
                    b.opt("bye", null));
        });

        // GreenwoodEncounter.MAIL_TREE: opened while the player holds a letter or at progress 1, 2.
        DialogueLoader.register("greenwood_granny_mail", "data/cinnamoroll_friends/dialogue/greenwood_granny_mail.json", b -> {
            // 信件段:交信并收下回信 → 道别
            b.node("start",
                    b.opt("mail.give", "mail_read"),
                    b.opt("mail.done", "mail_end"),
                    b.opt("bye", null));
            b.node("mail_read", b.opt("bye", null));
            b.node("mail_end", b.opt("bye", null));
        });
    }
}
