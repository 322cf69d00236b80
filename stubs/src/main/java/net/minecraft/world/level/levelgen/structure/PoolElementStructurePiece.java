// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A piece that places one template-pool element. */
public class PoolElementStructurePiece extends StructurePiece {
    /** Stand-in piece kind for pool pieces (saving pieces is not modelled). */
    public static final StructurePieceType JIGSAW = (context, tag) -> {
        // This always throws, so a saved pool piece cannot be read back; in Minecraft this piece
        // type rebuilds the piece from its saved tag.
        throw new IllegalStateException("pool pieces are not loaded from saves in the stand-in");
    };

    private final StructureTemplateManager templateManager;
    protected final StructurePoolElement element;
    protected BlockPos position;
    private final int groundLevelDelta;
    protected final Rotation rotation;
    private final LiquidSettings liquidSettings;

    public PoolElementStructurePiece(StructureTemplateManager templateManager, StructurePoolElement element, BlockPos position,
                                     int groundLevelDelta, Rotation rotation, BoundingBox box, LiquidSettings liquidSettings) {
        super(JIGSAW, 0, box);
        this.templateManager = templateManager;
        this.element = element;
        this.position = position;
        this.groundLevelDelta = groundLevelDelta;
        this.rotation = rotation;
        this.liquidSettings = liquidSettings;
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        element.place(templateManager, level, structureManager, generator, position, pivot, rotation, chunkBox, random, liquidSettings);
    }

    @Override
    public void move(int dx, int dy, int dz) {
        super.move(dx, dy, dz);
        position = new BlockPos(position.getX() + dx, position.getY() + dy, position.getZ() + dz);
    }

    public StructurePoolElement getElement() {
        return element;
    }

    public BlockPos getPosition() {
        return position;
    }

    @Override
    public Rotation getRotation() {
        return rotation;
    }

    @Override
    public String toString() {
        return "PoolElementStructurePiece<" + element + " at " + position + " " + rotation + ">";
    }
}
