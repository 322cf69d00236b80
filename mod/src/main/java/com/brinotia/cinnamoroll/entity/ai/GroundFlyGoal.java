/*
 * Brings an airborne mob down to solid ground nearby. canUse passes only when the mob is off the
 * ground, more than 1.2 blocks above it and has no recent attacker, and then only with a 50%
 * chance. start looks for a landing spot, navigates to it and puts the flight component in ground
 * mode, while stop turns ground mode off. tick stops navigation and arms a 100-count cooldown once
 * the spot is reached or navigation ends. The goal also ends when the mob touches ground.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public class GroundFlyGoal extends Goal {

    private final CinnamorollEntity mob;
    /**
     * The level is captured once at construction and used by the ground search.
     */
    private final Level level;

    private int cooldown = 0;
    private BlockPos landTarget = null;

    private static final double REACH_DIST = 3.0D;
    private static final int COOLDOWN_TICKS = 100;
    private static final double SEARCH_RADIUS = 8.0D;
    private static final float TRIGGER_CHANCE = 0.5f;

    public GroundFlyGoal(CinnamorollEntity mob) {
        this.mob = mob;
        this.level = mob.level();
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cooldown drops by one per canUse call and blocks starts until it reaches zero.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        if (mob.getRecentAttacker() != null) return false;
        if (mob.onGround()) return false;
        if (mob.flight.getGroundDistance() <= 1.2D) return false;

        return mob.getRandom().nextFloat() < TRIGGER_CHANCE;
    }

    @Override
    public void start() {
        BlockPos landPos = findNearbyGround();
        if (landPos != null) {
            landTarget = landPos;
            mob.getNavigation().moveTo(
                    landPos.getX() + 0.5,
                    landPos.getY() + 1,
                    landPos.getZ() + 0.5,
                    0.8D
            );
        }
        // Ground mode is switched on even when no landing spot was found.
        mob.getFlight().setGroundMode(true);
    }

    @Override
    public void tick() {
        // The target is the air block above the found solid block, at its center. Reaching it
        // means coming within 3 blocks, which is 9 squared.
        boolean reached = landTarget != null &&
                mob.distanceToSqr(landTarget.getX() + 0.5, landTarget.getY() + 1, landTarget.getZ() + 0.5) < REACH_DIST * REACH_DIST;

        // Once navigation is stopped, canContinueToUse sees it no longer in progress and the goal
        // ends.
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

    private BlockPos findNearbyGround() {
        BlockPos origin = mob.blockPosition();
        // Tries up to 12 random directions at 2 to 10 blocks away. For example, angle 0 and dist 5
        // sample the column 5 blocks along +x.
        for (int i = 0; i < 12; i++) {
            double angle = mob.getRandom().nextDouble() * Math.PI * 2;
            double dist = 2.0 + mob.getRandom().nextDouble() * SEARCH_RADIUS;
            int x = origin.getX() + (int) (Math.cos(angle) * dist);
            int z = origin.getZ() + (int) (Math.sin(angle) * dist);
            // Scans the column downward from the mob's Y, stopping above the world's minimum Y.
            // The first solid block with two air blocks above it wins, and the returned position
            // is the block where the mob would stand.
            for (int y = origin.getY(); y > level.getMinY(); y--) {
                BlockPos pos = new BlockPos(x, y, z);
                if (level.getBlockState(pos).isSolid()
                        && level.getBlockState(pos.above()).isAir()
                        && level.getBlockState(pos.above(2)).isAir()) {
                    return pos.above();
                }
            }
        }
        return null;
    }
}
