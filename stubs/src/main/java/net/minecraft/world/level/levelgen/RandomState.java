// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen;

/** Stand-in: the per-world generation state, here just the seed. */
public record RandomState(long seed) {
}
