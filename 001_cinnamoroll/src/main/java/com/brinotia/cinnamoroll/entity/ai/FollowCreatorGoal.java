/*
 * Makes a mob fly to its creator player for a limited number of ticks, then wait out a cooldown
 * before it may follow again. canUse picks the creator only when the creator is alive, visible and
 * within the start distance, and the mob has no target. start sets the tick budget and lifts off
 * through the flight controller. tick counts the budget down and steers toward the creator. The
 * run ends when the budget is used up, a target appears or the mob is within the stop distance,
 * and stop then schedules the next allowed start.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class FollowCreatorGoal<T extends Mob & CreatorFollowHost> extends Goal {

    private final T entity;
    private final double speedModifier;
    /**
     * Squared once here so checks against distanceToSqr need no square root; e.g. a start distance
     * of 16 gives 256.
     */
    private final double followStartDistSq;
    private final double followStopDistSq;
    private final int followDuration;
    private final int cooldown;
    /**
     * canUse refuses before this tick; it starts at 0 so the first check can pass, and stop sets
     * it to tickCount plus cooldown.
     */
    private int nextFollowTime = 0;

    private Player creator;
    private int followTicks;

    public FollowCreatorGoal(T entity, double speedModifier,
                             float followStartDist,
                             float followStopDist,
                             int followDuration,
                             int cooldown) {
        this.entity = entity;
        this.speedModifier = speedModifier;
        this.followStartDistSq = followStartDist * followStartDist;
        this.followStopDistSq = followStopDist * followStopDist;
        this.followDuration = followDuration;
        this.cooldown = cooldown;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (entity.getCreatorUUID() == null) return false;
        if (entity.tickCount < nextFollowTime) return false;
        if (entity.getTarget() != null) return false;
        Player player = entity.level().getPlayerByUUID(entity.getCreatorUUID());
        if (player == null || !player.isAlive()) return false;
        if (entity.distanceToSqr(player) > this.followStartDistSq) return false;
        if (!entity.hasLineOfSight(player)) return false;
        this.creator = player;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (creator == null || !creator.isAlive()) return false;
        if (followTicks <= 0) return false;
        if (entity.getTarget() != null) return false;
        return entity.distanceToSqr(creator) >= this.followStopDistSq;
    }

    @Override
    public void start() {
        this.followTicks = followDuration;
        // getFlight defaults to null in CreatorFollowHost, so hosts without a controller only path
        // to the creator and get no takeoff push.
        if (entity.getFlight() != null) {
            entity.getFlight().setGroundMode(false);
            entity.getFlight().takeOff();
        }
    }

    @Override
    public void stop() {
        this.creator = null;
        this.followTicks = 0;
        this.nextFollowTime = entity.tickCount + cooldown;
    }

    @Override
    public void tick() {
        // The budget drops before the null check, so it runs down even with no creator;
        // canContinueToUse ends the goal once it reaches 0.
        followTicks--;
        if (creator == null) return;
        entity.getLookControl().setLookAt(creator, 30.0F, 30.0F);
        entity.getNavigation().moveTo(creator, speedModifier);
    }
}
