// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.variant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/** A condition on where a variant spawns, decoded by its "type". */
public interface SpawnCondition extends PriorityProvider.SelectorCondition<SpawnContext> {
    /** Only "minecraft:biome" is known: {"type": "minecraft:biome", "biomes": "#tag" | "id" | ["id", ...]}. */
    Codec<SpawnCondition> CODEC = Codec.of(
            (ops, json) -> {
                // The decoder reads the value as a Gson element and ignores ops, so only JSON
                // input decodes, while Minecraft's codec works through any DynamicOps.
                if (!(json instanceof JsonObject obj) || !obj.has("type")) return DataResult.error(() -> "spawn condition without a type: " + json);
                Identifier type = Identifier.tryParse(obj.get("type").getAsString());
                // Only the biome type decodes here, while Minecraft also has structure and moon
                // brightness spawn conditions.
                if (type == null || !type.equals(Identifier.withDefaultNamespace("biome"))) {
                    return DataResult.error(() -> "unknown spawn condition type: " + obj.get("type"));
                }
                return BiomeCheck.read(obj.get("biomes"));
            },
            (ops, value) -> value instanceof BiomeCheck check ? DataResult.success(check.write())
                    : DataResult.error(() -> "cannot encode spawn condition " + value));

    /** True when the spawn biome is one of the ids or in the tag. */
    record BiomeCheck(List<Identifier> biomes, List<TagKey<Biome>> tags) implements SpawnCondition {
        @Override
        public boolean test(SpawnContext context) {
            for (Identifier id : biomes) {
                if (context.biome().is(ResourceKey.create(Registries.BIOME, id))) return true;
            }
            for (TagKey<Biome> tag : tags) {
                if (context.biome().is(tag)) return true;
            }
            return false;
        }

        static DataResult<SpawnCondition> read(JsonElement json) {
            if (json == null) return DataResult.error(() -> "biome condition without biomes");
            List<Identifier> ids = new ArrayList<>();
            List<TagKey<Biome>> tags = new ArrayList<>();
            List<JsonElement> entries = new ArrayList<>();
            if (json.isJsonArray()) json.getAsJsonArray().forEach(entries::add); else entries.add(json);
            for (JsonElement e : entries) {
                String s = e.getAsString();
                if (s.startsWith("#")) tags.add(TagKey.create(Registries.BIOME, Identifier.parse(s.substring(1))));
                else ids.add(Identifier.parse(s));
            }
            return DataResult.success(new BiomeCheck(List.copyOf(ids), List.copyOf(tags)));
        }

        JsonElement write() {
            JsonObject obj = new JsonObject();
            obj.addProperty("type", "minecraft:biome");
            JsonArray arr = new JsonArray();
            ids().forEach(id -> arr.add(new JsonPrimitive(id.toString())));
            tags.forEach(tag -> arr.add(new JsonPrimitive("#" + tag.location())));
            obj.add("biomes", arr);
            return obj;
        }

        private List<Identifier> ids() { return biomes; }
    }
}
