// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

/** Decides which chunks a structure set may start in. */
public abstract class StructurePlacement {
    private final int salt;
    private final float frequency;

    protected StructurePlacement(int salt, float frequency) {
        this.salt = salt;
        this.frequency = frequency;
    }

    public int salt() {
        return salt;
    }

    public float frequency() {
        return frequency;
    }

    /** The chunk is a start candidate of the grid and passes the frequency roll. */
    public boolean isStructureChunk(long seed, int chunkX, int chunkZ) {
        if (!isPlacementChunk(new ChunkGeneratorStructureState(seed), chunkX, chunkZ)) return false;
        if (frequency >= 1.0F) return true;
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(seed, chunkX, chunkZ, salt);
        return random.nextFloat() < frequency;
    }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState structureState, int chunkX, int chunkZ);
}
