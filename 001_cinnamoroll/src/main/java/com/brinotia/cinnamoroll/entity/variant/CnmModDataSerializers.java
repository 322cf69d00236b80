/*
 * Registers one entity data serializer per variant kind under the cinnamoroll_friends namespace.
 * Each serializer is built from that variant's STREAM_CODEC, so a Holder of the variant can be
 * kept in synced entity data. The suppliers only yield a serializer after register has attached
 * the deferred register to the mod event bus and registration has run; reading them earlier fails.
 */
package com.brinotia.cinnamoroll.entity.variant;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class CnmModDataSerializers {
    /**
     * Collects all five serializers; nothing reaches the registry until register is called.
     */
    public static final DeferredRegister<EntityDataSerializer<?>> ENTITY_DATA_SERIALIZERS = DeferredRegister.create(NeoForgeRegistries.ENTITY_DATA_SERIALIZERS, "cinnamoroll_friends");

    public static final Supplier<EntityDataSerializer<Holder<CinnamorollVariant>>> CINNAMOROLL_VARIANT =
            ENTITY_DATA_SERIALIZERS.register("cinnamoroll_variant",
                    () -> EntityDataSerializer.forValueType(CinnamorollVariant.STREAM_CODEC));
    public static final Supplier<EntityDataSerializer<Holder<KuromiVariant>>> KUROMI_VARIANT = ENTITY_DATA_SERIALIZERS.register("kuromi_variant", () -> EntityDataSerializer.forValueType(KuromiVariant.STREAM_CODEC));
    public static final Supplier<EntityDataSerializer<Holder<MelodyVariant>>> MELODY_VARIANT = ENTITY_DATA_SERIALIZERS.register("melody_variant", () -> EntityDataSerializer.forValueType(MelodyVariant.STREAM_CODEC));
    public static final Supplier<EntityDataSerializer<Holder<HelloKittyVariant>>> HELLOKITTY_VARIANT = ENTITY_DATA_SERIALIZERS.register("hello_kitty_variant", () -> EntityDataSerializer.forValueType(HelloKittyVariant.STREAM_CODEC));
    public static final Supplier<EntityDataSerializer<Holder<PompompurinVariant>>> POMPOMPURIN_VARIANT = ENTITY_DATA_SERIALIZERS.register("pompompurin_variant", () -> EntityDataSerializer.forValueType(PompompurinVariant.STREAM_CODEC));

    /**
     * Must be called with the mod event bus during mod construction, before registration events
     * fire.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_DATA_SERIALIZERS.register(modEventBus);
    }
}
