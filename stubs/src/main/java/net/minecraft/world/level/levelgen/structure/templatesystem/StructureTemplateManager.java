// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

/**
 * Gives templates by id. None ship (they are binary art), so an id that was not registered in code
 * gives an empty template (size 0) and placing it sets no block.
 */
public class StructureTemplateManager {
    private static final Map<Identifier, StructureTemplate> REGISTERED = new ConcurrentHashMap<>();
    private final Map<Identifier, StructureTemplate> loaded = new HashMap<>();

    /** Stand-in: makes every manager give this template for id (a run can place real blocks this way). */
    public static void registerTemplate(Identifier id, StructureTemplate template) {
        REGISTERED.put(id, template);
    }

    public Optional<StructureTemplate> get(Identifier id) {
        return Optional.of(getOrCreate(id));
    }

    public StructureTemplate getOrCreate(Identifier id) {
        StructureTemplate registered = REGISTERED.get(id);
        if (registered != null) return registered;
        return loaded.computeIfAbsent(id, k -> new StructureTemplate());
    }

}
