// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

/**
 * Stand-in decoders for worldgen data JSON (read only): structures dispatch on "type" through the
 * STRUCTURE_TYPE registry, placements through STRUCTURE_PLACEMENT (vanilla jigsaw / random_spread built in),
 * structure sets and template pools resolve names in the ops' registries.
 */
public final class WorldgenCodecs {
    private WorldgenCodecs() {}

    public static final Codec<Structure> STRUCTURE = Codec.of(WorldgenCodecs::readStructure,
            (ops, s) -> DataResult.error(() -> "writing structures is not supported"));
    public static final Codec<StructureSet> STRUCTURE_SET = Codec.of(WorldgenCodecs::readSet,
            (ops, s) -> DataResult.error(() -> "writing structure sets is not supported"));
    public static final Codec<StructureTemplatePool> TEMPLATE_POOL = Codec.of(WorldgenCodecs::readPool,
            (ops, s) -> DataResult.error(() -> "writing pools is not supported"));

    private static Identifier type(JsonObject o) {
        return Identifier.parse(o.get("type").getAsString());
    }

    @SuppressWarnings("unchecked")
    private static DataResult<Structure> readStructure(JsonOps ops, JsonElement json) {
        if (!(json instanceof JsonObject o) || !o.has("type")) return DataResult.error(() -> "Not a structure: " + json);
        Identifier id = type(o);
        StructureType<?> type = BuiltInRegistries.STRUCTURE_TYPE.getValue(id);
        if (type == null && id.equals(Identifier.withDefaultNamespace("jigsaw"))) type = JigsawStructure.TYPE;
        if (type == null) return DataResult.error(() -> "Unknown structure type " + id);
        return ((MapCodec<Structure>) type.codec()).read(ops, o);
    }

    @SuppressWarnings("unchecked")
    private static DataResult<StructurePlacement> readPlacement(JsonOps ops, JsonElement json) {
        if (!(json instanceof JsonObject o) || !o.has("type")) return DataResult.error(() -> "Not a placement: " + json);
        Identifier id = type(o);
        MapCodec<? extends StructurePlacement> codec = BuiltInRegistries.STRUCTURE_PLACEMENT.getValue(id);
        if (codec == null && id.equals(Identifier.withDefaultNamespace("random_spread"))) codec = RandomSpreadStructurePlacement.CODEC;
        if (codec == null) return DataResult.error(() -> "Unknown placement type " + id);
        return ((MapCodec<StructurePlacement>) codec).read(ops, o);
    }

    private static DataResult<StructureSet> readSet(JsonOps ops, JsonElement json) {
        if (!(json instanceof JsonObject o) || !o.has("structures") || !o.has("placement")) {
            return DataResult.error(() -> "Not a structure set: " + json);
        }
        List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("structures")) {
            JsonObject entry = e.getAsJsonObject();
            ResourceKey<Structure> key = ResourceKey.create(Registries.STRUCTURE, Identifier.parse(entry.get("structure").getAsString()));
            Holder<Structure> holder = ops.registries() == null ? null
                    : ops.registries().<Structure>lookup(Registries.STRUCTURE).flatMap(l -> l.get(key)).orElse(null);
            // An unknown structure name becomes a key-only holder here, where Minecraft's
            // registry-backed codec rejects it.
            if (holder == null) holder = new Holder.Reference<>(null, key, null);
            // A missing weight defaults to 1 and any integer is accepted here, while Minecraft's
            // structure set codec requires a positive "weight".
            entries.add(new StructureSet.StructureSelectionEntry(holder, entry.has("weight") ? entry.get("weight").getAsInt() : 1));
        }
        return readPlacement(ops, o.get("placement")).map(p -> new StructureSet(entries, p));
    }

    private static DataResult<StructureTemplatePool> readPool(JsonOps ops, JsonElement json) {
        if (!(json instanceof JsonObject o) || !o.has("elements")) return DataResult.error(() -> "Not a template pool: " + json);
        List<Map.Entry<StructurePoolElement, Integer>> elements = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("elements")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject element = entry.getAsJsonObject("element");
            String kind = element.has("element_type") ? element.get("element_type").getAsString() : "";
            // Defaults to 1 when absent, whereas Minecraft's pool codec requires each element's
            // weight, within 1 to 150.
            int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
            if (kind.endsWith("single_pool_element") || kind.endsWith("legacy_single_pool_element")) {
                // Only "location" is read, so the element's processors and projection keys are
                // ignored here, unlike Minecraft, which decodes them.
                elements.add(Map.entry(new SinglePoolElement(Identifier.parse(element.get("location").getAsString())), weight));
            }
            // other element kinds (list, feature, empty) place nothing in the stand-in and are skipped
        }
        // The pool's "fallback" key is not read in this stub, though Minecraft's template pool
        // codec requires it.
        return DataResult.success(StructureTemplatePool.weighted(elements));
    }
}
