// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** The vertical range generation works in. */
public class WorldGenerationContext {
    private final int minY;
    private final int height;

    public WorldGenerationContext(ChunkGenerator generator, LevelHeightAccessor heightAccessor) {
        this.minY = heightAccessor.getMinY();
        this.height = heightAccessor.getHeight();
    }

    public int getGenDepth() {
        return height;
    }
}
