// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import net.minecraft.core.HolderLookup;

/** Gson ops; optionally carries the registries that registry-bound codecs resolve against. */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps(null);

    private final HolderLookup.Provider registries;

    protected JsonOps(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    public JsonOps withRegistries(HolderLookup.Provider registries) {
        return new JsonOps(registries);
    }

    /** The registries decoding may look entries up in, or null. */
    public HolderLookup.Provider registries() {
        return registries;
    }
}
