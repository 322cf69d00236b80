/*
 * Makes a mob look for a while at a rabbit, at one of the extra entity types given, or at its
 * current target, and plays a sound when each look begins. canUse checks a game-time cooldown,
 * passes a random roll, prefers the mob's target, and otherwise scans targetTypes in order for
 * visible, non-spectator entities. start arms lookTimer and tick counts it down. canContinueToUse
 * stops the look when the timer runs out or the entity dies or leaves lookDistance, and stop then
 * pushes nextAllowedUseTick forward.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.animal.rabbit.Rabbit;

public class LookAtRabbitGoal extends LookAtPlayerGoal {

    /**
     * The length of one look in tick calls, used by the shorter constructor.
     */
    private static final int DEFAULT_LOOK_DURATION = 100;
    /**
     * Game ticks added in stop: ending at time 2000 allows the next look from time 2600.
     */
    private static final int SESSION_COOLDOWN = 600;

    private final SoundEvent sound;
    private final float volume;
    private final float pitch;
    private final int lookDuration;
    private final Class<? extends Entity>[] targetTypes;

    private int lookTimer;
    /**
     * Starts at 0, so the goal may run at once.
     */
    private long nextAllowedUseTick;

    public LookAtRabbitGoal(Mob mob, float lookDistance, float probability, SoundEvent sound, Class<? extends Entity>... additionalTargets) {
        this(mob, lookDistance, probability, sound, 0.8F, 1.0F, DEFAULT_LOOK_DURATION, additionalTargets);
    }

    @SafeVarargs
    public LookAtRabbitGoal(Mob mob, float lookDistance, float probability, SoundEvent sound, float volume, float pitch, int lookDuration, Class<? extends Entity>... additionalTargets) {
        super(mob, Rabbit.class, lookDistance, probability);
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
        this.lookDuration = lookDuration;

        // Rabbit goes first and the extras are copied in after it: with none given, the array
        // holds only Rabbit.
        Class<? extends Entity>[] resolvedTargets = new Class[additionalTargets.length + 1];
        resolvedTargets[0] = Rabbit.class;
        System.arraycopy(additionalTargets, 0, resolvedTargets, 1, additionalTargets.length);
        this.targetTypes = resolvedTargets;
    }

    @Override
    public boolean canUse() {
        if (this.mob.level().getGameTime() < this.nextAllowedUseTick) {
            return false;
        }

        // nextFloat lies in [0, 1); a probability of 0.05 lets about one check in twenty through,
        // and any value of 1 or more always passes.
        if (this.mob.getRandom().nextFloat() >= this.probability) {
            return false;
        }

        // Any current target wins without range or sight checks; canContinueToUse then ends the
        // look if it is beyond lookDistance.
        LivingEntity currentTarget = this.mob.getTarget();
        if (currentTarget != null) {
            this.lookAt = currentTarget;
            return true;
        }

        // The first type in the array with a visible match decides, so extra types are looked at
        // only when no rabbit is in view.
        for (Class<? extends Entity> targetType : this.targetTypes) {
            List<? extends Entity> nearbyTargets = this.mob.level().getEntitiesOfClass(
                    targetType,
                    this.mob.getBoundingBox().inflate(this.lookDistance),
                    entity -> !entity.isSpectator() && this.mob.getSensing().hasLineOfSight(entity)
            );

            if (!nearbyTargets.isEmpty()) {
                // Picks uniformly among the matches instead of the closest.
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
        // The sound plays once per look, at its start.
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
        // The parent does the actual head turning; this only counts the look down.
        super.tick();
        if (this.lookTimer > 0) {
            this.lookTimer--;
        }
    }

    @Override
    public void stop() {
        super.stop();
        this.lookTimer = 0;
        // Set on every stop, however the look ended.
        this.nextAllowedUseTick = this.mob.level().getGameTime() + SESSION_COOLDOWN;
    }
}
