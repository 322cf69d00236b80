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
                if (in == null) return null;
                // {"parent": id?, "criteria": {name: {"trigger": id}}}: the criteria by name with their triggers.
                com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(
                        new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
                Map<String, Object> criteria = new java.util.LinkedHashMap<>();
                if (json.has("criteria")) {
                    json.getAsJsonObject("criteria").entrySet().forEach(c -> criteria.put(c.getKey(),
                            c.getValue().getAsJsonObject().get("trigger").getAsString()));
                }
                java.util.Optional<Identifier> parent = json.has("parent")
                        ? java.util.Optional.of(Identifier.parse(json.get("parent").getAsString())) : java.util.Optional.empty();
                return new AdvancementHolder(key, new Advancement(parent, criteria, java.util.List.of()));
            } catch (IOException e) {
                return null;
            }
        });
    }
}
