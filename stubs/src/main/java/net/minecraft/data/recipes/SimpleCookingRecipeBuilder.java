// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.recipes;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.level.ItemLike;

/** A furnace / smoker / campfire recipe, saved with its unlock advancement. */
public class SimpleCookingRecipeBuilder implements RecipeBuilder {
    private final String type;
    private final RecipeCategory category;
    private final CookingBookCategory bookCategory;
    private final Item result;
    private final Ingredient ingredient;
    private final float experience;
    private final int cookingTime;
    private final RecipeUnlockAdvancementBuilder advancement = new RecipeUnlockAdvancementBuilder();
    private String group;

    private SimpleCookingRecipeBuilder(String type, RecipeCategory category, CookingBookCategory bookCategory, ItemLike result,
                                       Ingredient ingredient, float experience, int cookingTime) {
        this.type = type;
        this.category = category;
        this.bookCategory = bookCategory;
        this.result = result.asItem();
        this.ingredient = ingredient;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public static SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category, CookingBookCategory bookCategory,
                                                      ItemLike result, float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("smelting", category, bookCategory, result, ingredient, experience, cookingTime);
    }

    public static SimpleCookingRecipeBuilder smoking(Ingredient ingredient, RecipeCategory category, ItemLike result,
                                                     float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("smoking", category, CookingBookCategory.FOOD, result, ingredient, experience, cookingTime);
    }

    public static SimpleCookingRecipeBuilder campfireCooking(Ingredient ingredient, RecipeCategory category, ItemLike result,
                                                             float experience, int cookingTime) {
        return new SimpleCookingRecipeBuilder("campfire_cooking", category, CookingBookCategory.FOOD, result, ingredient, experience, cookingTime);
    }

    @Override
    public SimpleCookingRecipeBuilder unlockedBy(String name, RecipeUnlockCriterion criterion) {
        advancement.unlockedBy(name, criterion);
        return this;
    }

    @Override
    public SimpleCookingRecipeBuilder group(String group) {
        this.group = group;
        return this;
    }

    @Override
    public void save(RecipeOutput output, ResourceKey<Recipe<?>> id) {
        String g = group == null ? "" : group;
        ItemStackTemplate out = new ItemStackTemplate(result);
        Recipe<?> recipe = switch (type) {
            case "smoking" -> new SmokingRecipe(g, bookCategory, ingredient, out, experience, cookingTime);
            case "campfire_cooking" -> new CampfireCookingRecipe(g, bookCategory, ingredient, out, experience, cookingTime);
            default -> new SmeltingRecipe(g, bookCategory, ingredient, out, experience, cookingTime);
        };
        output.accept(id, recipe, advancement.build(output, id, category));
    }
}
