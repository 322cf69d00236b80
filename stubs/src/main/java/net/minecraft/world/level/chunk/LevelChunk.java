// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A 16-wide column of a level, seen through 16-high sections from the level's minimum y up. */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private LevelChunkSection[] sections;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }

    public int getMinSectionY() {
        return level.getMinY() >> 4;
    }

    public int getSectionsCount() {
        return level.getHeight() >> 4;
    }

    public int getSectionYFromSectionIndex(int index) {
        return getMinSectionY() + index;
    }

    public LevelChunkSection[] getSections() {
        if (sections == null) {
            sections = new LevelChunkSection[getSectionsCount()];
            for (int i = 0; i < sections.length; i++) {
                sections[i] = new LevelChunkSection(level, chunkPos.x(), getSectionYFromSectionIndex(i), chunkPos.z());
            }
        }
        return sections;
    }
}
