/*
 * Moves a mob toward and keeps it looking at the player whose UUID it reports as creator, for a
 * limited number of ticks, then imposes a cooldown. canUse needs a creator UUID, an elapsed
 * cooldown, no attack target, and a loaded, live and visible creator within the start distance.
 * The goal runs while followTicks remain, no target appears and the mob is at least the stop
 * distance away. start switches flight out of ground mode and takes off when the mob has a flight
 * component. stop records when following may resume.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class FollowCreatorGoal<T extends Mob & CreatorFollowHost> extends Goal {
    private final T entity;
    private final double speedModifier;
    private final double followStartDistSq;
    private final double followStopDistSq;
    private final int followDuration;
    private final int cooldown;

    private Player creator;
    private int followTicks;
    private int nextFollowTime = 0;

    public FollowCreatorGoal(T entity, double speedModifier, float followStartDist, float followStopDist,
                             int followDuration, int cooldown) {
        this.entity = entity;
        this.speedModifier = speedModifier;
        // Squared distances are stored so they can be compared with distanceToSqr without a square
        // root. For example, 10 is stored as 100.
        this.followStartDistSq = followStartDist * followStartDist;
        this.followStopDistSq = followStopDist * followStopDist;
        this.followDuration = followDuration;
        this.cooldown = cooldown;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (entity.getCreatorUUID() == null) return false;
        if (entity.tickCount < nextFollowTime) return false;

        if (entity.getTarget() != null) return false;

        Player player = entity.level().getPlayerByUUID(entity.getCreatorUUID());
        if (player == null || !player.isAlive()) return false;

        // The start distance is an upper bound. If the creator is already within the stop
        // distance, the goal starts and then ends at the next continue check.
        if (entity.distanceToSqr(player) > followStartDistSq) return false;
        if (!entity.hasLineOfSight(player)) return false;

        creator = player;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (creator == null || !creator.isAlive()) return false;
        if (followTicks <= 0) return false;
        if (entity.getTarget() != null) return false;
        double dist = entity.distanceToSqr(creator);
        // Following ends once the mob comes within the stop distance.
        return dist >= followStopDistSq;
    }

    @Override
    public void start() {
        followTicks = followDuration;

        if (entity.getFlight() != null) {
            entity.getFlight().setGroundMode(false);
            entity.getFlight().takeOff();
        }
    }

    @Override
    public void stop() {
        creator = null;
        followTicks = 0;
        // The cooldown is measured in the entity's tickCount, which canUse compares against.
        nextFollowTime = entity.tickCount + cooldown;
    }

    @Override
    public void tick() {
        // The decrement happens before the null check, so every running tick uses up the duration.
        followTicks--;
        if (creator == null) return;

        entity.getLookControl().setLookAt(creator, 30.0F, 30.0F);
        // The move request is re-issued every tick so the path tracks the player's movement.
        entity.getNavigation().moveTo(creator, speedModifier);

    }
}
