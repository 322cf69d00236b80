// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.color.block;

import net.minecraft.world.level.block.state.BlockState;

/** Gives the ARGB tint of a block's tinted faces. */
public interface BlockTintSource {
    int color(BlockState state);
}
