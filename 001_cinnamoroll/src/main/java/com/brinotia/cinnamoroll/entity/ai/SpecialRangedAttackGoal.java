/*
 * Fires one special attack at the combat object's stored attack target, which MeleeAttackGoal and
 * RangedAttackGoal set on every tick. The goal ends right after start, because canContinueToUse is
 * false. The cooldown is lowered only inside canUse, so it is measured in scheduler checks rather
 * than ticks.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * One-shot special attack goal for ranged combat.
 * Starts when the combat component reports a special attack as ready and
 * has a valid target; after triggering, canUse() stays false for
 * SPECIAL_COOLDOWN calls.
 */
public class SpecialRangedAttackGoal<T extends Mob & CombatHost> extends Goal {

    private final T mob;
    private int cooldown = 0;
    private static final int SPECIAL_COOLDOWN = 40;

    public SpecialRangedAttackGoal(T mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }
        boolean ready = this.mob.getCombat().isSpecialAttackReady();
        LivingEntity target = getAttackTarget();
        return ready && target != null;
    }

    @Override
    public void start() {
        LivingEntity target = getAttackTarget();
        // The target is checked again because it may have died since canUse. If it is null,
        // nothing fires and no cooldown is set, so the next canUse can try again.
        if (target != null) {
            this.mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
            this.mob.getCombat().performSpecialAttack(target);
            this.cooldown = SPECIAL_COOLDOWN;
        }
    }

    @Override
    public boolean canContinueToUse() {
        // Returning false makes the goal one-shot, so stop follows right after start.
        return false;
    }

    @Override
    public void stop() {}

    /**
     * Dead or removed targets come back as null, so callers test only for null.
     */
    private LivingEntity getAttackTarget() {
        LivingEntity target = this.mob.getCombat().getAttackTarget();
        if (target != null && target.isAlive() && !target.isRemoved()) {
            return target;
        }
        return null;
    }
}
