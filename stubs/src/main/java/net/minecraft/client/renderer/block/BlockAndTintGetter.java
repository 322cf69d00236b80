// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.block;

/** A block view that can also give block tints (the client level is one). */
public interface BlockAndTintGetter extends net.minecraft.world.level.BlockGetter {
}
