// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.worldgen;

import com.google.gson.JsonObject;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

/** What a data bootstrap writes entries into, and where it looks other registries up. */
public interface BootstrapContext<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey);

    /** Stand-in: keeps the data (JSON) form of an entry, e.g. a recipe kind with no recipe class here. */
    default void registerData(ResourceKey<T> key, JsonObject data) {
    }
}
