/*
 * Holds a ranged mob's attack settings and combat state: a cooldown between normal attacks, a
 * count of normal attacks that unlocks a special attack, and a special attack that can fire after
 * a delay. Goals call tickCooldown every tick, check canAttack, then call performNormalAttack and
 * resetCooldown. Once the count reaches specialAttackThreshold, isSpecialAttackReady is true.
 * performSpecialAttack stores the target and delay, and tickSpecialAttack has to be called each
 * tick for a delayed shot to fire. Each setting stays zero or null until its setter runs.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.projectile.ModProjectile;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;

public class RangedCombatComponent {

    private final RangedCombatHost host;

    /**
     * The cooldown length in tickCooldown calls; 0 leaves canAttack true on every call.
     */
    private int attackInterval;
    private int normalProjectileCount;
    private int specialProjectileCount;
    private float projectileSpeed;
    private float projectileInaccuracy;
    private float specialSpeedMultiplier;
    private float specialInaccuracyMultiplier;
    /**
     * If left at 0, isSpecialAttackReady is true before any normal attack has been made.
     */
    private int specialAttackThreshold;
    private int normalAttackAnimTicks;
    private int specialAttackDelayTicks;
    private int specialAttackAnimTicks;
    
    // Sounds
    private SoundEvent normalAttackSound;
    private SoundEvent specialAttackSound;

    private CombatAction normalAction;
    private CombatAction specialAction;

    private int normalAttackCount = 0;
    private int attackCooldown = 0;
    private LivingEntity attackTarget = null;
    /**
     * Above 0 while a special attack is waiting to fire; tickSpecialAttack lowers it by one each
     * call.
     */
    private int specialAttackDelayRemaining = 0;
    private LivingEntity specialAttackTarget = null;

    public RangedCombatComponent(RangedCombatHost host) {
        this.host = host;
    }

    public void setAttackInterval(int attackInterval) {
        this.attackInterval = attackInterval;
    }

    public void setNormalProjectileCount(int normalProjectileCount) {
        this.normalProjectileCount = normalProjectileCount;
    }

    public void setSpecialProjectileCount(int specialProjectileCount) {
        this.specialProjectileCount = specialProjectileCount;
    }

    public void setProjectileSpeed(float projectileSpeed) {
        this.projectileSpeed = projectileSpeed;
    }

    public void setProjectileInaccuracy(float projectileInaccuracy) {
        this.projectileInaccuracy = projectileInaccuracy;
    }

    public void setSpecialSpeedMultiplier(float specialSpeedMultiplier) {
        this.specialSpeedMultiplier = specialSpeedMultiplier;
    }

    public void setSpecialInaccuracyMultiplier(float specialInaccuracyMultiplier) {
        this.specialInaccuracyMultiplier = specialInaccuracyMultiplier;
    }

    public void setSpecialAttackThreshold(int specialAttackThreshold) {
        this.specialAttackThreshold = specialAttackThreshold;
    }
    
    public void setNormalAttackAnimTicks(int ticks) {
        this.normalAttackAnimTicks = ticks;
    }

    public void setSpecialAttackDelayTicks(int ticks) {
        this.specialAttackDelayTicks = ticks;
    }

    public void setSpecialAttackAnimTicks(int ticks) {
        this.specialAttackAnimTicks = ticks;
    }
    
    public void setNormalAttackSound(SoundEvent sound) {
        this.normalAttackSound = sound;
    }
    
    public void setSpecialAttackSound(SoundEvent sound) {
        this.specialAttackSound = sound;
    }

    public void setNormalAction(CombatAction action) {
        this.normalAction = action;
    }

    public void setSpecialAction(CombatAction action) {
        this.specialAction = action;
    }

    public void setNormalProjectile(ModProjectile proj) {
        // The fields are read when the shot is fired, not when this is set, so later changes to
        // speed, inaccuracy or count take effect.
        this.normalAction = (shooter, target) -> proj.shoot(shooter.level(), shooter, target, projectileSpeed, projectileInaccuracy, normalProjectileCount);
    }

    public void setSpecialProjectile(ModProjectile proj) {
        // With speed 1.5, a speed multiplier of 2 and an inaccuracy multiplier of 0.5, the special
        // shot flies at 3.0 with half the spread.
        this.specialAction = (shooter, target) -> proj.shoot(shooter.level(), shooter, target, projectileSpeed * specialSpeedMultiplier, projectileInaccuracy * specialInaccuracyMultiplier, specialProjectileCount);
    }

    public void setAttackTarget(LivingEntity target) {
        this.attackTarget = target;
    }

    public LivingEntity getAttackTarget() {
        return attackTarget;
    }

    public int getAttackInterval() {
        return attackInterval;
    }

    public boolean isSpecialAttackReady() {
        return normalAttackCount >= specialAttackThreshold;
    }

    public void performNormalAttack(LivingEntity target) {
        if (normalAction != null) {
            // The host must also be a LivingEntity, since it is cast here to act as the shooter.
            normalAction.execute((LivingEntity) host, target);
        }
        // The count rises even when no action is set, so the special attack still becomes ready.
        normalAttackCount++;
        host.setNormalAttackTick(normalAttackAnimTicks);
        if (normalAttackSound != null) {
            host.playSound(normalAttackSound, 1.0F, 1.0F);
        }
    }

    public void performSpecialAttack(LivingEntity target) {
        if (target == null || target.isRemoved() || !target.isAlive()) {
            return;
        }
        
        // Unless the delay is 0, nothing fires here. The target and delay are stored, and the count
        // resets at once, so isSpecialAttackReady turns false immediately.
        this.specialAttackTarget = target;
        // tickSpecialAttack fires only when this count steps from 1 to 0, so a delay of 0 fires
        // here at once.
        this.specialAttackDelayRemaining = specialAttackDelayTicks;
        normalAttackCount = 0;

        host.setSpecialAttackTick(specialAttackAnimTicks);
        // A negative delay is also caught here, and setting 1 lets the decrement below reach
        // exactly 0.
        if (specialAttackDelayRemaining <= 0) {
            specialAttackDelayRemaining = 1;
            tickSpecialAttack();
        }
        // The special sound is played when the delayed attack executes.
    }

    public void tickSpecialAttack() {
        // A second performSpecialAttack before firing replaces both the target and the remaining
        // delay.
        if (specialAttackDelayRemaining > 0) {
            specialAttackDelayRemaining--;
            if (specialAttackDelayRemaining == 0) {
                if (specialAction != null) {
                    specialAction.execute((LivingEntity) host, specialAttackTarget);
                }
                if (specialAttackSound != null) {
                    host.playSound(specialAttackSound, 1.0F, 1.0F);
                }
                // Cleared after firing so the finished attack no longer holds a reference to the
                // target.
                specialAttackTarget = null;
            }
        }
    }

    public void tickCooldown() {
        // Stops at 0 and never goes negative.
        if (attackCooldown > 0) {
            attackCooldown--;
        }
    }

    public boolean canAttack() {
        return attackCooldown <= 0;
    }

    public void resetCooldown() {
        // With an interval of 20, the cooldown reaches 0 on the 20th tickCooldown call after this,
        // and the next attack becomes possible then.
        this.attackCooldown = this.attackInterval;
    }
}
