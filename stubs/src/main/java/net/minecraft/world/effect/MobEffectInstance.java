// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.effect;

import java.util.Objects;
import net.minecraft.core.Holder;

/** An effect with its remaining duration (ticks; -1 = infinite) and amplifier. */
public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance copy) {
        this(copy.effect, copy.duration, copy.amplifier, copy.ambient, copy.visible, copy.showIcon);
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public boolean is(Holder<MobEffect> other) { return effect.is(other); }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean isVisible() { return visible; }

    public boolean showIcon() { return showIcon; }

    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

    /** Counts one tick down; true while the effect still lasts. */
    public boolean tick() {
        // This only counts down. Minecraft's tick also applies the effect's per-tick action to the
        // entity, which this stub never does.
        if (isInfiniteDuration()) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }

    /** Merges a re-applied instance of the same effect: a higher amplifier or a longer duration wins. */
    public boolean update(MobEffectInstance other) {
        // Unlike Minecraft, this keeps no hidden weaker effect. A lower-amplifier instance with a
        // longer duration is simply dropped, and a stronger instance replaces this one without the
        // old state being remembered and restored later.
        if (!effect.is(other.effect)) return false;
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && (other.isInfiniteDuration() || (!isInfiniteDuration() && other.duration > duration))) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.duration == duration && m.amplifier == amplifier && m.ambient == ambient
                && m.visible == visible && m.showIcon == showIcon && effect.is(m.effect);
    }

    @Override
    public int hashCode() {
        return Objects.hash(effect.unwrapKey().isPresent() ? effect.unwrapKey().get() : effect.value(), duration, amplifier, ambient, visible, showIcon);
    }

    @Override
    public String toString() {
        return effect.unwrapKey().map(k -> k.identifier().toString()).orElse("effect") + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
