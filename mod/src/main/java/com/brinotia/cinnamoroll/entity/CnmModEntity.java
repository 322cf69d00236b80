/*
 * Creates the mod's entity registry and declares every entity type in it: twelve mobs plus two
 * MISC types, each held as a DeferredHolder that resolves once registration has run. Each type is
 * built from its constructor reference, a mob category and a builder lambda that sets hitbox size,
 * client tracking range and update interval. The mod event bus must be handed to register so that
 * the deferred entries are actually registered. When the attribute creation event fires,
 * registerEntityAttribute pairs each of the twelve mob types with the attribute set built by its
 * class, while the snowball and fangs types receive none.
 */
package com.brinotia.cinnamoroll.entity;

import com.brinotia.cinnamoroll.entity.custom.BakuEntity;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.GreenwoodGrannyEntity;
import com.brinotia.cinnamoroll.entity.custom.HalloweenMonsterEntity;
import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.custom.KeroppiEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.custom.MissGreenwoodEntity;
import com.brinotia.cinnamoroll.entity.custom.PochaccoEntity;
import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.custom.TatamoroEntity;
import com.brinotia.cinnamoroll.entity.effect.HalloweenFangs;
import com.brinotia.cinnamoroll.entity.projectile.BigSnowball;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(modid = "cinnamoroll_friends")
public class CnmModEntity {
    /**
     * Must stay declared above the holder fields: static initializers run in source order, and
     * each holder calls ENTITIES.registerEntityType while it is being initialized, so a later
     * declaration would leave ENTITIES null at that point.
     */
    public static final DeferredRegister.Entities ENTITIES = DeferredRegister.createEntities("cinnamoroll_friends");

