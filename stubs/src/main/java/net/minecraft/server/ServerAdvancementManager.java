// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** The server's advancements: each one is read from data/<ns>/advancement/<path>.json on the classpath when first asked for. */
public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> loaded = new HashMap<>();

    public AdvancementHolder get(Identifier id) {
        return loaded.computeIfAbsent(id, key -> {
            String resource = "data/" + key.getNamespace() + "/advancement/" + key.getPath() + ".json";
            try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(resource)) {
                return in == null ? null : new AdvancementHolder(key, new Advancement(java.util.Optional.empty(), java.util.Map.of("code", "minecraft:impossible"), java.util.List.of()));
            } catch (IOException e) {
                return null;
            }
        });
    }
}
