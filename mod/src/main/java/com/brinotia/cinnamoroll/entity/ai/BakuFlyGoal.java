/*
 * While the Baku flies more than 1.2 blocks above ground with no live attack target, this goal
 * may, on a 50% roll, pick a random ground spot below and navigate there with flight in ground
 * mode. A landing attempt ends on coming within 3 blocks or losing the path, after which the goal
 * waits out a 100-call cooldown.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.BakuEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * 貘着陆AI - 在空中且无攻击目标时，寻找附近地面降落
 */
public class BakuFlyGoal extends Goal {
    private final BakuEntity mob;
    private final Level level;
    private int cooldown = 0;
    private BlockPos landTarget = null;
    private static final double REACH_DIST = 3.0;
    private static final int COOLDOWN_TICKS = 100;
    private static final double SEARCH_RADIUS = 8.0;
    private static final float TRIGGER_CHANCE = 0.5f;

    public BakuFlyGoal(BakuEntity mob) {
        this.mob = mob;
        this.level = mob.level();
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cooldown is only counted down here, once per canUse call, and that call also returns
        // false.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        LivingEntity target = mob.getCombat().getAttackTarget();
        if (target != null && target.isAlive() && !target.isRemoved()) {
            return false;
        }

        if (mob.onGround()) {
            return false;
        }

        if (mob.getFlight().getGroundDistance() <= 1.2) {
            return false;
        }

        return mob.getRandom().nextFloat() < TRIGGER_CHANCE;
    }

    @Override
    public void start() {
        BlockPos landPos = findNearbyGround();
        if (landPos != null) {
            landTarget = landPos;
            mob.getNavigation().moveTo(landPos.getX() + 0.5, landPos.getY() + 1, landPos.getZ() + 0.5, 0.8);
        }
        // Ground mode is switched on even when no spot was found; it stays on only as long as
        // canContinueToUse holds, since stop turns it off.
        mob.getFlight().setGroundMode(true);
    }

    @Override
    public void tick() {
        // 检查是否到达着陆目标
        boolean reached = landTarget != null &&
                mob.distanceToSqr(landTarget.getX() + 0.5, landTarget.getY() + 1, landTarget.getZ() + 0.5) < REACH_DIST * REACH_DIST;

        // Stopping navigation makes canContinueToUse false on the next check, so the goal ends and
        // stop resets ground mode.
        if (reached || !mob.getNavigation().isInProgress()) {
            mob.getNavigation().stop();
            cooldown = COOLDOWN_TICKS;
        }
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.onGround() && mob.getNavigation().isInProgress();
    }

    @Override
    public void stop() {
        landTarget = null;
        mob.getFlight().setGroundMode(false);
    }

    @Nullable
    private BlockPos findNearbyGround() {
        BlockPos origin = mob.blockPosition();
        // Up to 12 random columns 2 to 10 blocks away; the int cast truncates, so angle 0 at
        // distance 5.7 gives x + 5.
        for (int i = 0; i < 12; i++) {
            double angle = mob.getRandom().nextDouble() * Math.PI * 2.0;
            double dist = 2.0 + mob.getRandom().nextDouble() * SEARCH_RADIUS;
            int x = origin.getX() + (int) (Math.cos(angle) * dist);
            int z = origin.getZ() + (int) (Math.sin(angle) * dist);

            // Scans down from the mob's height; the first solid block with two air blocks over it
            // yields the air block above it as the landing spot.
            for (int y = origin.getY(); y > level.getMinY(); y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (level.getBlockState(pos).isSolid() &&
                        level.getBlockState(pos.above()).isAir() &&
                        level.getBlockState(pos.above(2)).isAir()) {
                    return pos.above();
                }
            }
        }
        return null;
    }
}
