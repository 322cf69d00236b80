/*
 * Decides chunk by chunk whether to place a single-template house near a village, and turns the
 * house to face that village. findGenerationPoint rebuilds village positions from the world seed
 * on a 34-chunk random-spread grid. It keeps only chunks whose Chebyshev chunk distance to the
 * nearest village falls inside the configured band. It then checks the village's surface biome
 * against the villages structure set and scans its own 4-chunk grid, so only one qualifying
 * candidate per village wins before a probability roll. Candidate positions depend only on the
 * seed, so every chunk computes the same neighbours.
 */
package com.brinotia.cinnamoroll.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * 附着在村庄旁的单房「草坪」结构。
 *
 * 负责3件事：
 *   间距：与 nearestVillageChunk 的 chunk 距离在 min_distance..max_distance 之内
 *   距离最近：isNearestEligibleCandidate
 *          扫自家网格里 2 × max_distance 内的邻域，看有没有同样合格且更近（等距时坐标更小）的候选
 *   概率：按 probability 投硬币
 * 房子朝向最近的村庄。
 */
public class KittyHouseStructure extends Structure {

    /**
     * JSON 字段：
     *   probability        默认 0.5：每个合格的候选区块投硬币概率。
     *   min_distance       1..16  默认 5：与最近村庄中心的最小 chunk 距离（含）。
     *   max_distance       1..16  默认 9：与最近村庄中心的最大 chunk 距离（含）。
     *   default_facing     north/east/south/west  默认 north：模板未旋转时的朝向。
     *   facing_offset      0..3  默认 0：默认朝向顺时针转的 90° 份数。
     */
    public static final MapCodec<KittyHouseStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i
        .group(
            settingsCodec(i),
            Codec.FLOAT.optionalFieldOf("probability", 0.5f).forGetter(s -> s.probability),
            Codec.intRange(1, 16).optionalFieldOf("min_distance", 5)
                .forGetter(s -> s.minDistance),
            Codec.intRange(1, 16).optionalFieldOf("max_distance", 9)
                .forGetter(s -> s.maxDistance),
            Codec.STRING.optionalFieldOf("default_facing", "north")
                .forGetter(s -> s.defaultFacing),
            Codec.intRange(0, 3).optionalFieldOf("facing_offset", 0)
                .forGetter(s -> s.facingOffset)
        )
        .apply(i, KittyHouseStructure::new));

    /** 村庄采样网格：每 34 chunk 一个 cell。 */
    private static final int VILLAGE_SPACING = 34;

    /** 村庄最小间隔（chunk）。 */
    private static final int VILLAGE_SEPARATION = 8;

    /** 村庄salt。 */
    private static final int VILLAGE_SALT = 10387312;

    /** 自身采样网格：每 4 chunk 一个 cell。 */
    private static final int OWN_SPACING = 4;

    /** 自身最小间隔（chunk）。 */
    private static final int OWN_SEPARATION = 2;

    /** 各结构各自 salt 不同 */
    private static final int OWN_SALT = 712367890;

    /**
     * Compared with nextFloat(), which lies in [0,1): a value of 0 rejects every candidate, and 1
     * or more accepts every one.
     */
    private final float probability;
    /**
     * Both distance bounds are inclusive and limited to 1..16 by the codec; if min_distance
     * exceeds max_distance, no chunk passes.
     */
    private final int minDistance;
    private final int maxDistance;
    /**
     * rotationToward treats any string other than east, south or west as north.
     */
    private final String defaultFacing;
    private final int facingOffset;

    public KittyHouseStructure(
            StructureSettings settings,
            float probability,
            int minDistance,
            int maxDistance,
            String defaultFacing,
            int facingOffset) {
        super(settings);
        this.probability = probability;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.defaultFacing = defaultFacing;
        this.facingOffset = facingOffset;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos here = context.chunkPos();

        // Only the nine village cells around this chunk's cell are considered, so the chosen
        // village is the nearest of those nine.
        ChunkPos village = nearestVillageChunk(context.seed(), here);
        if (village == null) {
            return Optional.empty();
        }
        int dist = chunkDistance(here, village);
        // With the defaults 5..9, a village 4 chunks away is too close, one 10 chunks away is too
        // far, and 5 through 9 pass.
        if (dist < minDistance || dist > maxDistance) {
            return Optional.empty();
        }
        // 目标村庄所在 biome 必须被 villages 集里至少一个子结构接受。
        if (!villageWouldActuallyGenerate(context, village)) {
            return Optional.empty();
        }
        // 邻近若有同样合格且更近（等距时坐标更小）的候选，本候选退让。
        if (!isNearestEligibleCandidate(context.seed(), here, village, dist)) {
            return Optional.empty();
        }
        // The roll comes after the seed-only tests, so the random is drawn only for the winning
        // chunk. If that chunk loses its roll, the village gets no house, because its neighbours
        // have already given way.
        if (context.random().nextFloat() >= probability) {
            return Optional.empty();
        }

        // The middle block of the chunk is the minimum block + 8 on each axis.
        int cx = here.getMiddleBlockX();
        int cz = here.getMiddleBlockZ();
        // 落点取地表高度下一格。
        int topY = context.chunkGenerator().getFirstFreeHeight(
                cx, cz, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        BlockPos pos = new BlockPos(cx, topY - 1, cz);

        // Rotation is computed from the placed position toward the middle block of the village
        // chunk.
        Rotation rotation = rotationToward(pos, village);
        // The builder adds exactly one piece, and the same pos serves as both the stub position
        // and the piece origin.
        return Optional.of(new GenerationStub(pos, builder -> builder.addPiece(
                new KittyHousePiece(context.structureTemplateManager(), pos, rotation)
        )));
    }

    @Override
    public StructureType<?> type() {
        return CnmStructures.KITTY_HOUSE.get();
    }

    /**
     * 判断目标村庄在当地 biome 是否能生成。
     * <p>
     * 取目标村庄 chunk 中心地表处的 biome，遍历 villages 集的子结构，
     * 检查每个子结构 biomes 列表是否覆盖该 biome。任一命中 → 允许生成；全不命中 → 跳过。
     */
    private boolean villageWouldActuallyGenerate(GenerationContext context, ChunkPos village) {
        RegistryAccess registries = context.registryAccess();
        // Looks up minecraft:villages in this world's structure-set registry; a missing registry
        // and a missing entry both give null.
        StructureSet villages = registries
                .lookup(Registries.STRUCTURE_SET)
                .flatMap(reg -> reg.getOptional(ResourceKey.create(
                        Registries.STRUCTURE_SET, Identifier.withDefaultNamespace("villages"))))
                .orElse(null);
        if (villages == null) {
            return true; // 集未加载：宽松放行
        }
        // 取目标村庄chunk 的地面 biome。
        int bx = village.getMiddleBlockX();
        int bz = village.getMiddleBlockZ();
        int surfaceY = context.chunkGenerator().getFirstFreeHeight(
                bx, bz, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        // The biome lookup takes quart coordinates, which are block coordinates divided by 4 with
        // flooring; block x 8 becomes quart 2.
        Holder<Biome> villageBiome = context.biomeResolver().getNoiseBiome(
                QuartPos.fromBlock(bx), QuartPos.fromBlock(surfaceY), QuartPos.fromBlock(bz));

        // Only each sub-structure's biome list is checked; the village position itself comes from
        // villageCandidateChunk, not from the set's placement.
        for (StructureSet.StructureSelectionEntry entry : villages.structures()) {
            Structure sub = entry.structure().value();
            HolderSet<Biome> biomes = sub.biomes();
            if (biomes.contains(villageBiome)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算使模板默认朝向指向村庄中心的旋转。
     * <p>
     * 默认朝向通过 JSON default_facing 给出（north/east/south/west）， facing_offset 在此基础上顺时针加 90° 份数。
     * 朝向差 round 到最近 90°。
     */
    private Rotation rotationToward(BlockPos from, ChunkPos target) {
        // dx and dz run from the house to the village's middle block. With +x east and +z south,
        // atan2 gives 0 for east, π/2 for south, ±π for west and -π/2 for north, which matches
        // baseAngle below.
        double dx = target.getMiddleBlockX() - from.getX();
        double dz = target.getMiddleBlockZ() - from.getZ();
        double angle = Math.atan2(dz, dx);
        // default_facing 对应的 atan2 角度，默认北。
        double baseAngle = switch (defaultFacing) {
            case "east" -> 0.0;
            case "south" -> Math.PI / 2;
            case "west" -> Math.PI;
            default -> -Math.PI / 2;
        };
        // Example: with default north and a village due east, (0 - (-π/2)) / (π/2) = 1, so
        // CLOCKWISE_90 turns the north-facing template east. A village due west gives 3, which is
        // COUNTERCLOCKWISE_90.
        int k = (int) Math.round((angle - baseAngle) / (Math.PI / 2));
        // floorMod keeps k in 0..3 even when the rounded quarter count is negative; for example,
        // -2 with offset 0 gives 2, which is CLOCKWISE_180.
        k = Math.floorMod(k + facingOffset, 4);
        return switch (k) {
            case 0 -> Rotation.NONE;
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /** 按村庄的随机散布规则算出某网格 cell 里的村庄候选区块。 */
    private static ChunkPos villageCandidateChunk(long worldSeed, int cellX, int cellZ) {
        // A fresh random is seeded from the world seed, cell and salt on each call, so a given
        // cell yields the same chunk whatever the call order.
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(worldSeed, cellX, cellZ, VILLAGE_SALT);
        // Offsets lie in 0..25, so a village falls in the first 26 chunks of its 34-chunk cell;
        // cell 2 gives x in 68..93.
        int limit = VILLAGE_SPACING - VILLAGE_SEPARATION;
        int x = cellX * VILLAGE_SPACING + random.nextInt(limit);
        int z = cellZ * VILLAGE_SPACING + random.nextInt(limit);
        return new ChunkPos(x, z);
    }

    /** 用自身 salt 算出某网格 cell 里的自身候选区块。 */
    private static ChunkPos ownCandidateChunk(long worldSeed, int cellX, int cellZ) {
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(worldSeed, cellX, cellZ, OWN_SALT);
        // limit is 2, so each candidate is one of the first two chunks of its 4-chunk cell on each
        // axis; cell 3 gives x 12 or 13.
        int limit = OWN_SPACING - OWN_SEPARATION;
        int x = cellX * OWN_SPACING + random.nextInt(limit);
        int z = cellZ * OWN_SPACING + random.nextInt(limit);
        return new ChunkPos(x, z);
    }

    private static ChunkPos nearestVillageChunk(long worldSeed, ChunkPos here) {
        // floorDiv puts negative chunks in the right cell: chunk -1 falls in cell -1, not cell 0.
        int cellX = Math.floorDiv(here.x(), VILLAGE_SPACING);
        int cellZ = Math.floorDiv(here.z(), VILLAGE_SPACING);

        ChunkPos best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos cand = villageCandidateChunk(worldSeed, cellX + dx, cellZ + dz);
                int d = chunkDistance(here, cand);
                // The strict less-than keeps the first candidate in scan order when two are
                // equally distant.
                if (d < bestDist) {
                    bestDist = d;
                    best = cand;
                }
            }
        }
        return best;
    }

    /**
     * 检查 2 × max_distance 内的邻域：其它候选若与同一目标村庄的距离也在 min~max 之内，
     * 且小于当前候选的距离（相等时 x、再 z 更小），返回 false。
     */
    private boolean isNearestEligibleCandidate(long worldSeed, ChunkPos here,
                                                ChunkPos targetVillage, int currentDist) {
        int cellX = Math.floorDiv(here.x(), OWN_SPACING);
        int cellZ = Math.floorDiv(here.z(), OWN_SPACING);
        // Two band candidates of one village can be up to 2 * maxDistance chunks apart, so the
        // scan covers own-grid cells that far from this chunk's cell.
        int halfRadius = (2 * maxDistance) / OWN_SPACING + 1;
        // With max_distance 9, halfRadius is 18 / 4 + 1 = 5, so 11 × 11 = 121 cells are derived on
        // each call.
        for (int dx = -halfRadius; dx <= halfRadius; dx++) {
            for (int dz = -halfRadius; dz <= halfRadius; dz++) {
                ChunkPos cand = ownCandidateChunk(worldSeed, cellX + dx, cellZ + dz);
                if (cand.equals(here)) {
                    continue; // 当前候选自己
                }
                // Neighbours are measured against this chunk's target village, not against their
                // own nearest village.
                int candDist = chunkDistance(cand, targetVillage);
                if (candDist < minDistance || candDist > maxDistance) {
                    continue; // 邻格不合条件
                }
                // On a tie, the candidate with the lower x (then lower z) wins, so exactly one of
                // two candidates at equal distance from the same village returns true.
                if (candDist < currentDist || (candDist == currentDist
                        && (cand.x() < here.x() || (cand.x() == here.x() && cand.z() < here.z())))) {
                    return false; // 邻格同样合格且更近（或等距而坐标更小），让给它
                }
            }
        }
        return true;
    }

    private static int chunkDistance(ChunkPos a, ChunkPos b) {
        // Chebyshev distance in chunks: (0,0) to (3,-7) is 7, so the distance band forms a square
        // ring around the village.
        return Math.max(Math.abs(a.x() - b.x()), Math.abs(a.z() - b.z()));
    }

}
