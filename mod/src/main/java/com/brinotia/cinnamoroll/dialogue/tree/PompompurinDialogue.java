/*
 * Declares Pompompurin's three quests (honey, zombie and Ch.0 picnic) and five dialogue trees: a
 * first meeting, the pompompurin hub, and one tree per quest under the same id as that quest. The
 * hub's start node links into each quest tree with tree:node targets. Every quest-tree path ends
 * at pompompurin:start.
 */
package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;
import com.brinotia.cinnamoroll.quest.QuestLoader;

/**
 * Pompompurin 对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:pompompurin} + 野餐探险(两步收集)
 * + 蜂蜜、僵尸讨伐委托。
 */
public final class PompompurinDialogue {

    /**
     * Private because the class exists only for its static register method.
     */
    private PompompurinDialogue() {
    }

    /** 注册 Pompompurin 相关任务字段 + 所有对话树。 */
    public static void register() {
        // Three stages in order, s1_accept, s2_progress and s3_done, with the same layout as
        // Kuromi's mushroom and Halloween quests.
        QuestLoader.register("pompompurin_honey", b -> b
                .stage("s1_accept").stage("s2_progress").stage("s3_done"));
        // 僵尸讨伐:击杀类、可重复,三段
        QuestLoader.register("pompompurin_zombie", b -> b
                .kill()
                .repeatable()
                .stage("s1_kill")
                .stage("s2_kill")
                .stage("s3_kill"));
        // Two stages, s1_wool and s2_bread, matching deliver.wool and deliver.bread in the picnic
        // tree.
        QuestLoader.register("pompompurin_ch0_picnic", b -> b
                .stage("s1_wool").stage("s2_bread"));

        // Pompompurin 首见对话树
        DialogueLoader.register("pompompurin_first_meet", "data/cinnamoroll_friends/dialogue/pompompurin_first_meet.json", b -> {
            // Both answers lead to pompompurin:start, so the choice made here does not change
            // where the dialogue goes next.
            b.node("first",
                    b.opt("happy", "pompompurin:start"),
                    b.opt("unhappy", "pompompurin:start"));
        });

        // The start node lists 14 options. p_ready, ch0_letter, post_letter, hello and pet are
        // nodes in this tree, and the rest enter the picnic, zombie or honey trees.
        DialogueLoader.register("pompompurin", "data/cinnamoroll_friends/dialogue/pompompurin.json", b -> {
            // 入口
            b.node("start",
                    b.opt("ch0.ask", "pompompurin_ch0_picnic:ch0_start"),
                    b.opt("ch0.step1", "pompompurin_ch0_picnic:step1"),
                    b.opt("ch0.step2", "pompompurin_ch0_picnic:step2"),
                    b.opt("ch0.done", "pompompurin_ch0_picnic:ch0_done"),
                    b.opt("p.ready", "p_ready"),
                    b.opt("ch0.letter", "ch0_letter"),
                    b.opt("zombie.ask", "pompompurin_zombie:zombie_ask"), // 僵尸讨伐(重复任务)
                    b.opt("zombie.status", "pompompurin_zombie:zombie_status"),
                    b.opt("zombie.reward", "pompompurin_zombie:zombie_reward"),
                    b.opt("honey.ask", "pompompurin_honey:help_ask"), // 蜂蜜委托
                    b.opt("honey.status", "pompompurin_honey:help_progress"),
                    // 信件段
                    b.opt("post.letter", "post_letter"),
                    b.opt("greet.hello", "hello"),
                    b.opt("greet.pet", "pet"));
            // bye has a null target instead of a node name, as do the bye options in p_ready and
            // post_letter.
            b.node("hello", b.opt("bye", null));
            b.node("pet", b.opt("bye", null));
            b.node("p_ready", b.opt("bye", null));
            // Claiming the letter returns to start instead of ending on bye.
            b.node("ch0_letter",
                    b.opt("ch0.letter.claim", "pompompurin:start"));
            b.node("post_letter",
                    b.opt("bye", null));
        });

        // Ch.0 野餐探险(两步收集):羊毛 + 面包
        DialogueLoader.register("pompompurin_ch0_picnic", "data/cinnamoroll_friends/dialogue/pompompurin_ch0_picnic.json", b -> {
            // Picnic order is ch0_start, step1 (wool), step2 (bread), then ch0_done, and each
            // step's back option returns to the hub without advancing.
            b.node("ch0_start",
                    b.opt("ch0.accept", "pompompurin_ch0_picnic:step1"),
                    b.opt("ch0.later", "pompompurin:start"));
            b.node("step1",
                    b.opt("deliver.wool", "pompompurin_ch0_picnic:step2"),
                    b.opt("back", "pompompurin:start"));
            b.node("step2",
                    b.opt("deliver.bread", "pompompurin_ch0_picnic:ch0_done"),
                    b.opt("back", "pompompurin:start"));
            b.node("ch0_done",
                    b.opt("back", "pompompurin:start"));
        });

        // Pompompurin 的蜂蜜委托
        DialogueLoader.register("pompompurin_honey", "data/cinnamoroll_friends/dialogue/pompompurin_honey.json", b -> {
            // Both answers return to pompompurin:start.
            b.node("help_ask",
                    b.opt("help.yes", "pompompurin:start"),
                    b.opt("help.no", "pompompurin:start"));
            // help.done uses the bare name help_complete within this tree, and help_complete's
            // finish option returns to the hub.
            b.node("help_progress",
                    b.opt("help.done", "help_complete"),
                    b.opt("back", "pompompurin:start"));
            b.node("help_complete",
                    b.opt("help.finish", "pompompurin:start"));
        });

        // Pompompurin 的僵尸讨伐委托
        DialogueLoader.register("pompompurin_zombie", "data/cinnamoroll_friends/dialogue/pompompurin_zombie.json", b -> {
            // Zombie nodes are single steps, and every option returns to pompompurin:start.
            b.node("zombie_ask",
                    b.opt("zombie.yes", "pompompurin:start"),
                    b.opt("zombie.no", "pompompurin:start"));
            b.node("zombie_status",
                    b.opt("back", "pompompurin:start"));
            b.node("zombie_reward",
                    b.opt("zombie.thanks", "pompompurin:start"));
        });
    }
}
