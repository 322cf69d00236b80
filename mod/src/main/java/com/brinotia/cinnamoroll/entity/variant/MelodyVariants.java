/*
 * Holds the Melody variant registry key and the resource keys of four named entries, with DEFAULT
 * pointing at NORMAL.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MelodyVariants {

    /** 注册表键 */
    public static final ResourceKey<Registry<MelodyVariant>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "melody_variant"));

    /* ===== 资源键 ===== */
    public static final ResourceKey<MelodyVariant> NORMAL = createKey("normal");
    public static final ResourceKey<MelodyVariant> RED    = createKey("red");
    public static final ResourceKey<MelodyVariant> YELLOW = createKey("yellow");
    public static final ResourceKey<MelodyVariant> SHINY  = createKey("shiny");

    /**
     * This is the same key instance as NORMAL, that is, cinnamoroll_friends:normal in the Melody
     * registry.
     */
    public static final ResourceKey<MelodyVariant> DEFAULT = NORMAL;

    /**
     * Used by the static initializers below REGISTRY_KEY. Moving REGISTRY_KEY after them would
     * pass null here.
     */
    private static ResourceKey<MelodyVariant> createKey(String id) {
        return ResourceKey.create(
                REGISTRY_KEY,
                Identifier.fromNamespaceAndPath("cinnamoroll_friends", id));
    }
}
