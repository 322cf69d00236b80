/*
 * Holds the Hello Kitty variant registry key and the resource keys of its named entries, all in
 * the cinnamoroll_friends namespace.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class HelloKittyVariants {

    /** 注册表键（命名空间为 cinnamoroll_friends） */
    public static final ResourceKey<Registry<HelloKittyVariant>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hello_kitty_variant"));

    /* ===== 资源键 ===== */
    public static final ResourceKey<HelloKittyVariant> NORMAL = createKey("normal");
    public static final ResourceKey<HelloKittyVariant> RED    = createKey("red");
    public static final ResourceKey<HelloKittyVariant> PINK   = createKey("pink");
    public static final ResourceKey<HelloKittyVariant> SHINY  = createKey("shiny");

    /**
     * This is the same key object as NORMAL, that is, cinnamoroll_friends:normal.
     */
    public static final ResourceKey<HelloKittyVariant> DEFAULT = NORMAL;

    /**
     * Runs during static initialization, so REGISTRY_KEY must stay declared above the key
     * constants or it would still be null here. Building a key adds no registry entry.
     */
    private static ResourceKey<HelloKittyVariant> createKey(String id) {
        return ResourceKey.create(
                REGISTRY_KEY,
                Identifier.fromNamespaceAndPath("cinnamoroll_friends", id));
    }
}
