/*
 * Teleports a mob to its navigation target when it has chased that target for 160 ticks without
 * getting within 1.5 blocks. The goal sets no flags, so it runs alongside the movement goals.
 * start captures the target once, and tick counts up. At the limit, tick teleports the mob with
 * ash particles on both ends and stops navigation. The goal then ends once the mob is close
 * enough.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Flying shortcut: if navigation hasn't reached the target within
 * a given number of ticks, teleport directly to the target with white ash particles.
 */
public class CnmFlyingShortcutGoal extends Goal {

    private final Mob mob;
    private int stuckTicks = 0;
    private BlockPos targetPos = null;
    /**
     * 160 ticks at 20 ticks per second.
     */
    private static final int STUCK_LIMIT = 160; // 8 seconds

    public CnmFlyingShortcutGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        if (mob.getNavigation().isDone()) return false;
        BlockPos target = mob.getNavigation().getTargetPos();
        if (target == null) return false;

        double distSqr = mob.distanceToSqr(target.getX() + 0.5, target.getY(), target.getZ() + 0.5);
        // Compares squared distance, so 2.25 means 1.5 blocks.
        return distSqr > 1.5 * 1.5;
    }

    @Override
    public void start() {
        stuckTicks = 0;
        // Captured once; if navigation later switches targets, the teleport still goes here.
        targetPos = mob.getNavigation().getTargetPos();
    }

    @Override
    public void tick() {
        stuckTicks++;
        if (stuckTicks >= STUCK_LIMIT && targetPos != null) {
            int y = targetPos.getY();
            // Checks the target and the three blocks above it. For a target at y 64 with solid 64
            // and air at 65, the mob lands at 65; with no air found, y stays 64.
            for (int dy = 0; dy < 4; dy++) {
                BlockPos p = targetPos.above(dy);
                if (mob.level().getBlockState(p).isAir()) { y = p.getY(); break; }
            }
            spawnWhiteParticles(mob.getX(), mob.getY(), mob.getZ());
            mob.teleportTo(targetPos.getX() + 0.5, y, targetPos.getZ() + 0.5);
            spawnWhiteParticles(mob.getX(), mob.getY(), mob.getZ());
            // Stops the old path so it doesn't pull the mob away after the jump.
            mob.getNavigation().stop();
            stuckTicks = 0;
        }
    }

    private void spawnWhiteParticles(double x, double y, double z) {
        if (mob.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.WHITE_ASH,
                    x, y + 0.5, z, 20, 0.3, 0.3, 0.3, 0.05);
        }
    }

    @Override
    public boolean canContinueToUse() {
        if (targetPos == null) return false;
        double distSqr = mob.distanceToSqr(targetPos.getX() + 0.5, targetPos.getY(), targetPos.getZ() + 0.5);
        return distSqr > 1.5 * 1.5 && stuckTicks < STUCK_LIMIT;
    }

    @Override
    public void stop() {
        stuckTicks = 0;
        targetPos = null;
    }
}
