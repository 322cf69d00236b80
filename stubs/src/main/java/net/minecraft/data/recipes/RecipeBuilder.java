// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.recipes;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;

/** Builds one recipe and saves it with its unlock advancement. */
public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, RecipeUnlockCriterion criterion);

    RecipeBuilder group(String group);

    void save(RecipeOutput output, ResourceKey<Recipe<?>> key);

    static Recipe.CommonInfo createCraftingCommonInfo(boolean showNotification) {
        return new Recipe.CommonInfo(showNotification);
    }

    static CraftingRecipe.CraftingBookInfo createCraftingBookInfo(RecipeCategory category, String group) {
        return new CraftingRecipe.CraftingBookInfo(determineBookCategory(category), group == null ? "" : group);
    }

    static CraftingBookCategory determineBookCategory(RecipeCategory category) {
        return switch (category) {
            case BUILDING_BLOCKS -> CraftingBookCategory.BUILDING;
            case TOOLS, COMBAT -> CraftingBookCategory.EQUIPMENT;
            case REDSTONE -> CraftingBookCategory.REDSTONE;
            default -> CraftingBookCategory.MISC;
        };
    }
}
