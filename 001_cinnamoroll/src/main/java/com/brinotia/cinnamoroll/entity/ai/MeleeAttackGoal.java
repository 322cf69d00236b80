/*
 * Chases the mob's current target and strikes it in melee once it is close enough. canUse needs a
 * non-peaceful world and a live target. canContinueToUse also ends the goal once the target is
 * beyond followRange. Each tick hands the target to the host's combat object and counts down its
 * cooldown, then either stops to attack or paths toward the target. start and stop toggle the
 * aggressive flag, and stop also halts navigation.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Melee attack goal: chases the mob's target and performs a normal attack
 * through the combat component when close enough.
 */
public class MeleeAttackGoal<T extends Mob & CombatHost> extends Goal {

    private final T mob;
    /**
     * Compared squared in tick, so the default 2.2 means a squared distance of at most 4.84.
     */
    private double attackRange = 2.2D;
    private double moveSpeedModifier = 1.0D;
    /**
     * canUse has no distance limit, so this only ends a running goal: the default 32 gives a
     * squared bound of 1024.
     */
    private double followRange = 32.0D;

    public MeleeAttackGoal(T mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public void setAttackRange(double attackRange) {
        this.attackRange = attackRange;
    }

    public void setMoveSpeedModifier(double moveSpeedModifier) {
        this.moveSpeedModifier = moveSpeedModifier;
    }

    public void setFollowRange(double followRange) {
        this.followRange = followRange;
    }

    @Override
    public boolean canUse() {
        // Difficulty is checked only here, so a goal already running is not ended by switching to
        // peaceful.
        if (this.mob.level().getDifficulty() == Difficulty.PEACEFUL) {
            return false;
        }

        LivingEntity target = this.mob.getTarget();
        return target != null && target.isAlive() && !target.isRemoved();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = this.mob.getTarget();
        if (target == null || !target.isAlive() || target.isRemoved()) {
            return false;
        }
        
        return this.mob.distanceToSqr(target) <= this.followRange * this.followRange;
    }

    @Override
    public void start() {
        this.mob.setAggressive(true);
    }

    @Override
    public void stop() {
        this.mob.setAggressive(false);
        this.mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = this.mob.getTarget();
        if (target == null) {
            return;
        }

        this.mob.getCombat().setAttackTarget(target);
        // Ticked on every tick, in or out of range, so the cooldown keeps running while the mob is
        // still chasing.
        this.mob.getCombat().tickCooldown();
        this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        double distSq = this.mob.distanceToSqr(target);
        double attackRangeSq = this.attackRange * this.attackRange;

        // Both range and line of sight are needed; failing either sends the mob into the moveTo
        // branch instead.
        if (distSq <= attackRangeSq && this.mob.hasLineOfSight(target)) {
            this.mob.getNavigation().stop();

            // Only regular attack when close
            if (this.mob.getCombat().canAttack()) {
                this.mob.getCombat().performNormalAttack(target);
                // Restarts the cooldown, which tickCooldown then lowers once per tick until
                // canAttack turns true again.
                this.mob.getCombat().resetCooldown();
            }
        } else {
            // Reissued every tick while out of range or out of sight, so the path follows a moving
            // target.
            this.mob.getNavigation().moveTo(target, this.moveSpeedModifier);
        }
    }
}
