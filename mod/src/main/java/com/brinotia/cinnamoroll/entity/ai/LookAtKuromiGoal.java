/*
 * Makes a mob look at a nearby KuromiEntity and plays a sound when each look begins. Finding the
 * target is left to LookAtPlayerGoal, which is given the KuromiEntity class. This class adds only
 * a game-time cooldown gate and a fixed-length look. start arms lookTimer, tick lowers it,
 * canContinueToUse ends the look when it reaches zero or the entity dies or leaves range, and stop
 * sets when canUse may succeed again.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;

public class LookAtKuromiGoal extends LookAtPlayerGoal {

    private static final int DEFAULT_LOOK_DURATION = 100;
    private static final int SESSION_COOLDOWN = 600;

    private final SoundEvent sound;
    private final float volume;
    private final float pitch;
    private final int lookDuration;
    private int lookTimer;
    /**
     * Zero at first, so the cooldown does not block the first use.
     */
    private long nextAllowedUseTick;

    public LookAtKuromiGoal(Mob mob, float lookDistance, float probability, SoundEvent sound) {
        this(mob, lookDistance, probability, sound, 0.8F, 1.0F, DEFAULT_LOOK_DURATION);
    }

    public LookAtKuromiGoal(Mob mob, float lookDistance, float probability, SoundEvent sound, float volume, float pitch, int lookDuration) {
        super(mob, KuromiEntity.class, lookDistance, probability);
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
        this.lookDuration = lookDuration;
    }

    @Override
    public boolean canUse() {
        if (this.mob.level().getGameTime() < this.nextAllowedUseTick) {
            return false;
        }

        // The probability roll and the choice of target happen inside the parent class.
        return super.canUse();
    }

    @Override
    public void start() {
        super.start();
        this.lookTimer = this.lookDuration;
        this.mob.playSound(this.sound, this.volume, this.pitch);
    }

    @Override
    public boolean canContinueToUse() {
        // The fixed timer replaces the parent's own continue check, so the look ends after exactly
        // lookDuration ticks at most.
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
        // Blocks canUse for 600 game ticks after any look ends.
        this.nextAllowedUseTick = this.mob.level().getGameTime() + SESSION_COOLDOWN;
    }
}
