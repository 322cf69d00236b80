/*
 * Builds a jigsaw town from a configured start pool, then queues residents for its houses.
 * findGenerationPoint advances the context random and anchors the start at the chunk's minimum
 * corner, projected onto the worldgen surface. JigsawPlacement then assembles up to size levels of
 * pieces, each within 80 blocks horizontally of the start. The stub position is moved 160 blocks
 * along x before the biome check. After placement, afterPlace finds the magic well in the center
 * piece and hands every single-template piece, together with that well position, to
 * TownResidentSpawnHandler.
 */
package com.brinotia.cinnamoroll.structure;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.event.TownResidentSpawnHandler;
import com.brinotia.cinnamoroll.util.CnmStructureTemplates;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Iterator;
import java.util.List;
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
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.ConstantHeight;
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
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jspecify.annotations.Nullable;

/**
 * 小镇结构：以 start_pool 为起点做 jigsaw 展开，
 * 放置后为各住宅排队生成居民。
 */
public class KittyTownStructure extends Structure {

    /**
     * start_pool and size are required, so JSON missing either one fails to decode. size (0..20)
     * is the jigsaw depth, and pool_aliases defaults to an empty list.
     */
    public static final MapCodec<KittyTownStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    settingsCodec(i),
                    Codec.STRING.optionalFieldOf("default_facing", "north")
                            .forGetter(s -> s.defaultFacing),
                    Codec.intRange(0, 3).optionalFieldOf("facing_offset", 0)
                            .forGetter(s -> s.facingOffset),
                    ResourceKey.codec(Registries.TEMPLATE_POOL).fieldOf("start_pool")
                            .forGetter(s -> s.startPool),
                    Codec.intRange(0, 20).fieldOf("size").forGetter(s -> s.maxDepth),
                    Codec.list(PoolAliasBinding.CODEC)
                            .optionalFieldOf("pool_aliases", List.of())
                            .forGetter(s -> s.poolAliases))
            .apply(i, KittyTownStructure::new));

    private final String defaultFacing;
    private final int facingOffset;
    private final ResourceKey<StructureTemplatePool> startPool;
    private final int maxDepth;
    private final List<PoolAliasBinding> poolAliases;

    public KittyTownStructure(
            StructureSettings settings,
            String defaultFacing,
            int facingOffset,
            ResourceKey<StructureTemplatePool> startPool,
            int maxDepth,
            List<PoolAliasBinding> poolAliases) {
        super(settings);
        this.defaultFacing = defaultFacing;
        this.facingOffset = facingOffset;
        this.startPool = startPool;
        this.maxDepth = maxDepth;
        this.poolAliases = poolAliases;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos here = context.chunkPos();

        // 抽随机数直到命中 facing_offset 对应的份数（最多 16 次），只推进随机序列。
        int defaultQuarter = facingOffset % 4;
        // This random belongs to context, which JigsawPlacement receives below, so the number of
        // draws made here shifts its later choices.
        var random = context.random();
        // The loop stops at the first draw equal to defaultQuarter, so between 1 and 16 values are
        // consumed; because facing_offset is 0..3, the modulo changes nothing.
        for (int i = 0; i < 16; i++) {
            if (random.nextInt(4) == defaultQuarter) {
                break;
            }
        }

        // 用 ConstantHeight(0) 抽出锚点 y。
        int anchorY = ConstantHeight.ZERO.sample(
                random, new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
        // ConstantHeight.ZERO gives y 0. Since a heightmap is passed to JigsawPlacement, this y is
        // added as an offset to the surface height, which puts the start on the surface.
        BlockPos anchor = new BlockPos(here.getMinBlockX(), anchorY, here.getMinBlockZ());

        StructureTemplatePool pool = context.registryAccess()
                .lookup(Registries.TEMPLATE_POOL)
                .flatMap(reg -> reg.getOptional(startPool))
                .orElse(null);
        // A start_pool that is absent from the registry yields no town in this chunk rather than
        // an error.
        if (pool == null) {
            return Optional.empty();
        }

        // 起点取区块最小角，落地高度按 WORLD_SURFACE_WG。
        return JigsawPlacement.addPieces(
                context,
                Holder.direct(pool),
                Optional.empty(),
                maxDepth,
                anchor,
                false,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG),
                new JigsawStructure.MaxDistance(80),
                PoolAliasLookup.create(poolAliases, anchor, context.seed()),
                DimensionPadding.ZERO,
                LiquidSettings.APPLY_WATERLOGGING)
                .map(stub -> new GenerationStub(biomeAnchor(here, stub), stub.generator()));
    }

    /**
     * 重定向 biome 锚点：x 取镇区块最小 x 再加 160，z 取镇区块最小 z，
     * y 沿用拼装结果。
     */
    private static BlockPos biomeAnchor(ChunkPos townChunk, GenerationStub stub) {
        // Example: town chunk (2, -3) has minimum block (32, -48), which gives (192, y, -48). The
        // jigsaw pieces keep their assembled positions.
        return new BlockPos(
                townChunk.getMinBlockX() + 160, stub.position().getY(),
                townChunk.getMinBlockZ());
    }

    @Override
    public StructureType<?> type() {
        return CnmStructures.KITTY_TOWN.get();
    }

    /**
     * 结构放置后，先找镇中心的魔法井，再把每个单模板 piece 交给居民生成处理排队。
     */
    @Override
    public void afterPlace(WorldGenLevel level, StructureManager structureManager,
                           ChunkGenerator chunkGenerator, RandomSource random,
                           BoundingBox feedBox, ChunkPos chunkPos, PiecesContainer pieces) {
        super.afterPlace(level, structureManager, chunkGenerator, random, feedBox, chunkPos, pieces);
        // Resolved once per call; it is null when no center piece with a well is found, and it is
        // passed on unchanged.
        BlockPos townWell = findTownWell(level, pieces);
        // pieces holds every piece of the whole town, not only those in chunkPos or feedBox, so
        // each call queues every house piece.
        for (StructurePiece piece : pieces.pieces()) {
            // Pieces whose element is not a SinglePoolElement are skipped.
            if (piece instanceof PoolElementStructurePiece p
                    && p.getElement() instanceof SinglePoolElement sp) {
                // The template path is passed without its namespace (for example
                // kittytown_center), along with the piece's world bounding box.
                TownResidentSpawnHandler.queueHouseResident(
                        level, sp.getTemplateLocation().getPath(), p.getBoundingBox(), townWell);
            }
        }
    }

    /** 在镇中心模板里找魔法井方块的世界坐标；找不到返回 null。 */
    private static @Nullable BlockPos findTownWell(WorldGenLevel level, PiecesContainer pieces) {
        for (StructurePiece piece : pieces.pieces()) {
            if (!(piece instanceof PoolElementStructurePiece p
                    && p.getElement() instanceof SinglePoolElement sp)) continue;
            // This matches the path exactly, so a template with this path in another namespace
            // also matches, while one in a subdirectory does not.
            if (!sp.getTemplateLocation().getPath().equals("kittytown_center")) continue;
            StructureTemplate template = CnmStructureTemplates.of(level.getLevel())
                    .get(sp.getTemplateLocation()).orElse(null);
            // If a center template cannot be loaded, it is skipped and the search continues with
            // later pieces.
            if (template == null) continue;
            // Only the rotation is copied into the settings, so well positions come from the
            // piece's position turned by its rotation, with no mirror.
            StructurePlaceSettings ps = new StructurePlaceSettings().setRotation(p.getRotation());
            var list = template.filterBlocks(p.getPosition(), ps, CnmModBlocks.MAGIC_WELL.get());
            Iterator<StructureTemplate.StructureBlockInfo> iter = list.iterator();
            // Returns the first magic well found in the first loadable center piece.
            if (iter.hasNext()) return iter.next().pos();
        }
        return null;
    }
}
