/*
 * Makes codecs for registry entry holders, each bound to one registry chosen by its key.
 */
package com.brinotia.cinnamoroll.util;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.codec.RegistryFixedCodec;
import net.minecraft.resources.ResourceKey;

/**
 * 工具类：封装 Mojang Codec 相关操作
 *
 * 使用 {@link RegistryFixedCodec} 创建固定注册表的 Codec
 */
public class CnmCodecs {

    /**
     * The type parameter ties the holder type to the registry key's entry type.
     */
    public static <T> Codec<Holder<T>> fixed(ResourceKey<Registry<T>> registryKey) {
        return RegistryFixedCodec.create(registryKey);
    }
}
