/*
 * Makes a mob look for a while at a cat, at one of the extra entity types given, or at its current
 * target, and plays a sound when each look begins. canUse first waits out a game-time cooldown and
 * passes a random roll. It then takes the mob's target if it has one, and otherwise scans
 * targetTypes in order for visible, non-spectator entities. start arms lookTimer and tick counts
 * it down. canContinueToUse ends the look when the timer runs out, the entity dies or it moves out
 * of range, and stop then sets the next allowed game time.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.animal.feline.Cat;

public class LookAtCatGoal extends LookAtPlayerGoal {

    /**
     * Measured in tick calls, so 100 ticks is one look.
     */
    private static final int DEFAULT_LOOK_DURATION = 100;
    /**
     * Added to the game time in stop: a look that ends at time 1000 blocks canUse until time 1600.
     */
    private static final int SESSION_COOLDOWN = 600;

    private final SoundEvent sound;
    private final float volume;
    private final float pitch;
    private final int lookDuration;
    private final Class<? extends Entity>[] targetTypes;

    private int lookTimer;
    /**
     * Starts at 0, so the first canUse is never held back by the cooldown.
     */
    private long nextAllowedUseTick;

    public LookAtCatGoal(Mob mob, float lookDistance, float probability, SoundEvent sound, Class<? extends Entity>... additionalTargets) {
        this(mob, lookDistance, probability, sound, 0.8F, 1.0F, DEFAULT_LOOK_DURATION, additionalTargets);
    }

    @SafeVarargs
    public LookAtCatGoal(Mob mob, float lookDistance, float probability, SoundEvent sound, float volume, float pitch, int lookDuration, Class<? extends Entity>... additionalTargets) {
        super(mob, Cat.class, lookDistance, probability);
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
        this.lookDuration = lookDuration;

        // Cat takes index 0 and the extras follow in the order given: two extras give an array of
        // length 3.
        Class<? extends Entity>[] resolvedTargets = new Class[additionalTargets.length + 1];
        resolvedTargets[0] = Cat.class;
        System.arraycopy(additionalTargets, 0, resolvedTargets, 1, additionalTargets.length);
        this.targetTypes = resolvedTargets;
    }

    @Override
    public boolean canUse() {
        if (this.mob.level().getGameTime() < this.nextAllowedUseTick) {
            return false;
        }

        // nextFloat is in [0, 1), so a probability of 0.02 passes about 2% of checks, and any
        // value of 1 or more always passes.
        if (this.mob.getRandom().nextFloat() >= this.probability) {
            return false;
        }

        // The current target overrides the type list without any range or sight check here. If it
        // is beyond lookDistance, canContinueToUse ends the look on its first check.
        LivingEntity currentTarget = this.mob.getTarget();
        if (currentTarget != null) {
            this.lookAt = currentTarget;
            return true;
        }

        // The types are scanned in array order, and the first one with any match wins, so a later
        // type is used only when no cat is visible.
        for (Class<? extends Entity> targetType : this.targetTypes) {
            List<? extends Entity> nearbyTargets = this.mob.level().getEntitiesOfClass(
                    targetType,
                    this.mob.getBoundingBox().inflate(this.lookDistance),
                    entity -> !entity.isSpectator() && this.mob.getSensing().hasLineOfSight(entity)
            );

            if (!nearbyTargets.isEmpty()) {
                // A random match is picked, not the nearest one.
                this.lookAt = nearbyTargets.get(this.mob.getRandom().nextInt(nearbyTargets.size()));
                return true;
            }
        }

        return false;
    }

    @Override
    public void start() {
        super.start();
        this.lookTimer = this.lookDuration;
        this.mob.playSound(this.sound, this.volume, this.pitch);
    }

    @Override
    public boolean canContinueToUse() {
        return this.lookTimer > 0
            && this.lookAt != null
            && this.lookAt.isAlive()
            && this.mob.distanceToSqr(this.lookAt) <= this.lookDistance * this.lookDistance;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.lookTimer > 0) {
            this.lookTimer--;
        }
    }

    @Override
    public void stop() {
        super.stop();
        this.lookTimer = 0;
        // The cooldown is set however the look ended, whether by timer, death or distance.
        this.nextAllowedUseTick = this.mob.level().getGameTime() + SESSION_COOLDOWN;
    }
}
