/*
 * Collects one entity data serializer per character variant type in a deferred register under the
 * cinnamoroll_friends namespace. Each serializer is built from that variant's holder stream codec,
 * so a synched entity field can carry a registry reference to a variant. The suppliers only have a
 * value after register has attached the deferred register to an event bus and registration has
 * run.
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
     * Every entry below is added to this register when the class initializes. The registry ids are
     * cinnamoroll_friends plus each name passed to register, so those names must stay unique.
     */
    public static final DeferredRegister<EntityDataSerializer<?>> ENTITY_DATA_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.ENTITY_DATA_SERIALIZERS, "cinnamoroll_friends");

    /** 大耳狗 变种数据同步序列化器 */
    public static final Supplier<EntityDataSerializer<Holder<CinnamorollVariant>>> CINNAMOROLL_VARIANT =
            ENTITY_DATA_SERIALIZERS.register(
                    "cinnamoroll_variant",
                    () -> EntityDataSerializer.forValueType(CinnamorollVariant.STREAM_CODEC)
            );

    /** 库洛米 变种数据同步序列化器 */
    public static final Supplier<EntityDataSerializer<Holder<KuromiVariant>>> KUROMI_VARIANT =
            ENTITY_DATA_SERIALIZERS.register(
                    "kuromi_variant",
                    () -> EntityDataSerializer.forValueType(KuromiVariant.STREAM_CODEC)
            );

    /** 美乐蒂 变种数据同步序列化器 */
    public static final Supplier<EntityDataSerializer<Holder<MelodyVariant>>> MELODY_VARIANT =
            ENTITY_DATA_SERIALIZERS.register(
                    "melody_variant",
                    () -> EntityDataSerializer.forValueType(MelodyVariant.STREAM_CODEC)
            );

    /** Hello Kitty 变种数据同步序列化器 */
    public static final Supplier<EntityDataSerializer<Holder<HelloKittyVariant>>> HELLOKITTY_VARIANT =
            ENTITY_DATA_SERIALIZERS.register(
                    "hello_kitty_variant",
                    () -> EntityDataSerializer.forValueType(HelloKittyVariant.STREAM_CODEC)
            );

    /** 布丁狗 变种数据同步序列化器 */
    public static final Supplier<EntityDataSerializer<Holder<PompompurinVariant>>> POMPOMPURIN_VARIANT =
            ENTITY_DATA_SERIALIZERS.register(
                    "pompompurin_variant",
                    () -> EntityDataSerializer.forValueType(PompompurinVariant.STREAM_CODEC)
            );

    /** 帕恰狗 变种数据同步序列化器 */
    public static final Supplier<EntityDataSerializer<Holder<PochaccoVariant>>> POCHACCO_VARIANT =
            ENTITY_DATA_SERIALIZERS.register(
                    "pochacco_variant",
                    () -> EntityDataSerializer.forValueType(PochaccoVariant.STREAM_CODEC)
            );

    /** 青蛙 变种数据同步序列化器 */
    public static final Supplier<EntityDataSerializer<Holder<KeroppiVariant>>> KEROPPI_VARIANT =
            ENTITY_DATA_SERIALIZERS.register(
                    "keroppi_variant",
                    () -> EntityDataSerializer.forValueType(KeroppiVariant.STREAM_CODEC)
            );

    /**
     * Call this once with the mod event bus during mod construction. Without it none of the seven
     * entries are registered and the suppliers have no serializer to return.
     */
    public static void register(IEventBus eventBus) {
        // Hands the register to the bus so its entries are added when the serializer registry is
        // populated.
        ENTITY_DATA_SERIALIZERS.register(eventBus);
    }
}
