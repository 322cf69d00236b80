// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Registries by key. The server's one holds every built-in registry plus the datapack ones. */
public interface RegistryAccess extends HolderLookup.Provider {
    @Override
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    Collection<Registry<?>> registries();

    @Override
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.identifier()));
    }

    @Override
    default Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() {
        return registries().stream().<ResourceKey<? extends Registry<?>>>map(Registry::key).toList().stream();
    }

    /** Stand-in: a RegistryAccess the launcher adds registries to. */
    static Writable create() { return new Writable(); }

    /** Stand-in: a RegistryAccess holding every built-in registry (shared, so later entries show). */
    static Writable withBuiltIns() {
        Writable access = new Writable();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) access.add(registry);
        return access;
    }

    final class Writable implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        /** Adds (or replaces) the registry under its own key. */
        public synchronized <T> Registry<T> add(Registry<T> registry) {
            registries.put(registry.key(), registry);
            return registry;
        }

        /** Adds a new empty map-backed registry under the key, or returns the one there. */
        @SuppressWarnings("unchecked")
        public synchronized <T> Registry<T> addEmpty(ResourceKey<? extends Registry<T>> key) {
            return (Registry<T>) registries.computeIfAbsent(key, k -> new MappedRegistry<>(key));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }

        @Override
        public Collection<Registry<?>> registries() { return List.copyOf(registries.values()); }
    }
}
