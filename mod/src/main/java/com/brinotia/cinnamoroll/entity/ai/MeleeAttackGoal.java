/*
 * Chases the mob's current target and hits it through the combat component when close and in
 * sight. canUse requires a non-peaceful world and a live target. The goal continues while the
 * target stays alive and within followRange. start and stop toggle the aggressive flag, and stop
 * also halts navigation. Range and speed can be changed through the setters.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class MeleeAttackGoal<T extends Mob & CombatHost> extends Goal {

    private final T mob;

    private double attackRange = 2.2D;

    private double moveSpeedModifier = 1.0D;

    private double followRange = 32.0D;

    public MeleeAttackGoal(T mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public void setAttackRange(double v) {
        this.attackRange = v;
    }

    public void setMoveSpeedModifier(double v) {
        this.moveSpeedModifier = v;
    }

    public void setFollowRange(double v) {
        this.followRange = v;
    }

    /**
     * Differs from the constructor defaults only in attack range: 2.4 instead of 2.2.
     */
    public static <T extends Mob & CombatHost> MeleeAttackGoal<T> residentDefault(T mob) {
        MeleeAttackGoal<T> goal = new MeleeAttackGoal<>(mob);
        goal.setAttackRange(2.4D);
        goal.setMoveSpeedModifier(1.0D);
        goal.setFollowRange(32.0D);
        return goal;
    }

    @Override
    public boolean canUse() {
        if (mob.level().getDifficulty() == Difficulty.PEACEFUL) return false;
        LivingEntity target = mob.getTarget();
        // No distance limit applies here. followRange only ends a goal that is already running.
        return target != null && target.isAlive() && !target.isRemoved();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive() || target.isRemoved()) return false;
        return mob.distanceToSqr(target) <= followRange * followRange;
    }

    @Override
    public void start() {
        mob.setAggressive(true);
    }

    @Override
    public void stop() {
        mob.setAggressive(false);
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;

        // The combat component's target and cooldown are updated here on every tick the goal runs.
        mob.getCombat().setAttackTarget(target);
        mob.getCombat().tickCooldown();

        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        double distSq = mob.distanceToSqr(target);
        double rangeSq = attackRange * attackRange;

        // Compares squared distances. With range 2.4, the target must be within 5.76 squared and
        // visible.
        if (distSq <= rangeSq && mob.hasLineOfSight(target)) {
            mob.getNavigation().stop();
            // A hit lands only when the combat component allows it, and the cooldown restarts
            // after each hit.
            if (mob.getCombat().canAttack()) {
                mob.getCombat().performNormalAttack(target);
                mob.getCombat().resetCooldown();
            }
        } else {
            // When out of range or out of sight, the mob re-paths toward the target every tick.
            mob.getNavigation().moveTo(target, moveSpeedModifier);
        }
    }
}
