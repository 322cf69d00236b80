/*
 * Picks which dialogue tree the granny entity opens for a player and asks the network layer to
 * open it; wild and quest encounters share the same path.
 */
package com.brinotia.cinnamoroll.dialogue;

import com.brinotia.cinnamoroll.entity.custom.GreenwoodGrannyEntity;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.util.CnmInventoryHelper;

import net.minecraft.server.level.ServerPlayer;

/**
 * 绿野婆婆交互入口。
 * <p>
 * 玩家持有信件或进度为 1、2 时打开 {@code greenwood_granny_mail}，否则打开 {@code greenwood_granny}。
 */
public final class GreenwoodEncounter {
    public static final String TREE = "greenwood_granny";
    public static final String MAIL_TREE = "greenwood_granny_mail";
    private static final String MELODY_LETTER_NAME = "MelodyLetter";
    private static final String GRANNY_REPLY_NAME = "GrannyReply";

    private GreenwoodEncounter() {}

    public static boolean startWildEncounter(ServerPlayer player, GreenwoodGrannyEntity granny) {
        return open(player, granny);
    }

    /** 任务对话与野外相遇使用相同的对话树选择逻辑。 */
    public static boolean startQuestEncounter(ServerPlayer player, GreenwoodGrannyEntity granny) {
        return open(player, granny);
    }

    /**
     * Returns false without sending anything if the entity is removed or dead, or if the chosen
     * tree is not registered. The mail tree is picked when the player holds a letter with either
     * custom name, or when the player's progress with this granny is 1 or 2. Progress 3 without a
     * letter opens the default tree.
     */
    private static boolean open(ServerPlayer player, GreenwoodGrannyEntity granny) {
        if (granny.isRemoved() || !granny.isAlive()) return false;
        int progress = granny.getProgress(player.getUUID());
        boolean holdingMail = CnmInventoryHelper.countItem(player, "cinnamoroll_friends:letter", null, MELODY_LETTER_NAME) > 0
            || CnmInventoryHelper.countItem(player, "cinnamoroll_friends:letter", null, GRANNY_REPLY_NAME) > 0;
        boolean mailPhase = holdingMail || progress == 1 || progress == 2;
        String tree = mailPhase ? MAIL_TREE : TREE;
        if (CnmDialogueSystem.getTree(tree) == null) return false;
        CnmNetworking.sendOpenDialogue(player, granny, tree);
        return true;
    }
}
