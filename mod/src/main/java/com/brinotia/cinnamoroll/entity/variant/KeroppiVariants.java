/*
 * Names the Keroppi variant registry and the three variant ids the code refers to: temperate, warm
 * and cold. Temperate is the fallback DEFAULT.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * 【青蛙】变种注册键
 */
public class KeroppiVariants {
    /**
     * Must stay above the entry keys, because static fields initialize top to bottom and createKey
     * reads this field.
     */
    public static final ResourceKey<Registry<KeroppiVariant>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("cinnamoroll_friends", "keroppi_variant"));

    public static final ResourceKey<KeroppiVariant> TEMPERATE = createKey("temperate");
    public static final ResourceKey<KeroppiVariant> WARM = createKey("warm");
    public static final ResourceKey<KeroppiVariant> COLD = createKey("cold");

    public static final ResourceKey<KeroppiVariant> DEFAULT = TEMPERATE;

    private static ResourceKey<KeroppiVariant> createKey(String id) {
        return ResourceKey.create(REGISTRY_KEY, Identifier.fromNamespaceAndPath("cinnamoroll_friends", id));
    }
}
