// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** A wolf's sounds: one set for adults, one for babies (datapack registry wolf_sound_variant). */
public record WolfSoundVariant(WolfSoundSet adultSounds, WolfSoundSet babySounds) {
    public record WolfSoundSet(Holder<SoundEvent> ambientSound, Holder<SoundEvent> deathSound, Holder<SoundEvent> growlSound,
                               Holder<SoundEvent> hurtSound, Holder<SoundEvent> pantSound, Holder<SoundEvent> whineSound,
                               Holder<SoundEvent> stepSound) {
    }
}
