package com.brinotia.cinnamoroll.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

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
 * Places a kitty house a few chunks away from the nearest village candidate,
 * rotated to face that village. Only the candidate chunk nearest to the
 * village within the distance band gets a house.
 */
public class KittyHouseStructure extends Structure {

    /**
     * Both distances accept 1..16 independently, so if min_distance exceeds max_distance no chunk
     * passes the band check. A probability of 0 or below never places and 1 or above always does,
     * since nextFloat stays below 1.
     */
    public static final MapCodec<KittyHouseStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i),
            Codec.FLOAT.optionalFieldOf("probability", 0.5F).forGetter(s -> s.probability),
            Codec.intRange(1, 16).optionalFieldOf("min_distance", 5).forGetter(s -> s.minDistance),
            Codec.intRange(1, 16).optionalFieldOf("max_distance", 9).forGetter(s -> s.maxDistance),
            Codec.STRING.optionalFieldOf("default_facing", "north").forGetter(s -> s.defaultFacing),
            Codec.intRange(0, 3).optionalFieldOf("facing_offset", 0).forGetter(s -> s.facingOffset)
    ).apply(i, KittyHouseStructure::new));

    /** Same chunk-math constants the host villages use (vanilla). */
    private static final int VILLAGE_SPACING = 34;
    /**
     * These must stay equal to the village placement values, or the predicted candidates no longer
     * line up with real villages.
     */
    private static final int VILLAGE_SEPARATION = 8;
    private static final int VILLAGE_SALT = 10387312;

    /** Spacing, separation and salt of this structure's own candidate grid. */
    private static final int OWN_SPACING = 4;
    /**
     * Candidates sit at offset 0 or 1 in each 4-chunk cell, so cell x = 3 yields chunk x 12 or 13.
     */
    private static final int OWN_SEPARATION = 2;
    private static final int OWN_SALT = 712367890;

    /** Chance that an eligible candidate chunk actually gets a house. */
    private final float probability;
    private final int minDistance;
    private final int maxDistance;

    /** Direction the template's front faces before any rotation. */
    private final String defaultFacing;

    /** Extra quarter turns added to the rotation computed toward the village. */
    private final int facingOffset;

    public KittyHouseStructure(StructureSettings settings,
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

    /**
     * Gates run cheapest first: chunk arithmetic, then a biome lookup, then the neighbour scan.
     * The roll comes after the nearest check, so a failed roll leaves that village without a house
     * instead of falling back to another candidate.
     */
    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos here = context.chunkPos();

        ChunkPos village = nearestVillageChunk(context.seed(), here);
        if (village == null) {
            return Optional.empty();
        }
        // Chebyshev distance in chunks. Both band ends are inclusive, so the defaults allow 5
        // through 9.
        int dist = chunkDistance(here, village);
        if (dist < minDistance || dist > maxDistance) {
            return Optional.empty();
        }

        if (!villageWouldActuallyGenerate(context, village)) {
            return Optional.empty();
        }

        if (!isNearestEligibleCandidate(context.seed(), here, village, dist)) {
            return Optional.empty();
        }
        if (context.random().nextFloat() >= probability) {
            return Optional.empty();
        }

        int pickX = here.getMiddleBlockX();
        int pickZ = here.getMiddleBlockZ();
        // One block below the first free height at the chunk centre.
        int surfaceY = context.chunkGenerator().getFirstFreeHeight(
                pickX, pickZ,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(),
                context.randomState()) - 1;
        BlockPos pickPos = new BlockPos(pickX, surfaceY, pickZ);
        Rotation rotation = rotationToward(pickPos, village);
        return Optional.of(new GenerationStub(
                pickPos,
                builder -> builder.addPiece(new KittyHousePiece(
                        context.structureTemplateManager(), pickPos, rotation))));
    }

    @Override
    public StructureType<?> type() {
        return CnmStructures.KITTY_HOUSE.get();
    }

    /**
     * Checks whether the surface biome at the village candidate's centre is
     * accepted by any structure of the vanilla {@code villages} structure set.
     * Returns true when that set can't be found.
     */
    private boolean villageWouldActuallyGenerate(GenerationContext context, ChunkPos villageChunk) {
        // A missing registry or villages set yields true, so the other gates alone decide.
        RegistryAccess access = context.registryAccess();
        Registry<StructureSet> sets = access.lookup(Registries.STRUCTURE_SET).orElse(null);
        if (sets == null) {
            return true;
        }
        StructureSet villageSet = sets.getOptional(
                ResourceKey.create(Registries.STRUCTURE_SET, Identifier.withDefaultNamespace("villages")))
                .orElse(null);
        if (villageSet == null) {
            return true;
        }
        int blockX = villageChunk.getMiddleBlockX();
        int blockZ = villageChunk.getMiddleBlockZ();
        int rawSurfaceY = context.chunkGenerator().getFirstFreeHeight(
                blockX, blockZ,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(),
                context.randomState());
        // One biome sample only, at the village chunk centre and its surface height, converted to
        // quart coordinates (block / 4).
        Holder<Biome> biome = context.biomeResolver().getNoiseBiome(
                QuartPos.fromBlock(blockX),
                QuartPos.fromBlock(rawSurfaceY),
                QuartPos.fromBlock(blockZ));
        for (StructureSet.StructureSelectionEntry selection : villageSet.structures()) {
            HolderSet<Biome> validBiomes = selection.structure().value().biomes();
            if (validBiomes.contains(biome)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Quantizes the direction from the house position to the village centre
     * into one of the four {@link Rotation} values, relative to the
     * template's default facing and shifted by the facing offset.
     */
    private Rotation rotationToward(BlockPos pos, ChunkPos village) {
        // Angles follow atan2(dz, dx): east is 0, south +π/2, north -π/2, west π.
        double dx = village.getMiddleBlockX() - pos.getX();
        double dz = village.getMiddleBlockZ() - pos.getZ();
        double target = Math.atan2(dz, dx);
        // With the north default, a village due east gives (0 + π/2) / (π/2) = 1, which is
        // CLOCKWISE_90. Exact diagonals land on .5 and Math.round sends them up.
        int quarter = (int) Math.round((target - defaultFacingRadians()) / (Math.PI / 2.0));
        // floorMod keeps negative quarters in 0..3, for example -1 becomes 3.
        int q = Math.floorMod(quarter + facingOffset, 4);
        return switch (q) {
            case 0 -> Rotation.NONE;
            case 1 -> Rotation.CLOCKWISE_90;
            case 2 -> Rotation.CLOCKWISE_180;
            case 3 -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE; // unreachable
        };
    }

    /** Return the yaw in radians our template's "forward" faces, relative to +x. */
    private double defaultFacingRadians() {
        // Any value other than south, west or east, including mistyped ones, falls to north.
        return switch (defaultFacing) {
            case "south" -> Math.PI / 2.0;
            case "west"  -> Math.PI;
            case "east"  -> 0.0;
            default      -> -Math.PI / 2.0;
        };
    }

    /** Village candidate chunk of a grid cell, seeded with the village salt. */
    private static ChunkPos villageCandidateChunk(long seed, int gridX, int gridZ) {
        // A fresh random reseeded per cell makes the result depend only on seed, cell and salt.
        // The x draw must stay before the z draw.
        WorldgenRandom placementRandom = new WorldgenRandom(new LegacyRandomSource(0L));
        placementRandom.setLargeFeatureWithSalt(seed, gridX, gridZ, VILLAGE_SALT);
        // 26, so each candidate lies 0..25 chunks into its 34-chunk cell. For example, cell -1
        // gives x from -34 to -9.
        int limit = VILLAGE_SPACING - VILLAGE_SEPARATION;
        int ox = gridX * VILLAGE_SPACING + placementRandom.nextInt(limit);
        int oz = gridZ * VILLAGE_SPACING + placementRandom.nextInt(limit);
        return new ChunkPos(ox, oz);
    }

    /** Same construction with our own spacing / separation / salt. */
    private static ChunkPos ownCandidateChunk(long seed, int gridX, int gridZ) {
        WorldgenRandom placementRandom = new WorldgenRandom(new LegacyRandomSource(0L));
        placementRandom.setLargeFeatureWithSalt(seed, gridX, gridZ, OWN_SALT);
        int limit = OWN_SPACING - OWN_SEPARATION;
        int ox = gridX * OWN_SPACING + placementRandom.nextInt(limit);
        int oz = gridZ * OWN_SPACING + placementRandom.nextInt(limit);
        return new ChunkPos(ox, oz);
    }

    /**
     * Scans the 3×3 village grid cells around {@code here} and returns the
     * village candidate with the smallest Chebyshev distance.
     */
    private static ChunkPos nearestVillageChunk(long seed, ChunkPos here) {
        // floorDiv maps negative chunks to the cell below, so chunk -1 falls in cell -1 rather
        // than 0.
        int gx = Math.floorDiv(here.x(), VILLAGE_SPACING);
        int gz = Math.floorDiv(here.z(), VILLAGE_SPACING);
        ChunkPos best = null;
        int bestDist = Integer.MAX_VALUE;
        // A candidate two cells away is at least 35 chunks off, beyond the 16-chunk band limit, so
        // a 3×3 scan is enough.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                ChunkPos cand = villageCandidateChunk(seed, gx + dx, gz + dz);
                int d = chunkDistance(here, cand);
                // Strict < keeps the first candidate found on ties.
                if (d < bestDist) { bestDist = d; best = cand; }
            }
        }
        return best;
    }

    /**
     * True when no other own-grid candidate within reach of the band lies inside
     * the distance band of {@code targetVillage} at a distance less than
     * {@code heredist} (or equal to it at a lower x, then z), i.e. {@code here} is the nearest.
     */
    private boolean isNearestEligibleCandidate(long seed, ChunkPos here,
                                               ChunkPos targetVillage, int heredist) {
        // Two band candidates of one village can be up to 2 * maxDistance chunks apart, so the
        // scan covers own-grid cells that far from this chunk's cell.
        int gx = Math.floorDiv(here.x(), OWN_SPACING);
        int gz = Math.floorDiv(here.z(), OWN_SPACING);
        int range = (2 * maxDistance) / OWN_SPACING + 1;
        for (int dx = -range; dx <= range; dx++) {
            for (int dz = -range; dz <= range; dz++) {
                ChunkPos cand = ownCandidateChunk(seed, gx + dx, gz + dz);
                if (cand.equals(here)) continue;
                int d2 = chunkDistance(cand, targetVillage);
                if (d2 < minDistance || d2 > maxDistance) continue;
                // On a tie, the candidate with the lower x (then lower z) wins, so exactly one of
                // two candidates at equal distance from the same village places.
                if (d2 < heredist || (d2 == heredist
                        && (cand.x() < here.x() || (cand.x() == here.x() && cand.z() < here.z())))) return false;
            }
        }
        return true;
    }

    /**
     * Chebyshev distance: (0, 0) to (3, -7) is 7.
     */
    private static int chunkDistance(ChunkPos a, ChunkPos b) {
        return Math.max(Math.abs(a.x() - b.x()), Math.abs(a.z() - b.z()));
    }
}
