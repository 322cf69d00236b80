// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.client.model.ao;

import net.minecraft.client.renderer.block.BlockModelLighter;

/** NeoForge's lighter, the one the game uses for block models; mods extend it to change how quads are lit. */
public class EnhancedBlockModelLighter extends BlockModelLighter {
    public EnhancedBlockModelLighter() {
    }
}
