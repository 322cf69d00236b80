package com.brinotia.cinnamoroll.entity.ai;

import java.util.function.BooleanSupplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;

/**
 * Plays ambient idle sounds when the random look-around triggers.
 *
 * <p>Uses IdleAnimationHost to tell the entity when it is idle,
 * so idle sound is also the trigger of idle animation.
 */
public class AmbientIdleSoundGoal extends RandomLookAroundGoal {

    /**
     * Ticks between sounds. nextInt gives 300 to 499, roughly 15 to 25 seconds at 20 ticks per
     * second.
     */
    private static final int DEFAULT_MIN_INTERVAL = 300;
    private static final int DEFAULT_MAX_INTERVAL = 500;

    private final Mob mob;
    private final IdleAnimationHost animHost;
    private final SoundEvent sound;
    private final float volume;
    private final float pitch;
    private final BooleanSupplier idlePredicate;
    private final int minInterval;
    private final int maxInterval;
    private final Runnable onSoundPlayed;

    private int soundCooldown;

    /**
     * Constructor with default volume, pitch and intervals; uses the mob itself as
     * IdleAnimationHost if it implements it.
     */
    public AmbientIdleSoundGoal(Mob mob, SoundEvent sound, BooleanSupplier idlePredicate) {
        // Defaults are volume 0.8, pitch 1.0 and no callback. The mob is the host only when it
        // implements IdleAnimationHost.
        this(mob, sound, 0.8f, 1.0f, idlePredicate,
                DEFAULT_MIN_INTERVAL, DEFAULT_MAX_INTERVAL,
                mob instanceof IdleAnimationHost host ? host : null,
                null);
    }

    /**
     * Full constructor with explicit volume, pitch, and parameters.
     *
     * @param animHost if non-null, tells the entity when it's idle (so it can trigger
     *                 the idle animation)
     * @param onSoundPlayed optional callback executed right after the sound is played
     *                      (e.g. set an animation timer)
     */
    public AmbientIdleSoundGoal(Mob mob, SoundEvent sound, float volume, float pitch,
                                BooleanSupplier idlePredicate,
                                int minInterval, int maxInterval,
                                IdleAnimationHost animHost,
                                Runnable onSoundPlayed) {
        // With the default 300 the first cooldown is 100, and it never drops below 1.
        super(mob);
        this.mob = mob;
        this.animHost = animHost;
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
        this.idlePredicate = idlePredicate;
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.onSoundPlayed = onSoundPlayed;
        // Initial cooldown: short, so the first chance to trigger comes soon
        this.soundCooldown = Math.max(1, minInterval / 3);
    }

    @Override
    public boolean canUse() {
        // Read on every check so the idle flag follows the predicate even on checks where the goal
        // does not start.
        boolean idle = idlePredicate.getAsBoolean();
        // inform the entity whether it's currently idle (drives idle animation control)
        if (animHost != null) {
            animHost.setIdleFlag(idle);
        }
        // Update cooldown every time canUse is checked, regardless of whether super.canUse() will return true
        if (soundCooldown > 0) soundCooldown--;
        // The cooldown counts canUse calls, not sounds or ticks while running.
        return super.canUse() && idle;
    }

    @Override
    public boolean canContinueToUse() {
        // keep the idle flag in sync while the goal runs
        if (animHost != null) {
            animHost.setIdleFlag(idlePredicate.getAsBoolean());
        }
        return super.canContinueToUse();
    }

    @Override
    public void start() {
        super.start();
        // Looking around can start while the cooldown is still positive; then the mob only looks
        // and stays silent.
        if (soundCooldown <= 0) {
            mob.playSound(sound, volume, pitch);
            // nextInt needs a positive bound, so maxInterval must be greater than minInterval or
            // this throws.
            soundCooldown = minInterval + mob.getRandom().nextInt(maxInterval - minInterval);
            // Runs only when a sound actually played.
            if (onSoundPlayed != null) onSoundPlayed.run();
        }
    }

    @Override
    public void stop() {
        super.stop();
        // explicitly reset idle flag
        if (animHost != null) {
            // Cleared so the idle state does not outlive the look; the next canUse sets it again.
            animHost.setIdleFlag(false);
        }
    }
}
