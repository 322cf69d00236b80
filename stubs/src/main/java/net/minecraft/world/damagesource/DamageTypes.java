// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.damagesource;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;

/** The vanilla damage type keys the host uses, and their vanilla entries. */
public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> THROWN = key("thrown");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }

    /** Registers the vanilla entries that the registry does not hold yet. */
    public static void bootstrap(Registry<DamageType> registry) {
        // Keys the registry already holds are skipped, and the tag is bound only while it is
        // empty. The game's bootstrap instead registers every vanilla type into a data-generation
        // context and takes tag members from data files.
        add(registry, GENERIC, "generic", 0.0F);
        add(registry, GENERIC_KILL, "genericKill", 0.0F);
        add(registry, FELL_OUT_OF_WORLD, "outOfWorld", 0.0F);
        add(registry, FALL, "fall", 0.0F);
        add(registry, MAGIC, "magic", 0.0F);
        add(registry, MOB_ATTACK, "mob", 0.1F);
        add(registry, PLAYER_ATTACK, "player", 0.1F);
        add(registry, THROWN, "thrown", 0.1F);
        add(registry, MOB_PROJECTILE, "mob", 0.1F);
        if (registry.get(DamageTypeTags.BYPASSES_INVULNERABILITY).isEmpty()) {
            registry.bindTag(DamageTypeTags.BYPASSES_INVULNERABILITY,
                    List.of(registry.get(GENERIC_KILL).orElseThrow(), registry.get(FELL_OUT_OF_WORLD).orElseThrow()));
        }
    }

    private static void add(Registry<DamageType> registry, ResourceKey<DamageType> key, String msgId, float exhaustion) {
        if (!registry.containsKey(key)) registry.register(key, new DamageType(msgId, exhaustion));
    }
}
