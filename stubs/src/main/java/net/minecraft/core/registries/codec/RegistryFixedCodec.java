// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core.registries.codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A holder of a registry entry written as its id; reading looks the id up in the registries the
 * ops carry (JsonOps.withRegistries), so it needs registry-aware ops.
 */
public final class RegistryFixedCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;

    private RegistryFixedCodec(ResourceKey<? extends Registry<E>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <E> RegistryFixedCodec<E> create(ResourceKey<? extends Registry<E>> registryKey) {
        return new RegistryFixedCodec<>(registryKey);
    }

    @Override
    public DataResult<Holder<E>> read(JsonOps ops, JsonElement json) {
        HolderLookup.Provider registries = ops.registries();
        if (registries == null) return DataResult.error(() -> "Can't access registry " + registryKey.identifier());
        return Identifier.CODEC.read(ops, json).flatMap(id -> {
            ResourceKey<E> key = ResourceKey.create(registryKey, id);
            Optional<? extends HolderLookup<E>> lookup = registries.lookup(registryKey);
            if (lookup.isEmpty()) return DataResult.error(() -> "Registry " + registryKey.identifier() + " not found");
            Optional<Holder.Reference<E>> holder = lookup.get().get(key);
            return holder.isPresent() ? DataResult.<Holder<E>>success(holder.get())
                    : DataResult.error(() -> "Failed to get element " + key.identifier());
        });
    }

    /**
     * This stub's write never asks the ops for registries and only checks that the holder's key
     * names this registry. Vanilla's encode fails without registry-aware ops and checks that the
     * holder belongs to their registry set.
     */
    @Override
    public DataResult<JsonElement> write(JsonOps ops, Holder<E> holder) {
        Optional<ResourceKey<E>> key = holder.unwrapKey();
        if (key.isEmpty()) return DataResult.error(() -> "Can't write a direct holder with a fixed registry codec: " + holder);
        if (!key.get().registry().equals(registryKey.identifier())) {
            return DataResult.error(() -> "Element " + key.get() + " is not in registry " + registryKey.identifier());
        }
        return DataResult.success(new JsonPrimitive(key.get().identifier().toString()));
    }

    @Override
    public String toString() { return "RegistryFixedCodec[" + registryKey.identifier() + "]"; }
}
