/*
 * Registers the mod's six entity types and supplies attribute sets for the five creature types.
 * All types go through one deferred register, which becomes live only after register is called
 * with the mod event bus. Each holder resolves to its type only after registration has run, so the
 * attribute handler calls get() at that point. The snowball type gets no attribute entry.
 */
package com.brinotia.cinnamoroll.entity;

import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.projectile.BigSnowball;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(modid = "cinnamoroll_friends")
public class CnmModEntity {
    /**
     * Must stay declared above the holder fields: static initializers run top to bottom, and each
     * holder below calls registerEntityType on this register.
     */
    public static final DeferredRegister.Entities ENTITIES =
            DeferredRegister.createEntities("cinnamoroll_friends");

    /**
     * Must be called while the mod is being constructed; otherwise none of the holders below are
     * ever filled and every get() fails.
     */
    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
    }

    /**
     * Runs after entity types are registered, so each get() below returns a real type.
     */
    @SubscribeEvent
    public static void registerEntityAttribute(EntityAttributeCreationEvent event) {
        // Each creature type needs an attribute entry here before it can spawn; a new creature
        // added below needs a matching put.
        event.put(CINNAMOROLL.get(), CinnamorollEntity.createAttributes().build());
        event.put(KUROMI.get(), KuromiEntity.createAttributes().build());
        event.put(MELODY.get(), MelodyEntity.createAttributes().build());
        event.put(HELLO_KITTY.get(), HelloKittyEntity.createAttributes().build());
        event.put(POMPOMPURIN.get(), PompompurinEntity.createAttributes().build());
    }

    /**
     * Hitbox is 0.6 blocks wide and 1.25 tall; clients track it within 8 chunks and get position
     * updates every 3 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CinnamorollEntity>> CINNAMOROLL =
            ENTITIES.registerEntityType(
                    "cinnamoroll",
                    CinnamorollEntity::new,
                    MobCategory.CREATURE,
                    builder -> builder.sized(0.6f, 1.25f).clientTrackingRange(8).updateInterval(3)
            );

    public static final DeferredHolder<EntityType<?>, EntityType<KuromiEntity>> KUROMI =
            ENTITIES.registerEntityType(
                    "kuromi",
                     KuromiEntity::new,
                    MobCategory.CREATURE,
                    builder -> builder.sized(0.6f, 1.2f).clientTrackingRange(8).updateInterval(3)
            );

    public static final DeferredHolder<EntityType<?>, EntityType<MelodyEntity>> MELODY =
            ENTITIES.registerEntityType(
                    "melody",
                    MelodyEntity::new,
                    MobCategory.CREATURE,
                    builder -> builder.sized(0.6f, 1.1f).clientTrackingRange(8).updateInterval(3)
            );

    public static final DeferredHolder<EntityType<?>, EntityType<HelloKittyEntity>> HELLO_KITTY =
            ENTITIES.registerEntityType(
                    "hello_kitty",
                    HelloKittyEntity::new,
                    MobCategory.CREATURE,
                    builder -> builder.sized(0.6f, 1.0f).clientTrackingRange(8).updateInterval(3)
            );

    public static final DeferredHolder<EntityType<?>, EntityType<PompompurinEntity>> POMPOMPURIN =
            ENTITIES.registerEntityType(
                    "pompompurin",
                    PompompurinEntity::new,
                    MobCategory.CREATURE,
                    builder -> builder.sized(0.6f, 1.15f).clientTrackingRange(8).updateInterval(3)
            );


    /**
     * Smaller hitbox, a tracking range of 4 chunks and updates every 10 ticks; it takes no
     * attribute entry in the handler above.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BigSnowball>> BIG_SNOWBALL =
            ENTITIES.registerEntityType(
                    "big_snowball",
                    BigSnowball::new,
                    MobCategory.MISC,
                    builder -> builder.sized(0.5f, 0.5f).clientTrackingRange(4).updateInterval(10)
            );


}
