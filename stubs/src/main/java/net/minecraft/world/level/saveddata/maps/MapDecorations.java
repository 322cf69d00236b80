// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.saveddata.maps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/** The decorations a map stack carries, by id (data component). */
public record MapDecorations(Map<String, Entry> decorations) {
    public MapDecorations with(String id, Entry entry) {
        Map<String, Entry> copy = new LinkedHashMap<>(decorations);
        copy.put(id, entry);
        return new MapDecorations(copy);
    }

    public record Entry(Holder<MapDecorationType> type, double x, double z, float rotation) {
    }
}
