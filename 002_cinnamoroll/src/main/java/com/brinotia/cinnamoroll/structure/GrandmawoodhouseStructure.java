package com.brinotia.cinnamoroll.structure;

import com.brinotia.cinnamoroll.event.TownResidentSpawnHandler;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * 祖奶奶的林中木屋：从 start_pool 做 jigsaw 展开（通常只有 grandmawoodhouse 一个模板），
 * 放置后为木屋排队生成姥姥（躺在红床上）。
 */
public class GrandmawoodhouseStructure extends Structure {

    /** start_pool 和 size 必填，size 为 jigsaw 深度 0..20。 */
    public static final MapCodec<GrandmawoodhouseStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    settingsCodec(i),
                    ResourceKey.codec(Registries.TEMPLATE_POOL).fieldOf("start_pool")
                            .forGetter(s -> s.startPool),
                    Codec.intRange(0, 20).fieldOf("size").forGetter(s -> s.maxDepth))
            .apply(i, GrandmawoodhouseStructure::new));

    private final ResourceKey<StructureTemplatePool> startPool;
    private final int maxDepth;

    public GrandmawoodhouseStructure(
            StructureSettings settings,
            ResourceKey<StructureTemplatePool> startPool,
            int maxDepth) {
        super(settings);
        this.startPool = startPool;
        this.maxDepth = maxDepth;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos here = context.chunkPos();
        // 起点取区块最小角，y 由 WORLD_SURFACE_WG 投影决定。
        BlockPos anchor = new BlockPos(here.getMinBlockX(), 0, here.getMinBlockZ());

        StructureTemplatePool pool = context.registryAccess()
                .lookup(Registries.TEMPLATE_POOL)
                .flatMap(reg -> reg.getOptional(startPool))
                .orElse(null);
        // 起始池不存在：本区块不生成，不报错。
        if (pool == null) {
            return Optional.empty();
        }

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
    public StructureType<?> type() {
        return CnmStructures.GRANDMAWOODHOUSE.get();
    }

    /**
     * 每个单模板 piece 交给居民生成处理排队；只有 grandmawoodhouse 模板会排上姥姥。
     * 不在小镇里，所以没有魔法井（townWell 为 null）。
     */
    @Override
    public void afterPlace(WorldGenLevel level, StructureManager structureManager,
                           ChunkGenerator chunkGenerator, RandomSource random,
                           BoundingBox feedBox, ChunkPos chunkPos, PiecesContainer pieces) {
        super.afterPlace(level, structureManager, chunkGenerator, random, feedBox, chunkPos, pieces);
        // 每个区块都会调用一次；处理器按包围盒中心去重。
        for (StructurePiece piece : pieces.pieces()) {
            if (piece instanceof PoolElementStructurePiece p
                    && p.getElement() instanceof SinglePoolElement sp) {
                TownResidentSpawnHandler.queueHouseResident(
                        level, sp.getTemplateLocation().getPath(), p.getBoundingBox(), null);
            }
        }
    }
}
