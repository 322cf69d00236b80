/*
 * Sometimes brings an airborne mob down to a nearby standing spot by switching its flight
 * controller to ground mode. canUse is refused while a cooldown runs, after a recent attack, on
 * the ground, or when the mob is already at or below the ground-flight height. Otherwise it fires
 * with a 50% chance per check. start paths to a random free spot if one is found and turns ground
 * mode on. tick stops navigation and arms the cooldown once the spot is in reach or pathing ends.
 * stop clears the target and turns ground mode off.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public class GroundFlyGoal extends Goal {

    private final CinnamorollEntity mob;
    private final Level level;
    private int cooldown = 0;
    private BlockPos landTarget = null;

    private static final double REACH_DIST = 3.0;
    private static final int COOLDOWN_TICKS = 100;
    private static final double SEARCH_RADIUS = 8.0;
    private static final float TRIGGER_CHANCE = 0.50f;

    public GroundFlyGoal(CinnamorollEntity mob) {
        this.mob = mob;
        this.level = mob.level();
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cooldown drains by one per canUse call, so its 100 counts checks rather than
        // strictly game ticks.
        if (cooldown > 0) { cooldown--; return false; }
        if (mob.getRecentAttacker() != null) return false;
        if (mob.onGround()) return false;
        if (mob.flight.getGroundDistance() <= GroundFlightController.GROUND_FLY_HEIGHT) return false;
        return mob.getRandom().nextFloat() < TRIGGER_CHANCE;
    }

    @Override
    public void start() {
        BlockPos landPos = findNearbyGround();
        if (landPos != null) {
            this.landTarget = landPos;
            mob.getNavigation().moveTo(
                    landPos.getX() + 0.5, landPos.getY() + 1, landPos.getZ() + 0.5, 0.8);
        }
        // Ground mode is set even when no spot was found; unless navigation is already running,
        // canContinueToUse then fails and stop turns it back off.
        mob.getFlight().setGroundMode(true);
    }

    @Override
    public void tick() {
        boolean reached = landTarget != null
                && mob.distanceToSqr(landTarget.getX() + 0.5, landTarget.getY() + 1, landTarget.getZ() + 0.5) < REACH_DIST * REACH_DIST;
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
        this.landTarget = null;
        mob.getFlight().setGroundMode(false);
    }

    private BlockPos findNearbyGround() {
        BlockPos origin = mob.blockPosition();
        for (int i = 0; i < 12; i++) {
            double angle = mob.getRandom().nextDouble() * Math.PI * 2;
            // Picks a column 2 to 10 blocks away in a random direction; e.g. angle 0 and dist 5.7
            // gives x + 5, since the cast truncates toward zero.
            double dist = 2.0 + mob.getRandom().nextDouble() * SEARCH_RADIUS;
            int x = origin.getX() + (int) (Math.cos(angle) * dist);
            int z = origin.getZ() + (int) (Math.sin(angle) * dist);
            // Scans down from the mob's own height to just above the world's minimum Y. The first
            // solid block with two air blocks above it wins, and the block above it is returned as
            // the standing spot. After 12 columns with no match, null is returned.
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
