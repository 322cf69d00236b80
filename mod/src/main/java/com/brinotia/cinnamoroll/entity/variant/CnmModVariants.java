/*
 * Declares the seven variant registries as datapack registries. Each variant type is loaded per
 * world from datapack JSON through its direct codec and sent to clients through its network codec.
 * register must be called with the bus that posts NewDatapackRegistryEvent, or the handler never
 * runs.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.registries.NewDatapackRegistryEvent;

public class CnmModVariants {

    @SubscribeEvent
    public static void onNewDatapackRegistry(NewDatapackRegistryEvent event) {
        // The network codec carries only the appearance fields, so clients see default stats and
        // no spawn conditions; the same holds for every call below.
        event.worldRegistry(
                CinnamorollVariants.REGISTRY_KEY,
                CinnamorollVariant.DIRECT_CODEC,
                CinnamorollVariant.NETWORK_CODEC
        );
        event.worldRegistry(
                KuromiVariants.REGISTRY_KEY,
                KuromiVariant.DIRECT_CODEC,
                KuromiVariant.NETWORK_CODEC
        );
        event.worldRegistry(
                MelodyVariants.REGISTRY_KEY,
                MelodyVariant.DIRECT_CODEC,
                MelodyVariant.NETWORK_CODEC
        );
        event.worldRegistry(
                HelloKittyVariants.REGISTRY_KEY,
                HelloKittyVariant.DIRECT_CODEC,
                HelloKittyVariant.NETWORK_CODEC
        );
        event.worldRegistry(
                PompompurinVariants.REGISTRY_KEY,
                PompompurinVariant.DIRECT_CODEC,
                PompompurinVariant.NETWORK_CODEC
        );
        event.worldRegistry(
                PochaccoVariants.REGISTRY_KEY,
                PochaccoVariant.DIRECT_CODEC,
                PochaccoVariant.NETWORK_CODEC
        );
        event.worldRegistry(
                KeroppiVariants.REGISTRY_KEY,
                KeroppiVariant.DIRECT_CODEC,
                KeroppiVariant.NETWORK_CODEC
        );
    }

    public static void register(IEventBus eventBus) {
        // Registering the class rather than an instance binds only static @SubscribeEvent methods,
        // which matches onNewDatapackRegistry.
        eventBus.register(CnmModVariants.class);
    }
}
