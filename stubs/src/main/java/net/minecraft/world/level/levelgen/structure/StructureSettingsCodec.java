// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Reads a structure's "biomes" key: "#ns:tag", "ns:id" or a list of ids. Ids and tags are looked up in the
 * ops' registries when they hold biomes; otherwise ids become key-only holders (matched by key) and tags stay unbound.
 */
final class StructureSettingsCodec {
    private StructureSettingsCodec() {}

    static MapCodec<Structure.StructureSettings> create() {
        return new MapCodec<>() {
            @Override
            public DataResult<Structure.StructureSettings> read(JsonOps ops, JsonObject obj) {
                JsonElement biomes = obj.get("biomes");
                // A missing "biomes" key gives an empty set in this stub, while Minecraft's
                // structure settings codec requires the field; the step, spawn_overrides and
                // terrain_adaptation keys that codec also reads are ignored here.
                if (biomes == null) return DataResult.success(new Structure.StructureSettings(HolderSet.empty()));
                return readBiomes(ops, biomes).map(Structure.StructureSettings::new);
            }

            @Override
            public DataResult<JsonObject> write(JsonOps ops, Structure.StructureSettings value, JsonObject out) {
                HolderSet<Biome> set = value.biomes();
                Optional<TagKey<Biome>> tag = set.unwrapKey();
                if (tag.isPresent()) {
                    out.addProperty("biomes", "#" + tag.get().location());
                } else {
                    JsonArray list = new JsonArray();
                    for (Holder<Biome> h : set) h.unwrapKey().ifPresent(k -> list.add(k.identifier().toString()));
                    out.add("biomes", list);
                }
                return DataResult.success(out);
            }
        };
    }

    private static HolderGetter<Biome> lookup(JsonOps ops) {
        if (ops.registries() == null) return null;
        return ops.registries().<Biome>lookup(Registries.BIOME).orElse(null);
    }

    private static DataResult<HolderSet<Biome>> readBiomes(JsonOps ops, JsonElement json) {
        HolderGetter<Biome> getter = lookup(ops);
        if (json instanceof JsonPrimitive p && p.isString() && p.getAsString().startsWith("#")) {
            TagKey<Biome> tag = TagKey.create(Registries.BIOME, Identifier.parse(p.getAsString().substring(1)));
            if (getter != null) {
                Optional<HolderSet.Named<Biome>> named = getter.get(tag);
                if (named.isPresent()) return DataResult.success(named.get());
            }
            return DataResult.success(new HolderSet.Named<>(tag));
        }
        List<String> ids = new ArrayList<>();
        if (json instanceof JsonPrimitive p && p.isString()) {
            ids.add(p.getAsString());
        } else if (json instanceof JsonArray arr) {
            for (JsonElement e : arr) ids.add(e.getAsString());
        } else {
            return DataResult.error(() -> "Not a biome list: " + json);
        }
        List<Holder<Biome>> holders = new ArrayList<>();
        for (String id : ids) {
            ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, Identifier.parse(id));
            Holder<Biome> h = getter == null ? null : getter.get(key).orElse(null);
            // A biome id the registries don't hold still decodes here, as a key-only holder,
            // whereas Minecraft's registry-backed codec fails on an unknown biome.
            holders.add(h != null ? h : new Holder.Reference<>(null, key, null));
        }
        return DataResult.success(HolderSet.direct(holders));
    }
}