    /**
     * Attaches the register to the given mod bus; until that happens none of the holders below are
     * bound, and their get() calls cannot resolve.
     */
    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
    }

    /**
     * Living entity types need a default attribute set before they can be spawned, so every mob
     * type registered here gets one; the holders' get() is usable here because this event arrives
     * after registration.
     */
    @SubscribeEvent
    public static void registerEntityAttribute(EntityAttributeCreationEvent event) {
        event.put(CINNAMOROLL.get(), CinnamorollEntity.createAttributes().build());
        event.put(KUROMI.get(), KuromiEntity.createAttributes().build());
        event.put(MELODY.get(), MelodyEntity.createAttributes().build());
        event.put(HELLO_KITTY.get(), HelloKittyEntity.createAttributes().build());
        event.put(POMPOMPURIN.get(), PompompurinEntity.createAttributes().build());
        event.put(POCHACCO.get(), PochaccoEntity.createAttributes().build());
        event.put(KEROPPI.get(), KeroppiEntity.createAttributes().build());
        event.put(BAKU.get(), BakuEntity.createAttributes().build());
        event.put(HALLOWEEN_MONSTER.get(), HalloweenMonsterEntity.createAttributes().build());
        event.put(MISS_GREENWOOD.get(), MissGreenwoodEntity.createAttributes().build());
        event.put(GREENWOOD_GRANNY.get(), GreenwoodGrannyEntity.createAttributes().build());
        event.put(TATAMORO.get(), TatamoroEntity.createAttributes().build());
    }

    /**
     * sized takes width then height in blocks, clientTrackingRange is in chunks, and
     * updateInterval is the number of ticks between position updates sent to clients; the creature
     * types below share 8 and 3.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CinnamorollEntity>> CINNAMOROLL = ENTITIES.registerEntityType(
            "cinnamoroll",
            CinnamorollEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.6F, 1.25F).clientTrackingRange(8).updateInterval(3)
    );

    public static final DeferredHolder<EntityType<?>, EntityType<KuromiEntity>> KUROMI = ENTITIES.registerEntityType(
            "kuromi",
            KuromiEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.6F, 1.2F).clientTrackingRange(8).updateInterval(3)
    );

    public static final DeferredHolder<EntityType<?>, EntityType<MelodyEntity>> MELODY = ENTITIES.registerEntityType(
            "melody",
            MelodyEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.6F, 1.1F).clientTrackingRange(8).updateInterval(3)
    );

    public static final DeferredHolder<EntityType<?>, EntityType<HelloKittyEntity>> HELLO_KITTY = ENTITIES.registerEntityType(
            "hello_kitty",
            HelloKittyEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.6F, 1.0F).clientTrackingRange(8).updateInterval(3)
    );

    public static final DeferredHolder<EntityType<?>, EntityType<PompompurinEntity>> POMPOMPURIN = ENTITIES.registerEntityType(
            "pompompurin",
            PompompurinEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.6F, 1.15F).clientTrackingRange(8).updateInterval(3)
    );

    public static final DeferredHolder<EntityType<?>, EntityType<PochaccoEntity>> POCHACCO = ENTITIES.registerEntityType(
            "pochacco",
            PochaccoEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.6F, 1.1F).clientTrackingRange(8).updateInterval(3)
    );

    public static final DeferredHolder<EntityType<?>, EntityType<KeroppiEntity>> KEROPPI = ENTITIES.registerEntityType(
            "keroppi",
            KeroppiEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.6F, 0.8F).clientTrackingRange(8).updateInterval(3)
    );

    public static final DeferredHolder<EntityType<?>, EntityType<BakuEntity>> BAKU = ENTITIES.registerEntityType(
            "baku",
            BakuEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.7F, 1.1F).clientTrackingRange(8).updateInterval(3)
    );

    /**
     * Hostile types use the MONSTER category and a wider tracking range of 10 chunks, so clients
     * keep seeing these larger bodies from farther away.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HalloweenMonsterEntity>> HALLOWEEN_MONSTER = ENTITIES.registerEntityType(
            "halloweenmonster",
            HalloweenMonsterEntity::new,
            MobCategory.MONSTER,
            entityTypeBuilder -> entityTypeBuilder.sized(1.4F, 2.4F).clientTrackingRange(10).updateInterval(3)
    );

    /**
     * Syncs every 2 ticks instead of 3, and passengerAttachments places a rider's seat 1.95 blocks
     * up and 0.55 blocks along the entity's local z axis from its position.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<MissGreenwoodEntity>> MISS_GREENWOOD = ENTITIES.registerEntityType(
            "miss_greenwood",
            MissGreenwoodEntity::new,
            MobCategory.MONSTER,
            entityTypeBuilder -> entityTypeBuilder
                    .sized(1.3F, 2.2F)
                    .clientTrackingRange(10)
                    .updateInterval(2)
                    .passengerAttachments(new Vec3(0, 1.95, 0.55))
    );

    /**
     * Shares the creature settings of the small characters but stands 1.8 blocks tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GreenwoodGrannyEntity>> GREENWOOD_GRANNY = ENTITIES.registerEntityType(
            "greenwood_granny",
            GreenwoodGrannyEntity::new,
            MobCategory.CREATURE,
            entityTypeBuilder -> entityTypeBuilder.sized(0.6F, 1.8F).clientTrackingRange(8).updateInterval(3)
    );

    /**
     * Tallest hitbox in this class at 2.7 blocks, synced every 2 ticks like MISS_GREENWOOD.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TatamoroEntity>> TATAMORO = ENTITIES.registerEntityType(
            "tatamoro",
            TatamoroEntity::new,
            MobCategory.MONSTER,
            entityTypeBuilder -> entityTypeBuilder.sized(1.1F, 2.7F).clientTrackingRange(10).updateInterval(2)
    );

    /**
     * MISC type with a 0.5 block cube hitbox, tracked only within 4 chunks and synced every 10
     * ticks; it has no entry in registerEntityAttribute.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BigSnowball>> BIG_SNOWBALL = ENTITIES.registerEntityType(
            "big_snowball",
            BigSnowball::new,
            MobCategory.MISC,
            entityTypeBuilder -> entityTypeBuilder.sized(0.5F, 0.5F).clientTrackingRange(4).updateInterval(10)
    );

    /**
     * Uses the same size, range and sync interval as BIG_SNOWBALL and likewise receives no
     * attributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HalloweenFangs>> HALLOWEEN_FANGS = ENTITIES.registerEntityType(
            "halloween_fangs",
            HalloweenFangs::new,
            MobCategory.MISC,
            entityTypeBuilder -> entityTypeBuilder.sized(0.5F, 0.5F).clientTrackingRange(4).updateInterval(10)
    );
}
