/*
 * Generates the mod's shaped crafting, smithing and cooking recipes as data. buildRecipes writes
 * each recipe and its unlock advancement into the inherited output, using the inherited item
 * lookup to resolve items and tags. asBootstrap wraps the constructor so the generator can build
 * the provider from recipe and advancement bootstrap contexts. Every recipe id goes through
 * recipeKey, so all of them land in the cinnamoroll_friends namespace. Cooking variants of the
 * same result get different suffixed paths so their keys never clash.
 */
package com.brinotia.cinnamoroll.data.generator;

import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.recipe.FlowerCrownRecipe;

import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.registries.MultiRegistryBootstrap;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.RecipeUnlockAdvancementBuilder;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.data.recipes.SmithingTransformRecipeBuilder;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

/**
 * 模组配方数据生成。
 * <p>
 * 命名取舍：
 * <ul>
 *   <li>常规 shaped 合成：产物 path 沿用物品 id；</li>
 *   <li>冶炼/烧制：产物 path 追加 {@code _from_smelting}/{@code _from_smoking}/{@code _from_campfire_cooking} 后缀。</li>
 * </ul>
 * </p>
 */
public class CnmModRecipeProvider extends RecipeProvider {
    /**
     * Both contexts are passed unchanged to RecipeProvider, and this class keeps no state of its
     * own.
     */
    public CnmModRecipeProvider(BootstrapContext<Recipe<?>> recipeOutput,
                                BootstrapContext<Advancement> advancements) {
        super(recipeOutput, advancements);
    }

    /**
     * Passes the constructor as a factory, so the returned bootstrap builds a fresh provider from
     * whatever contexts it is given.
     */
    public static MultiRegistryBootstrap asBootstrap() {
        return RecipeProvider.asBootstrap(CnmModRecipeProvider::new);
    }

    /**
     * Each save or accept call registers one recipe under its key, so every path passed to
     * recipeKey here must stay unique. That is why the three cinnamon recipes carry different
     * suffixes.
     */
    @Override
    protected void buildRecipes() {
        // 蝴蝶结
        ShapedRecipeBuilder.shaped(this.items, RecipeCategory.MISC, CnmModItems.BUTTERFLY_BOW.get())
                .define('#', Items.STRING)
                .pattern("###")
                .pattern("# #")
                .unlockedBy("has_string", this.has(Items.STRING))
                .save(this.output, recipeKey("butterfly_bow"));

        // 花环：八朵花（#minecraft:flowers）围成一圈，以 FlowerCrownRecipe 直接写出。
        TagKey<Item> flowerTag = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("flowers"));
        // The same key is used for the recipe and for the advancement built below, which ties the
        // unlock to exactly this recipe.
        ResourceKey<Recipe<?>> flowerCrownKey = recipeKey("flower_crown");
        // No builder is used because the recipe object is a FlowerCrownRecipe, so the unlock
        // advancement is assembled separately with the same has-criterion style the builders use.
        RecipeUnlockAdvancementBuilder flowerCrownAdvancement = new RecipeUnlockAdvancementBuilder();
        flowerCrownAdvancement.unlockedBy("has_flower", this.has(flowerTag));
        // The pattern is a 3x3 ring in which any item in the flowers tag fills the eight outer
        // slots and the centre stays empty. getOrThrow fails generation if the tag cannot be
        // resolved from the item lookup.
        FlowerCrownRecipe flowerCrownRecipe =
                new FlowerCrownRecipe(
                        RecipeBuilder.createCraftingCommonInfo(true),
                        RecipeBuilder.createCraftingBookInfo(RecipeCategory.MISC, null),
                        ShapedRecipePattern.of(Map.of('#', Ingredient.of(this.items.getOrThrow(flowerTag))),
                                "###", "# #", "###"),
                        new ItemStackTemplate(CnmModItems.FLOWER_CROWN.get()));
        // The recipe and its advancement are written together, and the advancement is built for
        // the same key and MISC category.
        this.output.accept(flowerCrownKey, flowerCrownRecipe,
                flowerCrownAdvancement.build(this.output, flowerCrownKey, RecipeCategory.MISC));

