/*
 * Holds a deferred sound-event register in the cinnamoroll_friends namespace, and register
 * attaches it to the mod event bus.
 */
package com.brinotia.cinnamoroll.sound;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CnmModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister
            .create(BuiltInRegistries.SOUND_EVENT, "cinnamoroll_friends");

    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }
}
