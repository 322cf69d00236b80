/*
 * Builds the resource key for the variant registry under the cinnamoroll_friends namespace, and
 * one key per variant inside it.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class CnmVariants {
    /**
     * Static fields initialize in textual order, so this must stay above the variant keys;
     * createKey reads it and would receive null if it came later.
     */
    public static final ResourceKey<Registry<CinnamorollVariant>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll_variant"));

    public static final ResourceKey<CinnamorollVariant> NORMAL = createKey("normal");
    public static final ResourceKey<CinnamorollVariant> PINK = createKey("pink");
    public static final ResourceKey<CinnamorollVariant> BLUE = createKey("blue");
    public static final ResourceKey<CinnamorollVariant> SHINY = createKey("shiny");

    /**
     * Alias of NORMAL, the same key object rather than a separate registry entry.
     */
    public static final ResourceKey<CinnamorollVariant> DEFAULT = NORMAL;

    private static ResourceKey<CinnamorollVariant> createKey(String path) {
        return ResourceKey.create(REGISTRY_KEY, Identifier.fromNamespaceAndPath("cinnamoroll_friends", path));
    }
}
