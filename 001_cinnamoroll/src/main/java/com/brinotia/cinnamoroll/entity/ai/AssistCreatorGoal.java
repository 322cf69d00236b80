/*
 * Makes a mob attack whatever its creator player last hurt, as long as it has no target of its
 * own. canUse picks the creator's last-hurt mob, rejecting players and friend characters. start
 * hands that mob to the mob's own targeting, and the goal runs while it lives.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Helps the creator/owner by targeting the mob the creator last attacked.
 */
public class AssistCreatorGoal<T extends Mob & CreatorFollowHost> extends Goal {

    private final T entity;
    /**
     * Set only by canUse and cleared in stop.
     */
    private LivingEntity assistTarget;

    public AssistCreatorGoal(T entity) {
        this.entity = entity;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (entity.getCreatorUUID() == null) return false;
        // An existing target is never replaced by the creator's victim.
        if (entity.getTarget() != null) return false;

        // Null when the creator is offline or in another level.
        Player creator = entity.level().getPlayerByUUID(entity.getCreatorUUID());
        if (creator == null || !creator.isAlive()) return false;

        LivingEntity lastHurt = creator.getLastHurtMob();
        if (lastHurt == null || !lastHurt.isAlive()) return false;
        if (lastHurt instanceof Player) return false; // don't swing at players
        if (lastHurt == creator) return false;
        if (lastHurt instanceof FriendPanelHost) return false; // cnm never targets each other

        assistTarget = lastHurt;
        return true;
    }

    @Override
    public void start() {
        entity.setTarget(assistTarget);
    }

    @Override
    public boolean canContinueToUse() {
        return assistTarget != null && assistTarget.isAlive();
    }

    @Override
    public void stop() {
        // Clears only this field; the mob keeps the target set in start.
        assistTarget = null;
    }
}
