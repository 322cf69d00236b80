// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Fills a quad's per-corner light and colour before it is drawn. */
public class BlockModelLighter {
    /** Packed light for full block and sky light. */
    public static final int FULL_BRIGHT = 0xF000F0;

    /**
     * Smooth lighting. The stand-in world has no light engine, so every corner gets full light (no darkening);
     * colours come from the quad.
     */
    public void prepareQuadAmbientOcclusion(BlockAndTintGetter level, BlockState state, BlockPos pos, BakedQuad quad,
                                            QuadInstance outputInstance) {
        prepareQuadFlat(level, state, pos, FULL_BRIGHT, quad, outputInstance);
    }

    /** Flat lighting: every corner gets the block's light and the quad's own corner colour. */
    public void prepareQuadFlat(BlockAndTintGetter level, BlockState state, BlockPos pos, int lightCoords, BakedQuad quad,
                                QuadInstance outputInstance) {
        for (int i = 0; i < 4; i++) {
            outputInstance.setLightCoords(i, lightCoords);
            outputInstance.setColor(i, quad.bakedColors().color(i));
        }
    }
}
