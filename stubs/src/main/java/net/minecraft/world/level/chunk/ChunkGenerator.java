// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** The flat generator: terrain is the level's blocks when one is given, else flat ground to y 63. */
public class ChunkGenerator {
    private final LevelReader terrain;

    public ChunkGenerator() {
        this(null);
    }

    public ChunkGenerator(LevelReader terrain) {
        this.terrain = terrain;
    }

    /** The first free y above the terrain at (x, z). */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
        if (terrain != null) return terrain.getHeight(type, x, z);
        return net.minecraft.world.level.Level.GROUND_Y + 1;
    }

    public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
        return getBaseHeight(x, z, type, heightAccessor, randomState);
    }
}
