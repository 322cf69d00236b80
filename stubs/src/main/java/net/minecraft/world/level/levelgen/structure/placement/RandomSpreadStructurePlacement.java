// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.placement;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.Locale;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

/**
 * One start candidate per spacing x spacing grid cell, at an offset of 0 .. spacing - separation - 1
 * chunks on each axis drawn from the seed, the cell and the salt (x first, then z).
 */
public class RandomSpreadStructurePlacement extends StructurePlacement {
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = new MapCodec<>() {
        @Override
        public DataResult<RandomSpreadStructurePlacement> read(JsonOps ops, JsonObject o) {
            try {
                int spacing = o.get("spacing").getAsInt();
                int separation = o.get("separation").getAsInt();
                int salt = o.get("salt").getAsInt();
                // Only spacing, separation, salt, frequency and spread_type are read here;
                // Minecraft's codec also reads locate_offset, frequency_reduction_method and
                // exclusion_zone, and bounds spacing and separation to 0..4096, which this stub
                // does not check.
                float frequency = o.has("frequency") ? o.get("frequency").getAsFloat() : 1.0F;
                RandomSpreadType type = o.has("spread_type")
                        ? RandomSpreadType.valueOf(o.get("spread_type").getAsString().toUpperCase(Locale.ROOT)) : RandomSpreadType.LINEAR;
                if (separation >= spacing) return DataResult.error(() -> "Spacing has to be larger than separation");
                return DataResult.success(new RandomSpreadStructurePlacement(salt, frequency, spacing, separation, type));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad random spread placement " + o + ": " + e.getMessage());
            }
        }

        @Override
        public DataResult<JsonObject> write(JsonOps ops, RandomSpreadStructurePlacement p, JsonObject out) {
            out.addProperty("spacing", p.spacing);
            out.addProperty("separation", p.separation);
            out.addProperty("salt", p.salt());
            out.addProperty("frequency", p.frequency());
            out.addProperty("spread_type", p.spreadType.name().toLowerCase(Locale.ROOT));
            return DataResult.success(out);
        }
    };

    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(int salt, float frequency, int spacing, int separation, RandomSpreadType spreadType) {
        super(salt, frequency);
        if (separation >= spacing) throw new IllegalArgumentException("Spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        this(salt, 1.0F, spacing, separation, spreadType);
    }

    public int spacing() {
        return spacing;
    }

    public int separation() {
        return separation;
    }

    public RandomSpreadType spreadType() {
        return spreadType;
    }

    /** The candidate chunk of the grid cell holding (chunkX, chunkZ). */
    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
        random.setLargeFeatureWithSalt(seed, cellX, cellZ, salt());
        int limit = spacing - separation;
        int x = cellX * spacing + spreadType.evaluate(random, limit);
        int z = cellZ * spacing + spreadType.evaluate(random, limit);
        return new ChunkPos(x, z);
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState structureState, int chunkX, int chunkZ) {
        ChunkPos candidate = getPotentialStructureChunk(structureState.getLevelSeed(), chunkX, chunkZ);
        return candidate.x() == chunkX && candidate.z() == chunkZ;
    }
}
