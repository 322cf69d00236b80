// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;

/** The vanilla wolf sound variant keys, and the classic entry. */
public final class WolfSoundVariants {
    public static final ResourceKey<WolfSoundVariant> CLASSIC =
            ResourceKey.create(Registries.WOLF_SOUND_VARIANT, Identifier.withDefaultNamespace("classic"));

    private WolfSoundVariants() {}

    /** Registers the classic variant unless the registry holds it (the host's vanilla data). */
    public static void bootstrap(Registry<WolfSoundVariant> registry) {
        if (registry.containsKey(CLASSIC)) return;
        WolfSoundVariant.WolfSoundSet classic = new WolfSoundVariant.WolfSoundSet(SoundEvents.WOLF_AMBIENT, SoundEvents.WOLF_DEATH,
                SoundEvents.WOLF_GROWL, SoundEvents.WOLF_HURT, SoundEvents.WOLF_PANT, SoundEvents.WOLF_WHINE, SoundEvents.WOLF_STEP);
        registry.register(CLASSIC, new WolfSoundVariant(classic, classic));
    }
}