        // 帽子锻造模板（8 个皮革围成一圈，普通工作台合成）
        ShapedRecipeBuilder.shaped(this.items, RecipeCategory.MISC, CnmModItems.HAT_SMITHING_TEMPLATE.get())
                .define('#', Items.LEATHER)
                .pattern("###")
                .pattern("# #")
                .pattern("###")
                .unlockedBy("has_leather", this.has(Items.LEATHER))
                .save(this.output, recipeKey("hat_smithing_template"));

        // 三种帽子：模板 + 头盔 + 强化材料 → 帽子（锻造台）
        SmithingTransformRecipeBuilder.smithing(
                        Ingredient.of(CnmModItems.HAT_SMITHING_TEMPLATE.get()),
                        Ingredient.of(Items.LEATHER_HELMET),
                        Ingredient.of(Items.EMERALD),
                        RecipeCategory.MISC,
                        CnmModItems.TOP_HAT.get())
                .unlocks("has_emerald", this.has(Items.EMERALD))
                .save(this.output, recipeKey("top_hat"));
        // Uses the same template and leather helmet as the top hat; only the addition (amethyst
        // shard) and the result differ, so the unlock tracks the addition.
        SmithingTransformRecipeBuilder.smithing(
                        Ingredient.of(CnmModItems.HAT_SMITHING_TEMPLATE.get()),
                        Ingredient.of(Items.LEATHER_HELMET),
                        Ingredient.of(Items.AMETHYST_SHARD),
                        RecipeCategory.MISC,
                        CnmModItems.WIZARD_HAT.get())
                .unlocks("has_amethyst_shard", this.has(Items.AMETHYST_SHARD))
                .save(this.output, recipeKey("wizard_hat"));
        // The tsar hat is the only one built on a golden helmet, and it takes a diamond as the
        // addition.
        SmithingTransformRecipeBuilder.smithing(
                        Ingredient.of(CnmModItems.HAT_SMITHING_TEMPLATE.get()),
                        Ingredient.of(Items.GOLDEN_HELMET),
                        Ingredient.of(Items.DIAMOND),
                        RecipeCategory.MISC,
                        CnmModItems.TSAR_HAT.get())
                .unlocks("has_diamond", this.has(Items.DIAMOND))
                .save(this.output, recipeKey("tsar_hat"));

        // 雪肉桂烹饪（产物 path 追加方式后缀）
        var snowCinnamon = Ingredient.of(CnmModItems.SNOWCINNAMON.get());
        // All three cooking recipes share one Ingredient and 0.35 experience and differ only in
        // cooking time in ticks: 200 in a furnace, 100 in a smoker, 600 on a campfire. At 20 ticks
        // per second that is 10, 5 and 30 seconds.
        SimpleCookingRecipeBuilder.smelting(snowCinnamon, RecipeCategory.FOOD, CookingBookCategory.FOOD,
                        CnmModItems.CINNAMON.get(), 0.35f, 200)
                .unlockedBy("has_snowcinnamon", this.has(CnmModItems.SNOWCINNAMON.get()))
                .save(this.output, recipeKey("cinnamon_from_smelting"));
        // Half the furnace time, with the same result and experience.
        SimpleCookingRecipeBuilder.smoking(snowCinnamon, RecipeCategory.FOOD,
                        CnmModItems.CINNAMON.get(), 0.35f, 100)
                .unlockedBy("has_snowcinnamon", this.has(CnmModItems.SNOWCINNAMON.get()))
                .save(this.output, recipeKey("cinnamon_from_smoking"));
        // Three times the furnace time; the campfire variant gets its own suffixed key.
        SimpleCookingRecipeBuilder.campfireCooking(snowCinnamon, RecipeCategory.FOOD,
                        CnmModItems.CINNAMON.get(), 0.35f, 600)
                .unlockedBy("has_snowcinnamon", this.has(CnmModItems.SNOWCINNAMON.get()))
                .save(this.output, recipeKey("cinnamon_from_campfire_cooking"));
    }

    /**
     * Builds every recipe id in the cinnamoroll_friends namespace. For example,
     * recipeKey("top_hat") gives cinnamoroll_friends:top_hat in the recipe registry.
     */
    private static ResourceKey<Recipe<?>> recipeKey(String path) {
        return ResourceKey.create(Registries.RECIPE,
                Identifier.fromNamespaceAndPath("cinnamoroll_friends", path));
    }
}
