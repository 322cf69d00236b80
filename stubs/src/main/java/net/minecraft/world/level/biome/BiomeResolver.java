// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** Gives the biome at quart (block / 4) coordinates (added by the worldgen area). */
@FunctionalInterface
public interface BiomeResolver {
    Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);
}
