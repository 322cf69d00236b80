package com.brinotia.cinnamoroll.entity.custom;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.level.Level;

/**
 * Sounds from the classic wolf's adult sound set, played as hostile sounds.
 */
final class GreenwoodWolfSounds {

    /**
     * Shared by every level and never reset. It is filled from the first registry that has the
     * classic variant.
     */
    private static WolfSoundVariant.WolfSoundSet cached;

    private GreenwoodWolfSounds() {
    }

    /** The classic adult sound set, resolved once and cached. */
    static WolfSoundVariant.WolfSoundSet adultSet(Level level) {
        // Stays null while lookup fails, so every call retries until it succeeds.
        if (cached == null) {
            level.registryAccess().lookup(net.minecraft.core.registries.Registries.WOLF_SOUND_VARIANT)
                    .flatMap(reg -> reg.getOptional(net.minecraft.world.entity.animal.wolf.WolfSoundVariants.CLASSIC))
                    .ifPresent(v -> cached = v.adultSounds());
        }
        return cached;
    }

    /** A sound from the adult set, or null if the set can't be resolved. */
    static SoundEvent adult(Level level, Function<WolfSoundVariant.WolfSoundSet, Holder<SoundEvent>> pick) {
        WolfSoundVariant.WolfSoundSet set = adultSet(level);
        return set == null ? null : pick.apply(set).value();
    }

    /** Play a sound from the adult set at the given position. */
    static void playAt(net.minecraft.server.level.ServerLevel level, double x, double y, double z,
                       Function<WolfSoundVariant.WolfSoundSet, Holder<SoundEvent>> pick,
                       float volume, float pitch) {
        SoundEvent sound = adult(level, pick);
        // With no resolvable set, nothing plays.
        if (sound != null) {
            level.playSound(null, x, y, z, sound, SoundSource.HOSTILE, volume, pitch);
        }
    }
}
