/*
 * Declares Melody's four quests and six dialogue trees: a first meeting, a hub tree named melody,
 * and trees for the Ch.0 song errand, the three-gift chapter, the mail errand and the skeleton
 * errand. The hub's start node links into each quest tree, and the quest trees link to each other
 * through tree:node targets. The gift chapter finishes by handing off to mail_start in the mail
 * tree, so those two quests form one chain. Back and finish options throughout return to
 * melody:start.
 */
package com.brinotia.cinnamoroll.dialogue.tree;

import com.brinotia.cinnamoroll.dialogue.DialogueLoader;
import com.brinotia.cinnamoroll.quest.QuestLoader;

/**
 * Melody 对话树注册。
 * <p>提供入口 {@code cinnamoroll_friends:melody} + 第一章送礼剧情段。
 */
public final class MelodyDialogue {

    /**
     * Private because the class exists only for its static register method.
     */
    private MelodyDialogue() {
    }

    /** 注册 Melody 相关任务字段 + 所有对话树。 */
    public static void register() {
        // Ch.0 唱歌:草莓 + 蒲公英,两步收集
        QuestLoader.register("melody_ch0_singing", b -> b
                .stage("s1_berries").stage("s2_dandelion"));
        // 第一章送礼:三件礼物
        QuestLoader.register("melody_gift", b -> b
                .stage("s1_poppy").stage("s2_red_bow").stage("s3_red_big_bow"));
        // Two stages, s1_take and s2_report, matching the map-taking and reporting nodes in the
        // melody_mail tree.
        QuestLoader.register("melody_mail", b -> b
                .stage("s1_take").stage("s2_report"));
        // 骷髅讨伐:击杀类、可重复,三段
        QuestLoader.register("melody_skeleton", b -> b
                .kill()
                .repeatable()
                .stage("s1_kill")
                .stage("s2_kill")
                .stage("s3_kill"));

        // Melody 首见对话树
        DialogueLoader.register("melody_first_meet", "data/cinnamoroll_friends/dialogue/melody_first_meet.json", b -> {
            // Both answers lead to melody:start, so the choice made here does not change where the
            // dialogue goes next.
            b.node("first",
                    b.opt("happy", "melody:start"),
                    b.opt("unhappy", "melody:start"));
        });

        // The start node lists 26 options, covering every stage of all four quests together with
        // the final chapter, the parcel side story and two greetings. The labels follow the quest
        // trees: ch0.* points into melody_ch0_singing, main.* into melody_gift or melody_mail, and
        // skeleton.* into melody_skeleton.
        DialogueLoader.register("melody", "data/cinnamoroll_friends/dialogue/melody.json", b -> {
            // 入口
            b.node("start",
                    b.opt("ch0.ask", "melody_ch0_singing:ch0_start"),
                    b.opt("ch0.step1", "melody_ch0_singing:step1"),
                    b.opt("ch0.step2", "melody_ch0_singing:step2"),
                    b.opt("ch0.done", "melody_ch0_singing:ch0_done"),
                    b.opt("main.ask", "melody_gift:gift_start"),
                    b.opt("main.ask.missing", "melody_gift:gift_missing"),
                    b.opt("main.step1", "melody_gift:gift_hub1"),
                    b.opt("main.give1", "melody_gift:gift1"),
                    b.opt("main.step2", "melody_gift:gift_hub2"),
                    b.opt("main.give2", "melody_gift:gift2"),
                    b.opt("main.step3", "melody_gift:gift_hub3"),
                    b.opt("main.give3", "melody_gift:gift3"),
                    b.opt("main.done", "melody_gift:gift_done"),
                    b.opt("main.mail.ask", "melody_mail:mail_start"),
                    b.opt("main.mail.map", "melody_mail:mail_map"),
                    b.opt("main.mail.urge", "melody_mail:mail_urge"),
                    b.opt("main.mail.backmap", "melody_mail:mail_backmap"),
                    b.opt("main.mail.report", "melody_mail:mail_report"),
                    b.opt("main.mail.done", "melody_mail:mail_done"),
                    b.opt("skeleton.ask", "melody_skeleton:skeleton_ask"),    // 骷髅讨伐(重复任务)
                    b.opt("skeleton.status", "melody_skeleton:skeleton_status"),
                    b.opt("skeleton.reward", "melody_skeleton:skeleton_reward"),
                    b.opt("main.final", "final"),
                    b.opt("side.parcel", "side_parcel"),         // 支线:包裹
                    b.opt("greet.hello", "hello"),
                    b.opt("greet.pet", "pet"));
            // Unlike every other option in this file except main.final.later and
            // mail.backmap.give, bye has a null target instead of a node name.
            b.node("hello", b.opt("bye", null));
            b.node("pet", b.opt("bye", null));
            // === 支线:包裹 ===
            b.node("side_parcel",
                    b.opt("side.parcel.open", "side_parcel_done"),
                    b.opt("side.parcel.back", "melody:start"));
            // Both parcel nodes link with the prefixed melody:start even though they sit inside
            // the melody tree itself.
            b.node("side_parcel_done", b.opt("side.parcel.done", "melody:start"));
            // === 终章段 ===
            b.node("final",
                    b.opt("main.final.tell", "final_end"),
                    b.opt("main.final.later", null));
            // final_end can only be reached by choosing main.final.tell in the final node, and
            // main.final.later has a null target instead.
            b.node("final_end", b.opt("main.final.done", "melody:start"));
        });

        // Ch.0 唱歌三段
        DialogueLoader.register("melody_ch0_singing", "data/cinnamoroll_friends/dialogue/melody_ch0_singing.json", b -> {
            // The song errand runs ch0_start, then step1 (berries), then step2 (dandelion), then
            // ch0_done. Each step also has a back option that leaves for melody:start without
            // advancing.
            b.node("ch0_start",
                    b.opt("ch0.accept", "melody_ch0_singing:step1"),
                    b.opt("ch0.later", "melody:start"));
            // deliver.berries and deliver.dandelion follow the order of the quest stages
            // s1_berries and s2_dandelion.
            b.node("step1",
                    b.opt("deliver.berries", "melody_ch0_singing:step2"),
                    b.opt("back", "melody:start"));
            b.node("step2",
                    b.opt("deliver.dandelion", "melody_ch0_singing:ch0_done"),
                    b.opt("back", "melody:start"));
            b.node("ch0_done",
                    b.opt("back", "melody:start"));
        });

        // 第一章送礼:三个枢纽,各自读信后交付一件礼物
        DialogueLoader.register("melody_gift", "data/cinnamoroll_friends/dialogue/melody_gift.json", b -> {
            // Trace of the full chain: accept leads to gift_hub1, open1 to letter1, fold to gift1,
            // and deliver.poppy to gift_hub2. The same loop repeats through gift2 (red_bow) and
            // gift3 (red_big_bow) to gift_done. The deliveries follow the order of the quest
            // stages s1_poppy, s2_red_bow and s3_red_big_bow.
            b.node("gift_start",
                    b.opt("main.accept", "melody_gift:gift_hub1"),
                    b.opt("main.later", "melody:start"));
            // 枢纽一
            b.node("gift_hub1",
                    b.opt("hub.open1", "melody_gift:letter1"),
                    b.opt("hub.fetch", "melody_gift:gift_fetch"),
                    b.opt("back", "melody:start"));
            // letter.fold is the only option here, so reading a letter always leads straight to
            // the matching gift node.
            b.node("letter1",
                    b.opt("letter.fold", "melody_gift:gift1"));
            // Delivering moves on to the next hub rather than returning to start, while back exits
            // without delivering.
            b.node("gift1",
                    b.opt("deliver.poppy", "melody_gift:gift_hub2"),
                    b.opt("back", "melody:start"));
            // 枢纽二
            b.node("gift_hub2",
                    b.opt("hub.open2", "melody_gift:letter2"),
                    b.opt("hub.fetch", "melody_gift:gift_fetch"),
                    b.opt("back", "melody:start"));
            b.node("letter2",
                    b.opt("letter.fold", "melody_gift:gift2"));
            b.node("gift2",
                    b.opt("deliver.red_bow", "melody_gift:gift_hub3"),
                    b.opt("back", "melody:start"));
            // 枢纽三
            b.node("gift_hub3",
                    b.opt("hub.open3", "melody_gift:letter3"),
                    b.opt("hub.fetch", "melody_gift:gift_fetch"),
                    b.opt("back", "melody:start"));
            b.node("letter3",
                    b.opt("letter.fold", "melody_gift:gift3"));
            b.node("gift3",
                    b.opt("deliver.red_big_bow", "melody_gift:gift_done"),
                    b.opt("back", "melody:start"));
            // main.mail.next crosses into the melody_mail tree, so finishing the gifts can start
            // the mail quest directly.
            b.node("gift_done",
                    b.opt("main.mail.next", "melody_mail:mail_start"), // 接到信件任务
                    b.opt("back", "melody:start"));
            // All three hubs share this one fetch node, and it only leads back to melody:start.
            b.node("gift_fetch",
                    b.opt("back", "melody:start"));
            // Reached only through main.ask.missing on the start node, since no gift node links
            // here.
            b.node("gift_missing",
                    b.opt("back", "melody:start"));
        });

        // 信件任务
        DialogueLoader.register("melody_mail", "data/cinnamoroll_friends/dialogue/melody_mail.json", b -> {
            // Accepting moves to mail_map, and later returns to the hub.
            b.node("mail_start",
                    b.opt("mail.accept", "melody_mail:mail_map"),
                    b.opt("mail.later", "melody:start"));
            b.node("mail_map",
                    b.opt("mail.map.give", "melody_mail:mail_backmap"),
                    b.opt("mail.back", "melody:start"));
            // mail.backmap.give has a null target, so reaching mail_report or mail_urge takes a
            // new visit through the start node's options.
            b.node("mail_backmap",
                    b.opt("mail.backmap.give", null),
                    b.opt("mail.back", "melody:start"));
            // mail_urge has no forward option, only mail.back.
            b.node("mail_urge", b.opt("mail.back", "melody:start"));
            // Only mail.report.give leads to mail_done, which is this tree's last node.
            b.node("mail_report",
                    b.opt("mail.report.give", "melody_mail:mail_done"),
                    b.opt("mail.back", "melody:start"));
            b.node("mail_done",
                    b.opt("mail.back", "melody:start"));
        });

        // Melody 的骷髅讨伐委托
        DialogueLoader.register("melody_skeleton", "data/cinnamoroll_friends/dialogue/melody_skeleton.json", b -> {
            // Skeleton nodes are single steps, and every option returns to melody:start.
            b.node("skeleton_ask",
                    b.opt("skeleton.yes", "melody:start"),
                    b.opt("skeleton.no", "melody:start"));
            b.node("skeleton_status",
                    b.opt("back", "melody:start"));
            b.node("skeleton_reward",
                    b.opt("skeleton.thanks", "melody:start"));
        });
    }
}
