// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A structure kind's settings plus the rule that finds where (and whether) it starts in a chunk. */
public abstract class Structure {
    protected final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
        return StructureSettings.CODEC.forGetter(s -> s.settings);
    }

    public HolderSet<Biome> biomes() {
        return settings.biomes();
    }

    public StructureSettings settings() {
        return settings;
    }

    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    /** Called once per chunk the start is placed in, after its pieces were placed there. */
    public void afterPlace(WorldGenLevel level, StructureManager structureManager, ChunkGenerator chunkGenerator,
                           RandomSource random, BoundingBox box, ChunkPos chunkPos, PiecesContainer pieces) {
    }

    /** Runs findGenerationPoint and builds the pieces; INVALID_START when there is no point or no piece. */
    public StructureStart generate(GenerationContext context) {
        Optional<GenerationStub> stub = findGenerationPoint(context);
        if (stub.isEmpty()) return StructureStart.INVALID_START;
        BlockPos at = stub.get().position();
        Holder<Biome> biome = context.biomeResolver().getNoiseBiome(
                QuartPos.fromBlock(at.getX()), QuartPos.fromBlock(at.getY()), QuartPos.fromBlock(at.getZ()));
        if (!context.validBiome().test(biome)) return StructureStart.INVALID_START;
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        if (builder.isEmpty()) return StructureStart.INVALID_START;
        return new StructureStart(this, context.chunkPos(), 0, builder.build());
    }

    /**
     * Stand-in entry for the launcher: generates the structure as if chunkPos were its start chunk in a world
     * with this seed. Runs findGenerationPoint (and the biome check: stub position's biome must be in biomes(),
     * an empty biome set allows any), builds the pieces, records the start in level.structureManager(), places
     * the pieces into every chunk the start covers (postProcess) and calls afterPlace once per such chunk.
     * Returns the start (INVALID_START, not recorded, when nothing generates).
     */
    public static StructureStart generateAt(ServerLevel level, Holder<Structure> structure, ChunkPos chunkPos, long seed) {
        ChunkGenerator generator = new ChunkGenerator(level);
        BiomeResolver biomes = (qx, qy, qz) -> level.getBiome(new BlockPos(qx << 2, qy << 2, qz << 2));
        HolderSet<Biome> allowed = structure.value().biomes();
        GenerationContext context = new GenerationContext(level.registryAccess(), generator, biomes, new RandomState(seed),
                level.getStructureTemplateManager(), seed, chunkPos, level,
                b -> allowed.size() == 0 || allowed.contains(b));
        StructureStart start = structure.value().generate(context);
        if (!start.isValid()) return start;
        level.structureManager().addStart(structure, start);
        BoundingBox box = start.getBoundingBox();
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                ChunkPos chunk = new ChunkPos(cx, cz);
                WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
                random.setLargeFeatureSeed(seed, cx, cz);
                start.placeInChunk(level, level.structureManager(), generator, random,
                        BoundingBox.ofChunk(chunk, level.getMinY(), level.getMaxY()), chunk);
            }
        }
        return start;
    }

    /** Same, looking the structure up by key in the level's registries. */
    public static StructureStart generateAt(ServerLevel level, ResourceKey<Structure> key, ChunkPos chunkPos, long seed) {
        return generateAt(level, level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getOrThrow(key), chunkPos, seed);
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeResolver biomeResolver,
                                    RandomState randomState, StructureTemplateManager structureTemplateManager,
                                    WorldgenRandom random, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor,
                                    Predicate<Holder<Biome>> validBiome) {
        /** The random is seeded from the world seed and the chunk. */
        public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeResolver biomeResolver,
                                 RandomState randomState, StructureTemplateManager structureTemplateManager, long seed,
                                 ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
            this(registryAccess, chunkGenerator, biomeResolver, randomState, structureTemplateManager,
                    makeRandom(seed, chunkPos), seed, chunkPos, heightAccessor, validBiome);
        }

        private static WorldgenRandom makeRandom(long seed, ChunkPos chunkPos) {
            WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
            random.setLargeFeatureSeed(seed, chunkPos.x(), chunkPos.z());
            return random;
        }
    }

    /** Where a structure starts and how its pieces are built. */
    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }

    /** The settings every structure has: the biomes it may start in. */
    public record StructureSettings(HolderSet<Biome> biomes) {
        public static final MapCodec<StructureSettings> CODEC = StructureSettingsCodec.create();
    }
}
