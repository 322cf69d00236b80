// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    Stream<Holder.Reference<T>> listElements();

    Stream<HolderSet.Named<T>> listTags();

    /** The registries by key (a RegistryAccess is one). */
    interface Provider {
        <T> Optional<? extends HolderLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key);

        Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys();

        default <T> HolderLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>lookup(key).orElseThrow(() -> new IllegalStateException("Registry " + key.identifier() + " not found"));
        }

        default <T> Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
            ResourceKey<Registry<T>> registryKey = ResourceKey.createRegistryKey(key.registry());
            return this.<T>lookupOrThrow(registryKey).getOrThrow(key);
        }

        default <T> HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
            return this.<T>lookupOrThrow(tag.registry()).getOrThrow(tag);
        }

        default <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            ResourceKey<Registry<T>> registryKey = ResourceKey.createRegistryKey(key.registry());
            return this.<T>lookup(registryKey).flatMap(l -> l.get(key));
        }
    }
}
