/*
 * Registers two DialogueLoader trees for one character name, with both tree ids and JSON paths
 * built from that name.
 */
package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;

/**
 * 无任务角色共用的对话树结构：首见树 {@code <tree>_first_meet} + 入口树 {@code <tree>}（问候、摸头、再见）。
 * 内容各自在 {@code data/cinnamoroll_friends/dialogue/<tree>*.json}。
 */
final class GreetingDialogue {

    private GreetingDialogue() {
    }

    /**
     * For "baku" this registers "baku_first_meet" from baku_first_meet.json and "baku" from
     * baku.json. Both first-meet options target "baku:start", the entry tree's start node.
     */
    static void register(String tree) {
        // 首见对话树：两个回答都进入口节点。
        DialogueLoader.register(tree + "_first_meet", "data/cinnamoroll_friends/dialogue/" + tree + "_first_meet.json", b -> {
            b.node("first",
                    b.opt("happy", tree + ":start"),
                    b.opt("unhappy", tree + ":start"));
        });

        DialogueLoader.register(tree, "data/cinnamoroll_friends/dialogue/" + tree + ".json", b -> {
            // 入口
            b.node("start",
                    b.opt("greet.hello", "hello"),
                    b.opt("greet.pet", "pet"),
                    b.opt("bye", null));
            // hello and pet each offer only "bye", whose null target matches the start node's own
            // "bye".
            b.node("hello", b.opt("bye", null));
            b.node("pet", b.opt("bye", null));
        });
    }
}
