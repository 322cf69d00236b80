// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

/** Stand-in for a built recipe unlock advancement: any one criterion (or owning the recipe) awards it. */
public record RecipeUnlockAdvancement(ResourceKey<Advancement> id, ResourceKey<Recipe<?>> recipe,
                                      Map<String, RecipeUnlockCriterion> criteria) {
    /** criteria maps each name to its RecipeUnlockCriterion. */
    public Advancement toAdvancement() {
        // This in-memory advancement holds only the given criteria, without the has_the_recipe
        // criterion that toJson writes and that vanilla recipe advancements carry.
        return new Advancement(Optional.of(Identifier.withDefaultNamespace("recipes/root")),
                new LinkedHashMap<String, Object>(criteria), List.of(recipe.identifier()));
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("parent", "minecraft:recipes/root");
        JsonObject crit = new JsonObject();
        JsonObject hasRecipe = new JsonObject();
        hasRecipe.addProperty("trigger", "minecraft:recipe_unlocked");
        JsonObject cond = new JsonObject();
        cond.addProperty("recipe", recipe.identifier().toString());
        hasRecipe.add("conditions", cond);
        crit.add("has_the_recipe", hasRecipe);
        criteria.forEach((name, c) -> crit.add(name, c.toJson()));
        o.add("criteria", crit);
        JsonArray anyOf = new JsonArray();
        JsonArray group = new JsonArray();
        group.add("has_the_recipe");
        criteria.keySet().forEach(group::add);
        anyOf.add(group);
        o.add("requirements", anyOf);
        JsonObject rewards = new JsonObject();
        JsonArray recipes = new JsonArray();
        recipes.add(recipe.identifier().toString());
        rewards.add("recipes", recipes);
        o.add("rewards", rewards);
        return o;
    }
}
