// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Builds a jigsaw structure from its start pool: a random element of the start pool, randomly rotated,
 * optionally lifted onto the heightmap at its centre; then, up to maxDepth, each piece's jigsaw blocks draw
 * a piece from their pool whose jigsaw (named as the target, facing back) joins them, rotated to fit, kept
 * where it overlaps no other piece and stays within the max distance of the start.
 */
public final class JigsawPlacement {
    private JigsawPlacement() {}

    /**
     * The startJigsawName, useExpansionHack, aliasLookup and dimensionPadding arguments are
     * ignored in this stub, and only the horizontal limit of maxDistanceFromCenter is checked;
     * Minecraft uses them to pick the start jigsaw, widen the start box for the expansion hack,
     * rename pools, keep pieces clear of the build height limits and bound pieces vertically.
     */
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
        // This stub gives every piece a ground level delta of 0, while Minecraft passes the
        // element's own ground level delta.
        PoolElementStructurePiece piece = new PoolElementStructurePiece(templates, element, piecePos, 0, rotation, pieceBox, liquidSettings);
        List<PoolElementStructurePiece> pieces = new ArrayList<>(List.of(piece));
        var pools = context.registryAccess().lookup(Registries.TEMPLATE_POOL).orElse(null);
        ArrayDeque<Map.Entry<PoolElementStructurePiece, Integer>> open = new ArrayDeque<>();
        open.add(Map.entry(piece, 0));
        while (!open.isEmpty() && pools != null) {
            var next = open.poll();
            if (next.getValue() >= maxDepth) continue;
            for (StructureTemplate.JigsawBlockInfo jigsaw : jigsaws(templates, next.getKey().getElement(),
                    next.getKey().getPosition(), next.getKey().getRotation())) {
                // The pool name is looked up as written, while Minecraft first passes it through
                // the alias lookup.
                StructureTemplatePool pool = pools.getOptional(ResourceKey.create(Registries.TEMPLATE_POOL, jigsaw.pool())).orElse(null);
                if (pool == null) continue;
                // When no element fits, this stub leaves the jigsaw unfilled, while Minecraft also
                // tries the pool's fallback pool.
                PoolElementStructurePiece child = attach(templates, pool, jigsaw, random, pieces, centerX, centerZ,
                        maxDistanceFromCenter.horizontal(), liquidSettings);
                if (child != null) {
                    pieces.add(child);
                    open.add(Map.entry(child, next.getValue() + 1));
                }
            }
        }
        return Optional.of(new Structure.GenerationStub(new BlockPos(centerX, y, centerZ), builder -> pieces.forEach(builder::addPiece)));
    }

    private static List<StructureTemplate.JigsawBlockInfo> jigsaws(StructureTemplateManager templates, StructurePoolElement element,
                                                                   BlockPos pos, Rotation rotation) {
        if (!(element instanceof SinglePoolElement single)) return List.of();
        return templates.getOrCreate(single.getTemplateLocation()).getJigsaws(pos, rotation);
    }

    /** The first pool element and rotation (in shuffled order) whose jigsaw joins this one and whose box fits. */
    private static PoolElementStructurePiece attach(StructureTemplateManager templates, StructureTemplatePool pool,
                                                    StructureTemplate.JigsawBlockInfo parent, RandomSource random,
                                                    List<PoolElementStructurePiece> placed, int centerX, int centerZ,
                                                    int maxDistance, LiquidSettings liquidSettings) {
        List<StructurePoolElement> elements = new ArrayList<>(pool.getTemplates());
        Collections.shuffle(elements, new Random(random.nextLong()));
        BlockPos joint = parent.pos().relative(parent.front());
        for (StructurePoolElement element : elements) {
            List<Rotation> rotations = new ArrayList<>(List.of(Rotation.values()));
            Collections.shuffle(rotations, new Random(random.nextLong()));
            for (Rotation rotation : rotations) {
                for (StructureTemplate.JigsawBlockInfo own : jigsaws(templates, element, BlockPos.ZERO, rotation)) {
                    if (!own.name().equals(parent.target()) || own.front() != parent.front().getOpposite()) continue;
                    BlockPos at = joint.subtract(own.pos());
                    BoundingBox box = element.getBoundingBox(templates, at, rotation);
                    boolean free = placed.stream().noneMatch(p -> p.getBoundingBox().intersects(box));
                    boolean near = Math.abs(box.getCenter().getX() - centerX) <= maxDistance
                            && Math.abs(box.getCenter().getZ() - centerZ) <= maxDistance;
                    if (free && near) {
                        return new PoolElementStructurePiece(templates, element, at, 0, rotation, box, liquidSettings);
                    }
                }
            }
        }
        return null;
    }
}
