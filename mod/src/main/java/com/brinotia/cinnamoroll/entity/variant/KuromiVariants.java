/*
 * Holds the key of the Kuromi variant registry and the resource keys of its five named entries,
 * all in the cinnamoroll_friends namespace.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Kuromi 变体资源键管理
 */
public class KuromiVariants {

    /** 数据驱动注册表 */
    public static final ResourceKey<Registry<KuromiVariant>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi_variant"));

    /* ——— 资源键 ——— */
    public static final ResourceKey<KuromiVariant> NORMAL = createKey("normal");
    public static final ResourceKey<KuromiVariant> BLACK  = createKey("black");
    public static final ResourceKey<KuromiVariant> PURPLE = createKey("purple");
    public static final ResourceKey<KuromiVariant> SHINY  = createKey("shiny");
    public static final ResourceKey<KuromiVariant> TEAL   = createKey("teal");

    /**
     * This is an alias of NORMAL. Paths such as "normal" recur in the other variant registries,
     * but the keys stay distinct because each key records its registry.
     */
    public static final ResourceKey<KuromiVariant> DEFAULT = NORMAL;

    /**
     * Called during static initialization, so it depends on REGISTRY_KEY being declared above the
     * key constants.
     */
    private static ResourceKey<KuromiVariant> createKey(String id) {
        return ResourceKey.create(
                REGISTRY_KEY,
                Identifier.fromNamespaceAndPath("cinnamoroll_friends", id));
    }
}
