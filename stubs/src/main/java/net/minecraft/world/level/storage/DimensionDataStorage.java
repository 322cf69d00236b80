// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * A level's saved data, one object per type id. {@link #save()} encodes dirty data through its
 * type's codec into json kept here; a later computeIfAbsent in a fresh storage built from that
 * json decodes it back.
 */
public class DimensionDataStorage {
    private final Map<Identifier, SavedData> cache = new HashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new HashMap<>();
    private final Map<Identifier, JsonElement> saved = new LinkedHashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage() {
        this(null, Map.of());
    }

    /** A storage that starts from previously saved json (e.g. {@link #getSavedJson()} of another storage). */
    public DimensionDataStorage(HolderLookup.Provider registries, Map<Identifier, JsonElement> savedJson) {
        this.registries = registries;
        this.saved.putAll(savedJson);
    }

    private JsonOps ops() {
        return registries != null ? JsonOps.INSTANCE.withRegistries(registries) : JsonOps.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        types.put(type.id(), type);
        SavedData data = cache.get(type.id());
        if (data == null) {
            JsonElement json = saved.get(type.id());
            if (json != null) {
                DataResult<T> result = type.codec().parse(ops(), json);
                data = result.result().orElse(null);
                if (data != null) cache.put(type.id(), data);
            }
        }
        return (T) data;
    }

    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            cache.put(type.id(), data);
        }
        return data;
    }

    public void set(SavedDataType<?> type, SavedData data) {
        types.put(type.id(), type);
        cache.put(type.id(), data);
        data.setDirty();
    }

    /** Encodes every dirty data object through its codec and clears its dirty flag. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void save() {
        for (SavedDataType<?> type : types.values()) {
            SavedData data = cache.get(type.id());
            if (data == null || !data.isDirty()) continue;
            DataResult<JsonElement> result = ((com.mojang.serialization.Codec) type.codec()).encodeStart(ops(), data);
            result.result().ifPresent(json -> saved.put(type.id(), json));
            data.setDirty(false);
        }
    }

    public Map<Identifier, JsonElement> getSavedJson() {
        return Map.copyOf(saved);
    }
}
