/*
 * Holds the key of the variant datapack registry and keys for five named variants, all in the
 * cinnamoroll_friends namespace. A key only resolves if the loaded datapacks contain an entry with
 * that id.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class CinnamorollVariants {
    /**
     * Must stay above the variant keys, since createKey reads it during static initialisation and
     * would otherwise see null.
     */
    public static final ResourceKey<Registry<CinnamorollVariant>> REGISTRY_KEY = ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll_variant"));

    public static final ResourceKey<CinnamorollVariant> NORMAL = createKey("normal");
    public static final ResourceKey<CinnamorollVariant> PINK = createKey("pink");
    public static final ResourceKey<CinnamorollVariant> BLUE = createKey("blue");
    public static final ResourceKey<CinnamorollVariant> SHINY = createKey("shiny");
    public static final ResourceKey<CinnamorollVariant> MINT = createKey("mint");
    /**
     * Alias of NORMAL, not a separate entry.
     */
    public static final ResourceKey<CinnamorollVariant> DEFAULT = NORMAL;

    private static ResourceKey<CinnamorollVariant> createKey(String path) {
        return ResourceKey.create(REGISTRY_KEY, Identifier.fromNamespaceAndPath("cinnamoroll_friends", path));
    }
}
