/*
 * Fires the combat component's special attack once at that component's attack target whenever the
 * special is ready. Each activation lasts one call: start performs the attack and canContinueToUse
 * returns false. After a hit, canUse is blocked for 40 calls. The target is whatever the combat
 * component holds, for example as set by the melee or ranged goals.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class SpecialRangedAttackGoal<T extends Mob & CombatHost> extends Goal {

    private final T mob;
    private int cooldown = 0;
    private static final int SPECIAL_COOLDOWN = 40;

    public SpecialRangedAttackGoal(T mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Counts down once per canUse call, not per tick of activity.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        boolean ready = mob.getCombat().isSpecialAttackReady();
        LivingEntity target = getAttackTarget();

        // Both readiness and a live, present target are needed.
        return ready && target != null;
    }

    @Override
    public void start() {
        LivingEntity target = getAttackTarget();
        if (target != null) {
            mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
            mob.getCombat().performSpecialAttack(target);
            // The cooldown is set only when an attack was actually performed.
            cooldown = SPECIAL_COOLDOWN;
        }
    }

    @Override
    public boolean canContinueToUse() {
        return false;
    }

    @Override
    public void stop() {

    }

    private LivingEntity getAttackTarget() {
        LivingEntity target = mob.getCombat().getAttackTarget();
        if (target == null || !target.isAlive() || target.isRemoved()) return null;
        return target;
    }
}
