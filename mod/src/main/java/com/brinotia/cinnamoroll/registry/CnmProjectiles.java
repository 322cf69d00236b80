/*
 * Declares a custom NeoForge registry, cinnamoroll_friends:projectile_type, whose entries are
 * factories for ModProjectile. It registers two entries, snowball and big_snowball. register
 * creates the registry and attaches the deferred register to the given event bus.
 */
package com.brinotia.cinnamoroll.registry;

import com.brinotia.cinnamoroll.entity.projectile.BigSnowballProjectile;
import com.brinotia.cinnamoroll.entity.projectile.ModProjectile;
import com.brinotia.cinnamoroll.entity.projectile.SnowballProjectile;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's own projectile registry; variant data names its entries (e.g. "cinnamoroll_friends:snowball").
 */
public class CnmProjectiles {
    public static final ResourceKey<Registry<Supplier<ModProjectile>>> PROJECTILE_TYPE =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("cinnamoroll_friends", "projectile_type"));

    public static final DeferredRegister<Supplier<ModProjectile>> PROJECTILES =
            DeferredRegister.create(PROJECTILE_TYPE, "cinnamoroll_friends");

    /**
     * The stored value is a Supplier, so each get() on it builds a new SnowballProjectile.
     */
    public static final DeferredHolder<Supplier<ModProjectile>, Supplier<ModProjectile>> SNOWBALL =
            PROJECTILES.register("snowball", () -> SnowballProjectile::new);

    public static final DeferredHolder<Supplier<ModProjectile>, Supplier<ModProjectile>> BIG_SNOWBALL =
            PROJECTILES.register("big_snowball", () -> BigSnowballProjectile::new);

    public static void register(IEventBus bus) {
        // makeRegistry creates the custom registry with default builder settings so the deferred
        // entries have somewhere to go; the entries are then added through the bus.
        PROJECTILES.makeRegistry(builder -> {});
        PROJECTILES.register(bus);
    }
}
