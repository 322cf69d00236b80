// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * Builds a jigsaw structure from its start pool. Stand-in: templates carry no jigsaw connectors, so the
 * result is the start piece alone (a random element of the start pool, randomly rotated, optionally
 * lifted onto the heightmap at its centre).
 */
public final class JigsawPlacement {
    private JigsawPlacement() {}

    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context,
                                                               Holder<StructureTemplatePool> startPool,
                                                               Optional<Identifier> startJigsawName,
                                                               int maxDepth,
                                                               BlockPos startPos,
                                                               boolean useExpansionHack,
                                                               Optional<Heightmap.Types> projectStartToHeightmap,
                                                               JigsawStructure.MaxDistance maxDistanceFromCenter,
                                                               PoolAliasLookup aliasLookup,
                                                               DimensionPadding dimensionPadding,
                                                               LiquidSettings liquidSettings) {
        var random = context.random();
        Rotation rotation = Rotation.values()[random.nextInt(Rotation.values().length)];
        StructurePoolElement element = startPool.value().getRandomTemplate(random);
        if (element == null) return Optional.empty();
        var templates = context.structureTemplateManager();
        BoundingBox box = element.getBoundingBox(templates, startPos, rotation);
        int centerX = (box.maxX() + box.minX()) / 2;
        int centerZ = (box.maxZ() + box.minZ()) / 2;
        int y = startPos.getY();
        if (projectStartToHeightmap.isPresent()) {
            y += context.chunkGenerator().getFirstFreeHeight(centerX, centerZ, projectStartToHeightmap.get(),
                    context.heightAccessor(), context.randomState());
        }
        int dy = y - startPos.getY();
        BlockPos piecePos = new BlockPos(startPos.getX(), y, startPos.getZ());
        BoundingBox pieceBox = box.moved(0, dy, 0);
        PoolElementStructurePiece piece = new PoolElementStructurePiece(templates, element, piecePos, 0, rotation, pieceBox, liquidSettings);
        return Optional.of(new Structure.GenerationStub(new BlockPos(centerX, y, centerZ), builder -> builder.addPiece(piece)));
    }
}
