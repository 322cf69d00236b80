// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.registries;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Mod-bus event where mods declare datapack-driven registries. The launcher reads getEntries()
 * after posting it, creates each registry and fills it from data/<ns>/<registry path>/*.json.
 */
public class NewDatapackRegistryEvent extends Event implements IModBusEvent {
    /** One declared registry: its key, the codec of its entries, and the network codec (or null). */
    public record Entry<T>(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
    }

    private final List<Entry<?>> entries = new ArrayList<>();

    public NewDatapackRegistryEvent() {}

    public <T> void worldRegistry(ResourceKey<Registry<T>> key, Codec<T> codec) {
        worldRegistry(key, codec, null);
    }

    public <T> void worldRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
        for (Entry<?> e : entries) {
            if (e.key().equals(key)) throw new IllegalStateException("Registry " + key.identifier() + " declared twice");
        }
        entries.add(new Entry<>(key, codec, networkCodec));
    }

    public List<Entry<?>> getEntries() { return List.copyOf(entries); }
}
