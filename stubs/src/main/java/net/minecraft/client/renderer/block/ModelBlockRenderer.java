// Stand-in for the Minecraft host: the block renderer the mod's coremod names, written from it.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.List;

/** Draws blocks' baked models, each quad lit by the block lighter it makes (smooth lighting, the game's default). */
public class ModelBlockRenderer {
    private final BlockModelLighter lighter = new BlockModelLighter();

    /** The block's quads (in the model's order), each with its corners' colour and light as the lighter set them. */
    public List<QuadInstance> tesselateBlock(BlockAndTintGetter level, QuadCollection model, BlockState state, BlockPos pos) {
        List<QuadInstance> drawn = new ArrayList<>();
        for (BakedQuad quad : model.getAll()) {
            QuadInstance instance = new QuadInstance();
            lighter.prepareQuadAmbientOcclusion(level, state, pos, quad, instance);
            drawn.add(instance);
        }
        return drawn;
    }
}
