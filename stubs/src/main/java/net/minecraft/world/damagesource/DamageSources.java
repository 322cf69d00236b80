// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jspecify.annotations.Nullable;

/** Builds DamageSources from the damage types in a level's registries. */
public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.<DamageType>lookup(Registries.DAMAGE_TYPE)
                .orElseGet(() -> new MappedRegistry<>(Registries.DAMAGE_TYPE));
        DamageTypes.bootstrap(damageTypes);
    }

    /** The registry's entry for the key; a damage type the data does not define fails, as in the game. */
    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return damageTypes.get(key).orElseThrow(() -> new IllegalStateException("Missing damage type: " + key));
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(holder(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(holder(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        return new DamageSource(holder(key), directEntity, causingEntity);
    }

    public DamageSource generic() { return source(DamageTypes.GENERIC); }

    public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }

    public DamageSource fall() { return source(DamageTypes.FALL); }

    public DamageSource magic() { return source(DamageTypes.MAGIC); }

    public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }

    public DamageSource thrown(Entity projectile, @Nullable Entity thrower) {
        return source(DamageTypes.THROWN, projectile, thrower);
    }
}
