/*
 * Base class for jigsaw structures that expand from a start template pool. findGenerationPoint
 * resolves the pool and runs JigsawPlacement from the chunk's corner, projected to the surface.
 * afterPlace walks every placed piece and passes each single-template piece's path and bounding
 * box to queueSpawn, which subclasses implement. The pool key and depth come from the constructor.
 */
package com.brinotia.cinnamoroll.structure;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * 从 start_pool 做 jigsaw 展开的结构（祖奶奶木屋、鬼岛）：放置后把每个单模板 piece
 * 交给 {@link #queueSpawn} 排队生成它的居民或 boss。
 */
public abstract class CnmPoolStructure extends Structure {
    protected final ResourceKey<StructureTemplatePool> startPool;
    /** jigsaw 深度 0..20。 */
    protected final int maxDepth;

    /**
     * maxDepth is passed unchanged to JigsawPlacement as the expansion depth.
     */
    protected CnmPoolStructure(StructureSettings settings, ResourceKey<StructureTemplatePool> startPool, int maxDepth) {
        super(settings);
        this.startPool = startPool;
        this.maxDepth = maxDepth;
    }

    /** Queues what the placed single-template piece holds; called once per chunk for every piece. */
    protected abstract void queueSpawn(WorldGenLevel level, String templatePath, BoundingBox box);

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos here = context.chunkPos();
        // 起点取区块最小角，y 由 WORLD_SURFACE_WG 投影决定（海上即水面）。
        BlockPos anchor = new BlockPos(here.getMinBlockX(), 0, here.getMinBlockZ());

        // The start pool is looked up in the world's registries.
        StructureTemplatePool pool = context.registryAccess()
                .lookup(Registries.TEMPLATE_POOL)
                .flatMap(reg -> reg.getOptional(startPool))
                .orElse(null);
        // 起始池不存在：本区块不生成，不报错。
        if (pool == null) {
            return Optional.empty();
        }

        // No start jigsaw name and no expansion hack are used. Pieces may lie at most 80 blocks
        // horizontally from the start, and there are no pool aliases or padding. Waterlogging is
        // applied to placed blocks.
        return JigsawPlacement.addPieces(
                context,
                Holder.direct(pool),
                Optional.empty(),
                maxDepth,
                anchor,
                false,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG),
                new JigsawStructure.MaxDistance(80),
                PoolAliasLookup.EMPTY,
                DimensionPadding.ZERO,
                LiquidSettings.APPLY_WATERLOGGING);
    }

    @Override
    public void afterPlace(WorldGenLevel level, StructureManager structureManager,
                           ChunkGenerator chunkGenerator, RandomSource random,
                           BoundingBox feedBox, ChunkPos chunkPos, PiecesContainer pieces) {
        // The base placement logic runs before any spawns are queued.
        super.afterPlace(level, structureManager, chunkGenerator, random, feedBox, chunkPos, pieces);
        // 每个区块都会调用一次；处理器按包围盒中心去重。
        for (StructurePiece piece : pieces.pieces()) {
            // Only single-template pool pieces carry a template location; other piece and element
            // kinds are skipped.
            if (piece instanceof PoolElementStructurePiece p
                    && p.getElement() instanceof SinglePoolElement sp) {
                // Only the path of the template id is passed, so an id ns:a/b reaches queueSpawn
                // as "a/b".
                queueSpawn(level, sp.getTemplateLocation().getPath(), p.getBoundingBox());
            }
        }
    }
}
