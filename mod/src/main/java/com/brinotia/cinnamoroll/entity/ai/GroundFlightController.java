/*
 * Adjusts an entity's vertical motion for low flight. In ground mode, tick pulls the entity down
 * on every tick it is airborne. Otherwise tick adds a smaller pull only when the nearest non-air
 * block below is under 1.2 blocks away. takeOff adds an upward push. tickGoals calls takeOff while
 * a FloatGoal or TemptGoal is running and the entity is under that height.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;

public class GroundFlightController {
    public static final double GROUND_FLY_HEIGHT = 1.2;
    public static final double GROUND_BIND = 0.3;
    public static final double GROUND_GRAVITY = 0.024;
    public static final double TAKEOFF_POWER = 0.22499999999999998;
    private final Entity entity;
    private boolean groundMode = false;

    public GroundFlightController(Entity entity) {
        this.entity = entity;
    }

    public void setGroundMode(boolean mode) { this.groundMode = mode; }

    public void takeOff() {
        entity.setDeltaMovement(entity.getDeltaMovement().add(0, TAKEOFF_POWER, 0));
    }

    public double getGroundDistance() {
        BlockPos pos = entity.blockPosition();
        // Checks the entity's own block and up to 8 below and returns the entity's Y minus the
        // first non-air block's Y; e.g. Y 64.3 over stone at 63 gives 1.3. If all nine are air, it
        // returns 999.
        for (int i = 0; i <= 8; i++) {
            BlockPos below = pos.below(i);
            if (!entity.level().getBlockState(below).isAir()) {
                return entity.getY() - below.getY();
            }
        }
        return 999;
    }

    public void tick() {
        if (groundMode) {
            if (!entity.onGround()) {
                entity.setDeltaMovement(entity.getDeltaMovement().add(0, -GROUND_GRAVITY, 0));
            }
        } else {
            double groundDist = getGroundDistance();
            if (groundDist < GROUND_FLY_HEIGHT && !entity.onGround()) {
                entity.setDeltaMovement(entity.getDeltaMovement().add(0, -0.009600000000000001, 0));
            }
        }
    }

    public void tickGoals(GoalSelector goalSelector) {
        double groundDist = getGroundDistance();
        // Returns early unless the entity is under the fly height; the break limits this to one
        // takeOff per call.
        if (groundDist >= GROUND_FLY_HEIGHT) return;
        for (WrappedGoal wrappedGoal : goalSelector.getAvailableGoals()) {
            if (!wrappedGoal.isRunning()) continue;
            Goal goal = wrappedGoal.getGoal();
            if (goal instanceof FloatGoal
                    || goal instanceof TemptGoal) {
                takeOff();
                break;
            }
        }
    }
}
