/*
 * Declares Pochacco's Ch.0 picnic quest and three dialogue trees: a first meeting, the pochacco
 * hub, and the picnic errand. The hub's start node links into the picnic stages and holds the
 * letter, departure and voyage nodes itself. Each picnic step leads either to the next step or
 * back to pochacco:start.
 */
package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;
import com.brinotia.cinnamoroll.quest.QuestLoader;

/**
 * Pochacco 对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:pochacco} + Ch.0 野餐三段(两步收集);
 * 任务字段 {@code pochacco_ch0_picnic} 在此注册。
 */
public final class PochaccoDialogue {

    /**
     * Private because the class exists only for its static register method.
     */
    private PochaccoDialogue() {
    }

    /** 注册 Pochacco 相关任务字段 + 所有对话树。 */
    public static void register() {
        // Ch.0 野餐(木棍 + 苹果,两步收集)
        QuestLoader.register("pochacco_ch0_picnic", b -> b
                .stage("s1_stick").stage("s2_apple"));

        // Pochacco 首见对话树
        DialogueLoader.register("pochacco_first_meet", "data/cinnamoroll_friends/dialogue/pochacco_first_meet.json", b -> {
            // Both answers lead to pochacco:start, so the choice made here does not change where
            // the dialogue goes next.
            b.node("first",
                    b.opt("happy", "pochacco:start"),
                    b.opt("unhappy", "pochacco:start"));
        });

        // Picnic options use the pochacco_ch0_picnic prefix, while the letter, departure and
        // voyage options point at nodes in this tree.
        DialogueLoader.register("pochacco", "data/cinnamoroll_friends/dialogue/pochacco.json", b -> {
            // 入口
            b.node("start",
                    b.opt("ch0.ask", "pochacco_ch0_picnic:ch0_start"),
                    b.opt("ch0.step1", "pochacco_ch0_picnic:step1"),
                    b.opt("ch0.step2", "pochacco_ch0_picnic:step2"),
                    b.opt("ch0.done", "pochacco_ch0_picnic:ch0_done"),
                    b.opt("ch0.letter", "po_letter"),
                    // 信件段
                    b.opt("post.letter", "post_letter"),
                    // 离别信 + 航行线索
                    b.opt("departure.notice", "departure_letter"),
                    b.opt("voyage.clue", "voyage_clue"),
                    b.opt("greet.hello", "hello"),
                    b.opt("greet.pet", "pet"));
            // bye, like the option in post_letter, has a null target instead of a node name.
            b.node("hello", b.opt("bye", null));
            b.node("pet", b.opt("bye", null));
            // Claiming the letter returns to the hub, whereas post_letter below ends on bye.
            b.node("po_letter",
                    b.opt("ch0.letter.claim", "pochacco:start"));
            b.node("post_letter",
                    b.opt("bye", null));
            b.node("departure_letter", b.opt("back", "pochacco:start"));
            b.node("voyage_clue", b.opt("back", "pochacco:start"));
        });

        // Ch.0 野餐三段
        DialogueLoader.register("pochacco_ch0_picnic", "data/cinnamoroll_friends/dialogue/pochacco_ch0_picnic.json", b -> {
            // Picnic order is ch0_start, step1 (stick), step2 (apple), then ch0_done, matching the
            // quest stages s1_stick and s2_apple.
            b.node("ch0_start",
                    b.opt("ch0.accept", "pochacco_ch0_picnic:step1"),
                    b.opt("ch0.later", "pochacco:start"));
            b.node("step1",
                    b.opt("deliver.stick", "pochacco_ch0_picnic:step2"),
                    b.opt("back", "pochacco:start"));
            // deliver.apple leads to ch0_done, whose only option is back to the hub.
            b.node("step2",
                    b.opt("deliver.apple", "pochacco_ch0_picnic:ch0_done"),
                    b.opt("back", "pochacco:start"));
            b.node("ch0_done",
                    b.opt("back", "pochacco:start"));
        });
    }
}
