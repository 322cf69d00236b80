// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.structures;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/** A structure built from a start template pool (villages are of this kind). */
public final class JigsawStructure extends Structure {
    /** Reads settings, "start_pool" (looked up in the ops' registries) and "size". */
    public static final MapCodec<JigsawStructure> CODEC = new MapCodec<>() {
        @Override
        public DataResult<JigsawStructure> read(JsonOps ops, JsonObject obj) {
            return StructureSettings.CODEC.read(ops, obj).flatMap(settings -> {
                if (!obj.has("start_pool")) return DataResult.error(() -> "missing start_pool");
                ResourceKey<StructureTemplatePool> key = ResourceKey.create(Registries.TEMPLATE_POOL,
                        Identifier.parse(obj.get("start_pool").getAsString()));
                if (ops.registries() == null) return DataResult.error(() -> "no registries to find " + key);
                Optional<? extends Holder<StructureTemplatePool>> pool = ops.registries()
                        .<StructureTemplatePool>lookup(Registries.TEMPLATE_POOL).flatMap(l -> l.get(key));
                if (pool.isEmpty()) return DataResult.error(() -> "unknown pool " + key);
                // In this stub a missing size gives 1 and no range is checked, while Minecraft
                // requires size in 0 to 20; Minecraft's other jigsaw fields, such as start height,
                // aliases, padding and liquid settings, are not read here.
                int size = obj.has("size") ? obj.get("size").getAsInt() : 1;
                return DataResult.success(new JigsawStructure(settings, pool.get(), size));
            });
        }

        @Override
        public DataResult<JsonObject> write(JsonOps ops, JigsawStructure value, JsonObject out) {
            StructureSettings.CODEC.write(ops, value.settings, out);
            value.startPool.unwrapKey().ifPresent(k -> out.addProperty("start_pool", k.identifier().toString()));
            out.addProperty("size", value.maxDepth);
            return DataResult.success(out);
        }
    };
    public static final StructureType<JigsawStructure> TYPE = () -> CODEC;

    private final Holder<StructureTemplatePool> startPool;
    private final int maxDepth;

    public JigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, int maxDepth) {
        super(settings);
        this.startPool = startPool;
        this.maxDepth = maxDepth;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        BlockPos start = new BlockPos(chunk.getMinBlockX(), 0, chunk.getMinBlockZ());
        // Every structure in this stub starts at height 0 projected onto WORLD_SURFACE_WG, with a
        // max distance of 80, no aliases, no padding and waterlogging applied, while Minecraft
        // takes each of these from the structure's own fields.
        return JigsawPlacement.addPieces(context, startPool, Optional.empty(), maxDepth, start, false,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG), new MaxDistance(80), PoolAliasLookup.EMPTY,
                DimensionPadding.ZERO, LiquidSettings.APPLY_WATERLOGGING);
    }

    @Override
    public StructureType<?> type() {
        return TYPE;
    }

    /** How far pieces may reach from the start. */
    public record MaxDistance(int horizontal, int vertical) {
        public MaxDistance(int both) {
            this(both, both);
        }
    }
}
