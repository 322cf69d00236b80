/*
 * Adds five datapack-driven world registries, one per variant kind, when NewDatapackRegistryEvent
 * fires. Each pairs a full codec for loading entries from data with a network codec for sending
 * them to clients. register subscribes the class's static handler to the mod bus; without that
 * call none of these registries exist.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.registries.NewDatapackRegistryEvent;

public class CnmModVariants {
    @SubscribeEvent
    public static void onNewDatapackRegistry(NewDatapackRegistryEvent event) {
        event.worldRegistry(CinnamorollVariants.REGISTRY_KEY, CinnamorollVariant.DIRECT_CODEC, CinnamorollVariant.NETWORK_CODEC);
        event.worldRegistry(KuromiVariants.REGISTRY_KEY, KuromiVariant.DIRECT_CODEC, KuromiVariant.NETWORK_CODEC);
        event.worldRegistry(MelodyVariants.REGISTRY_KEY, MelodyVariant.DIRECT_CODEC, MelodyVariant.NETWORK_CODEC);
        event.worldRegistry(HelloKittyVariants.REGISTRY_KEY, HelloKittyVariant.DIRECT_CODEC, HelloKittyVariant.NETWORK_CODEC);
        event.worldRegistry(PompompurinVariants.REGISTRY_KEY, PompompurinVariant.DIRECT_CODEC, PompompurinVariant.NETWORK_CODEC);
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.register(CnmModVariants.class);
    }
}
