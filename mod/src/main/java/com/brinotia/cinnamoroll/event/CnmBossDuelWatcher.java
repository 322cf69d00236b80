/*
 * Awards boss_standoff to a server player who is near two mobs that target each other. Once every
 * CHECK_INTERVAL ticks, a player not yet in AWARDED has the living CnmBoss and Warden mobs around
 * them collected, and each pair is tested. AWARDED is a static in-memory set, so it lasts only as
 * long as the running process.
 */
package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.entity.CnmBoss;
import com.brinotia.cinnamoroll.quest.CnmAdvancements;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.warden.Warden;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Boss 对战成就 [boss_standoff]。
 *
 * <p>每秒扫描玩家附近（半径 32 格）是否存在彼此 target = 对方的两个 CnmBoss/Warden（至少一方为 CnmBoss），
 * 存在则发放成就（发放后加入 AWARDED 集合不再检查）。</p>
 */
@EventBusSubscriber(modid = "cinnamoroll_friends")
public final class CnmBossDuelWatcher {

    private static final double WATCH_RANGE = 32.0;
    private static final int CHECK_INTERVAL = 20;

    private static final Set<UUID> AWARDED = new HashSet<>();

    private CnmBossDuelWatcher() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // With an interval of 20, the scan runs when tickCount is 0, 20, 40 and so on, which is
        // once a second at the normal 20 ticks per second.
        if (player.tickCount % CHECK_INTERVAL != 0) return;
        if (AWARDED.contains(player.getUUID())) return;

        // inflate grows the box by 32 on every side, so the search area is a box, not a sphere. A
        // mob 32 blocks away on two axes at once still counts.
        List<Mob> candidates = player.level().getEntitiesOfClass(
                Mob.class,
                player.getBoundingBox().inflate(WATCH_RANGE),
                e -> e.isAlive() && ((e instanceof CnmBoss) || e instanceof Warden));
        if (candidates.size() < 2) return;

        // 扫两两互为 target 的对
        for (int i = 0; i < candidates.size(); i++) {
            for (int j = i + 1; j < candidates.size(); j++) {
                Mob a = candidates.get(i);
                Mob b = candidates.get(j);
                // Two Wardens targeting each other never match, because one side must be a
                // CnmBoss. With candidates [Warden W, boss B], the pair matches only when W
                // targets B and B targets W.
                boolean isDuel = (a instanceof CnmBoss || b instanceof CnmBoss)
                        && a.getTarget() == b
                        && b.getTarget() == a;
                if (isDuel) {
                    AWARDED.add(player.getUUID());
                    CnmAdvancements.award(player, "boss_standoff");
                    return;
                }
            }
        }
    }
}
