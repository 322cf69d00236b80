// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Where a recipe provider saves recipes: the recipe and its unlock advancement go into their registries'
 * bootstrap contexts, and their JSON forms (recipe through its serializer's codec) into the contexts' data.
 */
public class RecipeOutput {
    private final BootstrapContext<Recipe<?>> recipes;
    private final BootstrapContext<Advancement> advancements;

    public RecipeOutput(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements) {
        this.recipes = recipes;
        this.advancements = advancements;
    }

    public void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, RecipeUnlockAdvancement advancement) {
        recipes.register(key, recipe);
        JsonObject json = toJson(recipe);
        if (json != null) recipes.registerData(key, json);
        if (advancement != null) {
            advancements.register(advancement.id(), advancement.toAdvancement());
            advancements.registerData(advancement.id(), advancement.toJson());
        }
    }

    /** The recipe's data form, or null when its serializer cannot write it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static JsonObject toJson(Recipe<?> recipe) {
        RecipeSerializer<?> serializer = recipe.getSerializer();
        if (serializer == null) return null;
        JsonObject out = new JsonObject();
        Identifier type = BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer);
        if (type != null) out.addProperty("type", type.toString());
        try {
            return ((MapCodec) serializer.codec()).write(JsonOps.INSTANCE, recipe, out).result().orElse(null) instanceof JsonObject o ? o : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
