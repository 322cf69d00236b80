/*
 * Names the Pochacco variant registry and its single variant id, normal, which also serves as
 * DEFAULT.
 */
package com.brinotia.cinnamoroll.entity.variant;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * 【小狗】变种注册键（即帕恰可 Pochacco）
 */
public class PochaccoVariants {
    /**
     * Declared before NORMAL because static fields initialize top to bottom and createKey reads
     * this field.
     */
    public static final ResourceKey<Registry<PochaccoVariant>> REGISTRY_KEY =
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pochacco_variant"));

    public static final ResourceKey<PochaccoVariant> NORMAL = createKey("normal");

    public static final ResourceKey<PochaccoVariant> DEFAULT = NORMAL;

    private static ResourceKey<PochaccoVariant> createKey(String id) {
        return ResourceKey.create(REGISTRY_KEY, Identifier.fromNamespaceAndPath("cinnamoroll_friends", id));
    }
}
