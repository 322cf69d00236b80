// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

/** Replaces a pool name by another one (fixed, or picked at random per structure). */
public interface PoolAliasBinding {
    Codec<PoolAliasBinding> CODEC = Codec.of(PoolAliasBinding::read, (ops, b) -> DataResult.success(b.toJson()));

    /** Gives each (alias, target) pair this binding resolves to. */
    void forEachResolved(RandomSource random, BiConsumer<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> out);

    JsonObject toJson();

    static PoolAliasBinding direct(ResourceKey<StructureTemplatePool> alias, ResourceKey<StructureTemplatePool> target) {
        return new Direct(alias, target);
    }

    record Direct(ResourceKey<StructureTemplatePool> alias, ResourceKey<StructureTemplatePool> target) implements PoolAliasBinding {
        public void forEachResolved(RandomSource random, BiConsumer<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> out) {
            out.accept(alias, target);
        }

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("type", "minecraft:direct");
            o.addProperty("alias", alias.identifier().toString());
            o.addProperty("target", target.identifier().toString());
            return o;
        }
    }

    /** targets holds each target once per weight. */
    record Random(ResourceKey<StructureTemplatePool> alias, List<ResourceKey<StructureTemplatePool>> targets) implements PoolAliasBinding {
        public void forEachResolved(RandomSource random, BiConsumer<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> out) {
            if (!targets.isEmpty()) out.accept(alias, targets.get(random.nextInt(targets.size())));
        }

        /**
         * This stub writes each stored copy as its own entry of weight 1, so a target read with
         * weight 3 is written as three entries, while Minecraft writes it once with weight 3.
         */
        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("type", "minecraft:random");
            o.addProperty("alias", alias.identifier().toString());
            JsonArray arr = new JsonArray();
            for (ResourceKey<StructureTemplatePool> t : targets) {
                JsonObject e = new JsonObject();
                e.addProperty("data", t.identifier().toString());
                e.addProperty("weight", 1);
                arr.add(e);
            }
            o.add("targets", arr);
            return o;
        }
    }

    private static ResourceKey<StructureTemplatePool> key(JsonElement e) {
        return ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.parse(e.getAsString()));
    }

    private static DataResult<PoolAliasBinding> read(com.mojang.serialization.JsonOps ops, JsonElement json) {
        if (!(json instanceof JsonObject o) || !o.has("alias")) return DataResult.error(() -> "Not a pool alias binding: " + json);
        // This stub reads a missing type as direct, while Minecraft's dispatch codec needs the
        // type field.
        String type = o.has("type") ? o.get("type").getAsString() : "minecraft:direct";
        try {
            if (type.endsWith("direct")) return DataResult.success(new Direct(key(o.get("alias")), key(o.get("target"))));
            if (type.endsWith("random")) {
                List<ResourceKey<StructureTemplatePool>> targets = new ArrayList<>();
                for (JsonElement e : o.getAsJsonArray("targets")) {
                    JsonObject t = e.getAsJsonObject();
                    int weight = t.has("weight") ? t.get("weight").getAsInt() : 1;
                    for (int i = 0; i < weight; i++) targets.add(key(t.get("data")));
                }
                return DataResult.success(new Random(key(o.get("alias")), targets));
            }
        } catch (RuntimeException ex) {
            return DataResult.error(() -> "Bad pool alias binding " + json + ": " + ex.getMessage());
        }
        // This stub rejects any type that does not end in direct or random, while Minecraft also
        // reads a random_group binding.
        return DataResult.error(() -> "Unknown pool alias binding type " + type);
    }
}
