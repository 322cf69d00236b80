/*
 * Decides per chunk whether a jigsaw town starts there, relative to the nearest village candidate
 * chunk. findGenerationPoint runs a chain of gates. The Chebyshev distance to that village must
 * fall in the configured band, the village centre's biome must suit some structure of the villages
 * set, no other in-band own-grid candidate may be as close or closer, and a probability roll must
 * pass. It then steers the shared generation random toward the quarter facing the village and
 * hands the start pool to JigsawPlacement. After placement, afterPlace passes each template piece
 * to the resident spawn handler.
 */
package com.brinotia.cinnamoroll.structure;

import com.brinotia.cinnamoroll.event.TownResidentSpawnHandler;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.heightproviders.ConstantHeight;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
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

/**
 * Places a jigsaw-pool-driven kitty town near its host villages, using the
 * same placement gates as {@link KittyHouseStructure}. After placement, each
 * single-template piece queues a resident via
 * {@link TownResidentSpawnHandler}.
 */
public class KittyTownStructure extends Structure {

    /**
     * The group order must match the constructor's parameter order for KittyTownStructure::new.
     * start_pool and size are required, and the other fields fall back to the shown defaults.
     * Distances outside 1..16, offsets outside 0..3 or sizes outside 0..20 fail decoding.
     */
    public static final MapCodec<KittyTownStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i),
            Codec.FLOAT.optionalFieldOf("probability", 0.5F).forGetter(s -> s.probability),
            Codec.intRange(1, 16).optionalFieldOf("min_distance", 6).forGetter(s -> s.minDistance),
            Codec.intRange(1, 16).optionalFieldOf("max_distance", 9).forGetter(s -> s.maxDistance),
            Codec.STRING.optionalFieldOf("default_facing", "north").forGetter(s -> s.defaultFacing),
            Codec.intRange(0, 3).optionalFieldOf("facing_offset", 0).forGetter(s -> s.facingOffset),
            ResourceKey.codec(Registries.TEMPLATE_POOL).fieldOf("start_pool").forGetter(s -> s.startPool),
            Codec.intRange(0, 20).fieldOf("size").forGetter(s -> s.maxDepth),
            Codec.list(PoolAliasBinding.CODEC).optionalFieldOf("pool_aliases", List.of()).forGetter(s -> s.poolAliases)
    ).apply(i, KittyTownStructure::new));

    /** Same chunk-math constants the host villages + kittyhouse module use. */
    private static final int VILLAGE_SPACING = 34;
    /**
     * A village cell is 34 chunks wide, and its candidate lies at offset 0..25 from the cell
     * corner on each axis, since the limit is 34 - 8 = 26.
     */
    private static final int VILLAGE_SEPARATION = 8;
    private static final int VILLAGE_SALT = 10387312;
    /**
     * Own cells are 4 chunks wide with an offset limit of 4 - 2 = 2, so each cell's candidate sits
     * at offset 0 or 1.
     */
    private static final int OWN_SPACING = 4;
    private static final int OWN_SEPARATION = 2;
    private static final int OWN_SALT = 712367890;

    /**
     * A chunk that passed every other gate places when nextFloat() is below this, so 1.0 always
     * places and 0 never does.
     */
    private final float probability;
    /**
     * The band is inclusive and measured in Chebyshev chunks. It is applied both to this chunk and
     * to competing candidates.
     */
    private final int minDistance;
    private final int maxDistance;
    /**
     * Only south, west and east are recognised, and any other string is treated as north.
     */
    private final String defaultFacing;
    private final int facingOffset;
    private final ResourceKey<StructureTemplatePool> startPool;
    private final int maxDepth;
    private final List<PoolAliasBinding> poolAliases;

    public KittyTownStructure(StructureSettings settings,
                              float probability,
                              int minDistance,
                              int maxDistance,
                              String defaultFacing,
                              int facingOffset,
                              ResourceKey<StructureTemplatePool> startPool,
                              int maxDepth,
                              List<PoolAliasBinding> poolAliases) {
        super(settings);
        this.probability = probability;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.defaultFacing = defaultFacing;
        this.facingOffset = facingOffset;
        this.startPool = startPool;
        this.maxDepth = maxDepth;
        this.poolAliases = poolAliases;
    }

    /**
     * Order matters. The probability roll draws from context.random() only after every cheaper
     * gate has passed, and the reseeding below continues that same stream.
     */
    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos here = context.chunkPos();

        ChunkPos village = nearestVillageChunk(context.seed(), here);
        if (village == null) return Optional.empty();
        // For example, here (40, 5) and village (34, 12) give max(6, 7) = 7, which is inside the
        // default 6..9 band.
        int dist = chunkDistance(here, village);
        if (dist < minDistance || dist > maxDistance) return Optional.empty();

        if (!villageWouldActuallyGenerate(context, village)) {
            return Optional.empty();
        }

        if (!isNearestEligibleCandidate(context.seed(), here, village, dist)) return Optional.empty();
        if (context.random().nextFloat() >= probability) return Optional.empty();

        // The facing is measured from this chunk's centre, while the jigsaw starts at its minimum
        // corner.
        int q = quarterToward(here.getMiddleBlockX(), here.getMiddleBlockZ(), village);
        var random = context.random();
        // Reseeds the shared generation random up to 16 times until its next draw equals q, which
        // the jigsaw takes as its rotation. Anything reading context.random() afterwards sees the
        // reseeded stream.
        for (int tries = 0; tries < 16; tries++) {
            // reseed until the next draw is the quarter facing the village, at most 16 times
            long s = random.nextLong();
            random.setSeed(s);
            // Setting s again after the matching draw rewinds the stream, so its next nextInt(4)
            // repeats q. If no try out of 16 matches, the stream stays after the last mismatched
            // draw.
            if (random.nextInt(4) == q) { random.setSeed(s); break; }
        }

        // ConstantHeight.ZERO resolves to y 0 without drawing from the random. The heightmap
        // passed below projects the start onto the WORLD_SURFACE_WG surface.
        int height = ConstantHeight.ZERO.sample(random, new WorldGenerationContext(
                context.chunkGenerator(), context.heightAccessor()));
        BlockPos startPos = new BlockPos(here.getMinBlockX(), height, here.getMinBlockZ());

        // A missing pool registry or a missing start pool yields no placement rather than an
        // error.
        Registry<StructureTemplatePool> pools = context.registryAccess()
                .lookup(Registries.TEMPLATE_POOL).orElse(null);
        if (pools == null) return Optional.empty();
        StructureTemplatePool startPoolObj = pools.getOptional(startPool).orElse(null);
        if (startPoolObj == null) return Optional.empty();

        // Argument order: the start pool, no named start jigsaw, the depth, the start position, no
        // expansion hack, surface projection, pieces kept within 80 blocks, aliases resolved from
        // position and seed, no padding, and waterlogging. The Optional it returns is passed back
        // unchanged.
        return JigsawPlacement.addPieces(
                context,
                Holder.direct(startPoolObj),
                Optional.empty(),
                maxDepth,
                startPos,
                false,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG),
                new JigsawStructure.MaxDistance(80),
                PoolAliasLookup.create(poolAliases, startPos, context.seed()),
                DimensionPadding.ZERO,
                LiquidSettings.APPLY_WATERLOGGING
        );
    }

    @Override
    public StructureType<?> type() {
        return CnmStructures.KITTY_TOWN.get();
    }

    /**
     * Queues a resident for every single-template pool piece of the placed
     * town, keyed by the template path and the piece's bounding box.
     */
    @Override
    public void afterPlace(WorldGenLevel level, StructureManager structureManager,
                           ChunkGenerator chunkGenerator, RandomSource random,
                           BoundingBox box, ChunkPos chunkPos, PiecesContainer pieces) {
        // After the base call, every piece in the container is walked, not only those inside box.
        super.afterPlace(level, structureManager, chunkGenerator, random, box, chunkPos, pieces);
        for (StructurePiece piece : pieces.pieces()) {
            if (!(piece instanceof PoolElementStructurePiece pep)) continue;
            if (!(pep.getElement() instanceof SinglePoolElement spe)) continue;
            // Each call passes only the path part of the template id, together with the piece's
            // own bounding box.
            TownResidentSpawnHandler.queueHouseResident(
                    level,
                    spe.getTemplateLocation().getPath(),
                    pep.getBoundingBox());
        }
    }

    /** Same quantize as {@link KittyHouseStructure#rotationToward} but returns the 0..3 quarter instead of a {@link net.minecraft.world.level.block.Rotation}. */
    private int quarterToward(int x, int z, ChunkPos village) {
        double dx = village.getMiddleBlockX() - x;
        double dz = village.getMiddleBlockZ() - z;
        double target = Math.atan2(dz, dx);
        double defaultFacing = switch (this.defaultFacing) {
            case "south" -> Math.PI / 2.0;
            case "west"  -> Math.PI;
            case "east"  -> 0.0;
            default      -> -Math.PI / 2.0;
        };
        // With the default north (-π/2) and offset 0, a village due east gives atan2 0, and (0 +
        // π/2)/(π/2) = 1. A village due south gives a quotient of 2.
        int quarter = (int) Math.round((target - defaultFacing) / (Math.PI / 2.0));
        // floorMod keeps the result in 0..3 for negative quarters. For example, facing east with
        // the village due north gives -1, which becomes 3.
        return Math.floorMod(quarter + facingOffset, 4);
    }

    /**
     * Returns true when the structure set registry or the villages set is absent. Otherwise the
     * biome is sampled at the village chunk's centre and surface height, in quart coordinates
     * (block >> 2), and it must appear in at least one village structure's biome set.
     */
    private boolean villageWouldActuallyGenerate(GenerationContext context, ChunkPos villageChunk) {
        RegistryAccess access = context.registryAccess();
        Registry<StructureSet> sets = access.lookup(Registries.STRUCTURE_SET).orElse(null);
        if (sets == null) return true;
        StructureSet villageSet = sets.getOptional(
                ResourceKey.create(Registries.STRUCTURE_SET, Identifier.withDefaultNamespace("villages")))
                .orElse(null);
        if (villageSet == null) return true;
        int blockX = villageChunk.getMiddleBlockX();
        int blockZ = villageChunk.getMiddleBlockZ();
        int rawSurfaceY = context.chunkGenerator().getFirstFreeHeight(
                blockX, blockZ, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        Holder<Biome> biome = context.biomeResolver().getNoiseBiome(
                QuartPos.fromBlock(blockX), QuartPos.fromBlock(rawSurfaceY), QuartPos.fromBlock(blockZ));
        for (StructureSet.StructureSelectionEntry selection : villageSet.structures()) {
            HolderSet<Biome> validBiomes = selection.structure().value().biomes();
            if (validBiomes.contains(biome)) return true;
        }
        return false;
    }

    /**
     * The random is seeded from the world seed, the cell coordinates and the salt, then two draws
     * below 26 offset the cell corner. For example, cell (1, -1) yields x in 34..59 and z in
     * -34..-9.
     */
    private static ChunkPos villageCandidateChunk(long seed, int gridX, int gridZ) {
        WorldgenRandom placementRandom = new WorldgenRandom(new LegacyRandomSource(0L));
        placementRandom.setLargeFeatureWithSalt(seed, gridX, gridZ, VILLAGE_SALT);
        int limit = VILLAGE_SPACING - VILLAGE_SEPARATION;
        int ox = gridX * VILLAGE_SPACING + placementRandom.nextInt(limit);
        int oz = gridZ * VILLAGE_SPACING + placementRandom.nextInt(limit);
        return new ChunkPos(ox, oz);
    }

    /**
     * Uses the same seeding with the own salt; for example, cell (3, -2) yields x 12 or 13 and z
     * -8 or -7.
     */
    private static ChunkPos ownCandidateChunk(long seed, int gridX, int gridZ) {
        WorldgenRandom placementRandom = new WorldgenRandom(new LegacyRandomSource(0L));
        placementRandom.setLargeFeatureWithSalt(seed, gridX, gridZ, OWN_SALT);
        int limit = OWN_SPACING - OWN_SEPARATION;
        int ox = gridX * OWN_SPACING + placementRandom.nextInt(limit);
        int oz = gridZ * OWN_SPACING + placementRandom.nextInt(limit);
        return new ChunkPos(ox, oz);
    }

    /**
     * Compares the candidate of the cell holding here and of its eight neighbours. The first one
     * met at the smallest distance wins, and best is never null because all nine beat
     * Integer.MAX_VALUE.
     */
    private static ChunkPos nearestVillageChunk(long seed, ChunkPos here) {
        int gx = Math.floorDiv(here.x(), VILLAGE_SPACING);
        int gz = Math.floorDiv(here.z(), VILLAGE_SPACING);
        ChunkPos best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos cand = villageCandidateChunk(seed, gx + dx, gz + dz);
                int d = chunkDistance(here, cand);
                if (d < bestDist) { bestDist = d; best = cand; }
            }
        }
        return best;
    }

    /** Same nearest-candidate-eligible decision rule as {@link KittyHouseStructure#isNearestEligibleCandidate}. */
    private boolean isNearestEligibleCandidate(long seed, ChunkPos here,
                                               ChunkPos targetVillage, int heredist) {
        // Scans own-grid cells around the village that can hold a candidate within maxDistance of
        // it. Equal distances reject both candidates.
        int gx = Math.floorDiv(targetVillage.x(), OWN_SPACING);
        // With maxDistance 9, r = 9 / 4 + 1 = 3, so 7×7 own cells are scanned. They reach from 12
        // chunks below to 13 chunks past the village cell's corner, which covers the ±9 band.
        int gz = Math.floorDiv(targetVillage.z(), OWN_SPACING);
        int r = maxDistance / OWN_SPACING + 1;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                ChunkPos cand = ownCandidateChunk(seed, gx + dx, gz + dz);
                // here need not lie on the own grid, and it is never compared with itself.
                if (cand.equals(here)) continue;
                int d2 = chunkDistance(cand, targetVillage);
                if (d2 < minDistance || d2 > maxDistance) continue;
                // For example, with heredist 7, a rival at 6 or 7 rejects here but a rival at 8
                // does not.
                if (d2 <= heredist) return false;
            }
        }
        return true;
    }

    /**
     * Chebyshev distance in chunks; for example, (0, 0) to (3, -7) gives 7.
     */
    private static int chunkDistance(ChunkPos a, ChunkPos b) {
        return Math.max(Math.abs(a.x() - b.x()), Math.abs(a.z() - b.z()));
    }
}
