// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;

/** Weighted pool elements; an element of weight n appears n times. */
public class StructureTemplatePool {
    private final List<StructurePoolElement> templates;

    public StructureTemplatePool(List<StructurePoolElement> templates) {
        this.templates = List.copyOf(templates);
    }

    /** Stand-in: builds the pool from (element, weight) pairs. */
    public static StructureTemplatePool weighted(List<Map.Entry<StructurePoolElement, Integer>> elements) {
        List<StructurePoolElement> list = new ArrayList<>();
        for (Map.Entry<StructurePoolElement, Integer> e : elements) {
            for (int i = 0; i < e.getValue(); i++) list.add(e.getKey());
        }
        return new StructureTemplatePool(list);
    }

    public List<StructurePoolElement> getTemplates() {
        return templates;
    }

    public int size() {
        return templates.size();
    }

    /** Null when the pool is empty. */
    public StructurePoolElement getRandomTemplate(RandomSource random) {
        return templates.isEmpty() ? null : templates.get(random.nextInt(templates.size()));
    }
}
