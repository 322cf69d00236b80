/*
 * Declares Kuromi's three quests and five dialogue trees: a first-meeting tree, a hub tree named
 * kuromi, and one tree per errand (mushroom, creeper, Halloween). Each quest id is reused as the
 * id of its dialogue tree, and targets written as tree:node, such as kuromi_creeper:creeper_ask,
 * point at a node registered under that tree id. The hub's start node sends the player into the
 * errand trees, and every path through the errand trees ends back at kuromi:start.
 */
package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;
import com.brinotia.cinnamoroll.quest.QuestLoader;

/**
 * Kuromi 对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:kuromi}(含蘑菇、苦力怕、Halloween 委托入口)
 * + Baku worried/bow/after 剧情段。
 */
public final class KuromiDialogue {

    /**
     * Private because the class exists only for its static register method.
     */
    private KuromiDialogue() {
    }

    /** 注册 Kuromi 相关任务字段 + 所有对话树。 */
    public static void register() {
        // Quest stages are listed in the order they are added: s1_accept, then s2_progress, then
        // s3_done.
        QuestLoader.register("kuromi_mushroom", b -> b
                .stage("s1_accept").stage("s2_progress").stage("s3_done"));
        // 苦力怕讨伐:击杀类、可重复,三段
        QuestLoader.register("kuromi_creeper", b -> b
                .kill()
                .repeatable()
                .stage("s1_kill")
                .stage("s2_kill")
                .stage("s3_kill"));
        // Has the same three stage names as the mushroom quest but no kill or repeatable flag,
        // unlike the creeper quest above.
        QuestLoader.register("kuromi_halloween", b -> b
                .stage("s1_accept").stage("s2_progress").stage("s3_done"));

        // Kuromi 首见对话树
        DialogueLoader.register("kuromi_first_meet", "data/cinnamoroll_friends/dialogue/kuromi_first_meet.json", b -> {
            // Both answers lead to kuromi:start, so the choice made here does not change where the
            // dialogue goes next.
            b.node("first",
                    b.opt("happy", "kuromi:start"),
                    b.opt("unhappy", "kuromi:start"));
        });

        // The start node offers 15 options in one list, covering every errand stage, the three
        // Baku scenes, the letter and two greetings. Bare targets such as hello name nodes in this
        // tree, and prefixed targets enter another tree.
        DialogueLoader.register("kuromi", "data/cinnamoroll_friends/dialogue/kuromi.json", b -> {
            // 入口
            b.node("start",
                    b.opt("creeper.ask", "kuromi_creeper:creeper_ask"),
                    b.opt("creeper.status", "kuromi_creeper:creeper_status"),
                    b.opt("creeper.reward", "kuromi_creeper:creeper_reward"),
                    b.opt("mushroom.ask", "kuromi_mushroom:help_ask"),
                    b.opt("mushroom.status", "kuromi_mushroom:help_progress"),
                    b.opt("halloween.intro", "kuromi_halloween:hw_intro"),
                    b.opt("halloween.ask", "kuromi_halloween:hw_ask"),
                    b.opt("halloween.status", "kuromi_halloween:hw_progress"),
                    b.opt("halloween.reward", "kuromi_halloween:hw_reward"),
                    b.opt("baku.worried", "baku_worried"),
                    b.opt("baku.bow", "baku_bow"),
                    b.opt("baku.after", "baku_after"),
                    b.opt("post.letter", "post_letter"),
                    b.opt("greet.hello", "hello"),
                    b.opt("greet.pet", "pet"));
            // Unlike every other option in this file, bye has a null target instead of a node
            // name.
            b.node("hello", b.opt("bye", null));
            b.node("pet", b.opt("bye", null));
            // === Baku 联动段 ===
            b.node("baku_worried", b.opt("back", "start"));
            // Like baku_worried above, each Baku scene has a single back option to start.
            b.node("baku_bow", b.opt("back", "start"));
            b.node("baku_after", b.opt("back", "start"));
            // 信件段
            b.node("post_letter", b.opt("back", "start"));
        });

        // Kuromi 的蘑菇委托
        DialogueLoader.register("kuromi_mushroom", "data/cinnamoroll_friends/dialogue/kuromi_mushroom.json", b -> {
            // Accepting and declining both return to kuromi:start.
            b.node("help_ask",
                    b.opt("help.yes", "kuromi:start"),
                    b.opt("help.no", "kuromi:start"));
            // help.done uses the bare name help_complete, which resolves within this tree, while
            // back uses the prefixed kuromi:start.
            b.node("help_progress",
                    b.opt("help.done", "help_complete"),
                    b.opt("back", "kuromi:start"));
            b.node("help_complete",
                    b.opt("help.finish", "kuromi:start"));
        });

        // Kuromi 的苦力怕讨伐委托
        DialogueLoader.register("kuromi_creeper", "data/cinnamoroll_friends/dialogue/kuromi_creeper.json", b -> {
            // Creeper nodes have no unprefixed links, so each of them is a single step that
            // returns to Kuromi's hub.
            b.node("creeper_ask",
                    b.opt("creeper.yes", "kuromi:start"),
                    b.opt("creeper.no", "kuromi:start"));
            b.node("creeper_status",
                    b.opt("back", "kuromi:start"));
            b.node("creeper_reward",
                    b.opt("creeper.thanks", "kuromi:start"));
        });

        // Kuromi 的 Halloween 委托
        DialogueLoader.register("kuromi_halloween", "data/cinnamoroll_friends/dialogue/kuromi_halloween.json", b -> {
            // hw_intro and hw_reward can only be reached from Kuromi's start node, since no node
            // in this tree points to them.
            b.node("hw_intro",
                    b.opt("back", "kuromi:start"));
            b.node("hw_ask",
                    b.opt("hw.yes", "kuromi:start"),
                    b.opt("hw.no", "kuromi:start"));
            // Mirrors the mushroom tree: help is swapped for hw, and help.done becomes hw.done
            // leading to hw_complete.
            b.node("hw_progress",
                    b.opt("hw.done", "hw_complete"),
                    b.opt("back", "kuromi:start"));
            b.node("hw_complete",
                    b.opt("hw.finish", "kuromi:start"));
            b.node("hw_reward",
                    b.opt("back", "kuromi:start"));
        });
    }
}
