// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** One choice of a template pool. */
public abstract class StructurePoolElement {
    /**
     * This stub offers no projection and no ground level delta, which Minecraft's pool elements
     * provide with a default delta of one.
     */
    public abstract BoundingBox getBoundingBox(StructureTemplateManager templateManager, BlockPos position, Rotation rotation);

    public abstract boolean place(StructureTemplateManager templateManager, WorldGenLevel level, StructureManager structureManager,
                                  ChunkGenerator generator, BlockPos position, BlockPos pivot, Rotation rotation,
                                  BoundingBox chunkBox, RandomSource random, LiquidSettings liquidSettings);
}
