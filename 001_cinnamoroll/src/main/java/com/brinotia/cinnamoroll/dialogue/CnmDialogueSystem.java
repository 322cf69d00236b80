/*
 * Sets up dialogue on first use of CnmDialogueSystem. The static initializer calls each of the
 * five dialogue tree classes' register methods, then loads quests, then loads dialogue trees.
 * getTree only reads the trees already built by that load.
 */
package com.brinotia.cinnamoroll.dialogue;

import com.brinotia.cinnamoroll.dialogue.tree.CinnamorollDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.HelloKittyDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.KuromiDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.MelodyDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.PompompurinDialogue;
import com.brinotia.cinnamoroll.quest.QuestLoader;

import java.util.Map;

/** 对话系统入口：类初始化时注册各对话树，再加载任务与对话数据。 */
public final class CnmDialogueSystem {

    static {
        HelloKittyDialogue.register();
        MelodyDialogue.register();
        CinnamorollDialogue.register();
        KuromiDialogue.register();
        PompompurinDialogue.register();
        QuestLoader.loadAll();
        // DialogueLoader.loadAll builds only trees already in its pending map at this moment, so
        // it must follow the register calls above.
        DialogueLoader.loadAll();
    }

    private CnmDialogueSystem() {}

    /** 按名称取已加载的对话树，不存在或加载失败时为 null。 */
    public static Map<String, DialogueNode> getTree(String treeName) {
        return DialogueLoader.getTree(treeName);
    }
}
