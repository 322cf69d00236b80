/*
 * Loads every dialogue tree once, when the class is first initialised, and then serves the loaded
 * trees by name. The static block registers each tree's topology, loads quests and then loads the
 * dialogue JSON. The first call to getTree therefore triggers the whole load, and later calls only
 * read the result.
 */
package com.brinotia.cinnamoroll.dialogue;

import com.brinotia.cinnamoroll.dialogue.tree.BakuDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.CinnamorollDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.GreenwoodGrannyDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.HelloKittyDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.KeroppiDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.KuromiDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.MelodyDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.PochaccoDialogue;
import com.brinotia.cinnamoroll.dialogue.tree.PompompurinDialogue;
import com.brinotia.cinnamoroll.quest.QuestLoader;

import java.util.Map;

/**
 * 通用 Mod 内对话入口。
 *
 * <p><b>结构 / 内容分离</b></p>
 * <ul>
 *   <li><b>Java（{@code dialogue/tree/} 各树）= 结构</b>：每棵树经 {@link DialogueLoader#register} 登记，
 *       用 {@code node("node", opt(...))} 声明「哪些节点 → 哪些选项」的跳转拓扑。</li>
 *   <li><b>JSON = 内容</b>：语言 key、条件阈值、任务与物品条件、奖励等副作用。</li>
 * </ul>
 */
public final class CnmDialogueSystem {
    static {
        // Registration only queues a spec, and DialogueLoader.loadAll below loads just what was
        // queued, so these calls must come before it.
        HelloKittyDialogue.register();
        KeroppiDialogue.register();
        MelodyDialogue.register();
        GreenwoodGrannyDialogue.register();
        CinnamorollDialogue.register();
        KuromiDialogue.register();
        PompompurinDialogue.register();
        PochaccoDialogue.register();
        BakuDialogue.register();
        // 先加载任务，再加载对话树。
        QuestLoader.loadAll();
        DialogueLoader.loadAll();
    }

    private CnmDialogueSystem() {}

    /**
     * 按名取某棵对话树的 {@code nodeId -> DialogueNode} 表。未登记或加载失败的树返回 {@code null}。
     */
    public static Map<String, DialogueNode> getTree(String name) {
        // Delegates without caching; a tree that failed to load yields null, so callers must
        // check.
        return DialogueLoader.getTree(name);
    }
}
