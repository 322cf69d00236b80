/*
 * Returns a block model lighter. It tries CnmSpectrumLighter first and falls back to a plain
 * BlockModelLighter if construction throws anything, errors included.
 */
package com.brinotia.cinnamoroll.coremod;

import com.brinotia.cinnamoroll.client.render.CnmSpectrumLighter;

import net.minecraft.client.renderer.block.BlockModelLighter;

public final class CnmSpectrumLighterFactory {
    private CnmSpectrumLighterFactory() {
    }

    /**
     * 自定义 lighter 构造失败时退回原版实现。
     */
    public static BlockModelLighter get() {
        try {
            return new CnmSpectrumLighter();
        } catch (Throwable t) {
            return new BlockModelLighter();
        }
    }
}
