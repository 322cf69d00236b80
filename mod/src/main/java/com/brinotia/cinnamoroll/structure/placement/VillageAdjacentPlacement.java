/*
 * Adds a second filter on top of the inherited random-spread grid. A chunk qualifies only when the
 * inherited check accepts it and a village-grid candidate chunk lies within 16 chunks of it by
 * Chebyshev distance. Village candidates are recomputed from the world seed using fixed village
 * spacing, separation and salt, without looking up any structure. The grid test runs before the
 * more costly nine-cell scan.
 */
package com.brinotia.cinnamoroll.structure.placement;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * 围绕原版村庄选址：先按自身 spacing/separation/salt 取网格候选，
 * 再只保留离最近村庄候选区块足够近的候选（精确的距离判断由结构自己做）。
 *
 * <p>JSON 字段同 minecraft:random_spread（spacing、separation、salt、spread_type）。
 */
public class VillageAdjacentPlacement extends RandomSpreadStructurePlacement {

    /** 读取 random_spread 的字段，再包成本类型。 */
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC =
            RandomSpreadStructurePlacement.CODEC.xmap(VillageAdjacentPlacement::new, p -> p);

    /** 原版村庄网格：与 KittyHouseStructure 相同。 */
    private static final int VILLAGE_SPACING = 34;
    /**
     * Spacing minus separation, 26, is the range of candidate offsets inside a village cell.
     */
    private static final int VILLAGE_SEPARATION = 8;
    private static final int VILLAGE_SALT = 10387312;

    /** 与村庄候选的最大 chunk 距离：KittyHouseStructure max_distance 的上限。 */
    private static final int MAX_VILLAGE_DISTANCE = 16;

    /**
     * Copies the decoded grid fields into this subtype; the codec's reverse mapping returns the
     * instance as is, so encoding writes the same random_spread fields.
     */
    private VillageAdjacentPlacement(RandomSpreadStructurePlacement spread) {
        super(spread.spacing(), spread.separation(), spread.spreadType(), spread.salt());
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState structureState, int chunkX, int chunkZ) {
        // The cheap inherited grid test runs first, so the nine-cell village scan runs only for
        // this placement's own candidate chunks.
        if (!super.isPlacementChunk(structureState, chunkX, chunkZ)) {
            return false;
        }
        // A distance equal to 16 still counts as near.
        return nearestVillageDistance(structureState.getLevelSeed(), chunkX, chunkZ) <= MAX_VILLAGE_DISTANCE;
    }

    /** 扫周围 3×3 村庄 cell，返回到最近村庄候选区块的切比雪夫 chunk 距离。 */
    private static int nearestVillageDistance(long seed, int chunkX, int chunkZ) {
        // floorDiv keeps negative chunks in the right cell: chunk -1 falls in cell -1, not 0, and
        // with spacing 34, chunk 70 falls in cell 2.
        int cellX = Math.floorDiv(chunkX, VILLAGE_SPACING);
        int cellZ = Math.floorDiv(chunkZ, VILLAGE_SPACING);
        // Always replaced, because all nine cells give a candidate.
        int best = Integer.MAX_VALUE;
        // Only neighbouring cells matter: a candidate two cells away differs by at least 35 chunks
        // on that axis (68 minus 33, or 43 the other way), which is beyond the 16-chunk limit.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos village = villageCandidateChunk(seed, cellX + dx, cellZ + dz);
                // Chebyshev distance is the larger axis difference; offsets of 5 and 12 chunks
                // give 12.
                int d = Math.max(Math.abs(chunkX - village.x()), Math.abs(chunkZ - village.z()));
                best = Math.min(best, d);
            }
        }
        return best;
    }

    /** 按村庄的随机散布规则算出某 cell 的村庄候选区块（先 x 后 z）。 */
    private static ChunkPos villageCandidateChunk(long seed, int cellX, int cellZ) {
        // A fresh generator per call, reseeded from seed, cell and salt, so the same cell always
        // yields the same candidate.
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(seed, cellX, cellZ, VILLAGE_SALT);
        // 34 − 8 = 26, so each offset is drawn from 0 to 25 chunks into the cell.
        int limit = VILLAGE_SPACING - VILLAGE_SEPARATION;
        // x is drawn before z; swapping the two draws would move every candidate.
        int x = cellX * VILLAGE_SPACING + random.nextInt(limit);
        int z = cellZ * VILLAGE_SPACING + random.nextInt(limit);
        return new ChunkPos(x, z);
    }
}
