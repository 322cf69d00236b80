/*
 * Grants advancements in the mod's namespace by completing their single "code" criterion. Every
 * helper builds a path from a fixed prefix plus an id and delegates to award. award resolves the
 * advancement through the player's server and logs a warning when it cannot be found.
 */
package com.brinotia.cinnamoroll.quest;

import com.brinotia.cinnamoroll.Cinnamorollfriends;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 代码授予的成就：data/cinnamoroll_friends/advancement/ 下的成就都只有一个 impossible 条件 "code"，
 * 只能由这里授予。
 */
public final class CnmAdvancements {
    private static final Logger LOG = LoggerFactory.getLogger(CnmAdvancements.class);

    private CnmAdvancements() {}

    /** Awards cinnamoroll_friends:{path}; a missing advancement is logged and skipped. */
    public static void award(ServerPlayer player, String path) {
        MinecraftServer server = player.level().getServer();
        // Without a server the holder stays null, so this case is logged and skipped just like a
        // missing advancement.
        AdvancementHolder holder = server == null ? null
                : server.getAdvancements().get(Identifier.fromNamespaceAndPath(Cinnamorollfriends.MOD_ID, path));
        if (holder == null) {
            LOG.warn("[CnmAdvancements] 成就不存在: {}:{}", Cinnamorollfriends.MOD_ID, path);
            return;
        }
        // Completing the "code" criterion is what grants an advancement whose only criterion has
        // that name.
        player.getAdvancements().award(holder, "code");
    }

    /** {@code entityTypePath} is the character's entity type id path, e.g. "kuromi". */
    public static void awardFirstMeet(ServerPlayer player, String entityTypePath) {
        // For "kuromi" this awards cinnamoroll_friends:first_meet_kuromi.
        award(player, "first_meet_" + entityTypePath);
    }

    public static void awardQuestStarted(ServerPlayer player, String questId) {
        // A quest id "q1" maps to quest_started_q1; the completed variant below uses the
        // quest_completed_ prefix the same way.
        award(player, "quest_started_" + questId);
    }

    public static void awardQuestCompleted(ServerPlayer player, String questId) {
        award(player, "quest_completed_" + questId);
    }

    public static void awardGreenwoodReveal(ServerPlayer player) {
        award(player, "greenwood_reveal");
    }
}
