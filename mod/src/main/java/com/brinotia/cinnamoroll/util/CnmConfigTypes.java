/*
 * One place to pick the config type for the mod's common settings.
 */
package com.brinotia.cinnamoroll.util;

import net.neoforged.fml.config.ModConfig;

/**
 * 统一管理配置类型入口。
 */
public final class CnmConfigTypes {
    /**
     * Private constructor, so the class is never instantiated.
     */
    private CnmConfigTypes() {
    }

    public static ModConfig.Type common() {
        // 使用 SYNCED 类型，使客户端与服务端的配置值保持一致。
        return ModConfig.Type.SYNCED;
    }
}
