// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.data.event;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.MultiRegistryBootstrap;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Collects the bootstraps that write registry entries during data generation. Stand-in: {@link #runBootstraps()}
 * runs them into fresh registries that a run reads through {@link #entries} and {@link #data}.
 */
public class GatherDataRegistryEntriesEvent extends Event implements IModBusEvent {
    private final HolderLookup.Provider lookup;
    private final List<MultiRegistryBootstrap> bootstraps = new ArrayList<>();
    private final Map<ResourceKey<?>, Context<?>> contexts = new LinkedHashMap<>();

    /** Looks entries up in every built-in registry. */
    public GatherDataRegistryEntriesEvent() {
        this(net.minecraft.core.RegistryAccess.withBuiltIns());
    }

    /** lookup: the registries bootstraps look other entries up in (items, tags...). */
    public GatherDataRegistryEntriesEvent(HolderLookup.Provider lookup) {
        this.lookup = lookup;
    }

    public void add(MultiRegistryBootstrap bootstrap) {
        bootstraps.add(bootstrap);
    }

    /** Runs every added bootstrap (once each call) into this event's registries. */
    public void runBootstraps() {
        MultiRegistryBootstrap.Contexts source = new MultiRegistryBootstrap.Contexts() {
            @Override
            public <T> BootstrapContext<T> context(ResourceKey<? extends Registry<T>> registry) {
                return contextFor(registry);
            }
        };
        for (MultiRegistryBootstrap b : bootstraps) b.run(source);
    }

    /** The entries the bootstraps registered into a registry (empty registry if none). */
    public <T> Registry<T> entries(ResourceKey<? extends Registry<T>> registry) {
        return contextFor(registry).registry;
    }

    /** The data (JSON) forms the bootstraps gave for a registry's entries, in order. */
    public <T> Map<ResourceKey<T>, JsonObject> data(ResourceKey<? extends Registry<T>> registry) {
        return java.util.Collections.unmodifiableMap(contextFor(registry).data);
    }

    /** Stand-in: adds every recipe the bootstraps registered to a recipe manager. */
    public void fillRecipes(net.minecraft.world.item.crafting.RecipeManager manager) {
        for (var e : entries(net.minecraft.core.registries.Registries.RECIPE).entrySet()) manager.add(e.getKey(), e.getValue());
    }

    @SuppressWarnings("unchecked")
    private <T> Context<T> contextFor(ResourceKey<? extends Registry<T>> registry) {
        return (Context<T>) contexts.computeIfAbsent(registry, k -> new Context<T>(new MappedRegistry<>(registry), lookup, this));
    }

    private static final class Context<T> implements BootstrapContext<T> {
        final MappedRegistry<T> registry;
        final Map<ResourceKey<T>, JsonObject> data = new LinkedHashMap<>();
        private final HolderLookup.Provider lookup;
        private final GatherDataRegistryEntriesEvent event;

        Context(MappedRegistry<T> registry, HolderLookup.Provider lookup, GatherDataRegistryEntriesEvent event) {
            this.registry = registry;
            this.lookup = lookup;
            this.event = event;
        }

        @Override
        public Holder.Reference<T> register(ResourceKey<T> key, T value) {
            return registry.register(key, value);
        }

        @Override
        public void registerData(ResourceKey<T> key, JsonObject json) {
            data.put(key, json);
        }

        @Override
        public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) {
            var found = lookup == null ? java.util.Optional.<HolderLookup<S>>empty() : lookup.<S>lookup(registryKey).map(l -> (HolderLookup<S>) l);
            if (found.isPresent()) return found.get();
            @SuppressWarnings("unchecked")
            ResourceKey<? extends Registry<S>> key = (ResourceKey<? extends Registry<S>>) registryKey;
            return event.contextFor(key).registry;
        }
    }
}
