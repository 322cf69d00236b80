/*
 * Declares the registry key for Pompompurin variants and the keys of three built-in variants
 * (normal, green, blue), all in the cinnamoroll_friends namespace.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class PompompurinVariants {

    public static final ResourceKey<Registry<PompompurinVariant>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pompompurin_variant"));

    /**
     * REGISTRY_KEY must stay above these fields: static fields initialise in text order, and
     * createKey reads it.
     */
    public static final ResourceKey<PompompurinVariant> NORMAL = createKey("normal");
    public static final ResourceKey<PompompurinVariant> GREEN = createKey("green");
    public static final ResourceKey<PompompurinVariant> BLUE = createKey("blue");

    public static final ResourceKey<PompompurinVariant> DEFAULT = NORMAL;

    private static ResourceKey<PompompurinVariant> createKey(String id) {
        return ResourceKey.create(REGISTRY_KEY, Identifier.fromNamespaceAndPath("cinnamoroll_friends", id));
    }
}
