// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

/** Builds the advancement that unlocks a recipe once any of its criteria is met. */
public class RecipeUnlockAdvancementBuilder {
    private final Map<String, RecipeUnlockCriterion> criteria = new LinkedHashMap<>();

    public RecipeUnlockAdvancementBuilder unlockedBy(String name, RecipeUnlockCriterion criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public boolean isEmpty() {
        return criteria.isEmpty();
    }

    /** The advancement sits at <recipe ns>:recipes/<category>/<recipe path>. */
    public RecipeUnlockAdvancement build(RecipeOutput output, ResourceKey<Recipe<?>> recipe, RecipeCategory category) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + recipe.identifier());
        Identifier id = recipe.identifier();
        return new RecipeUnlockAdvancement(
                ResourceKey.create(Registries.ADVANCEMENT, Identifier.fromNamespaceAndPath(id.getNamespace(),
                        "recipes/" + category.getFolderName() + "/" + id.getPath())),
                recipe, Map.copyOf(criteria));
    }
}
