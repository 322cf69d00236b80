/*
 * Generates the mod's recipe data. There are shaped crafting recipes for a bow, a flower crown and
 * a hat smithing template, and smithing-transform recipes that use that template to turn vanilla
 * helmets into three hats. Three cooking recipes turn snowcinnamon into cinnamon. asBootstrap
 * wraps the constructor so the data-gathering event can build the provider. The base class then
 * calls buildRecipes, which saves each finished builder to the inherited output under a key from
 * recipeKey.
 */
package com.brinotia.cinnamoroll.data.generator;

import com.brinotia.cinnamoroll.item.CnmModItems;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.MultiRegistryBootstrap;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.data.recipes.SmithingTransformRecipeBuilder;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

public class CnmModRecipeProvider extends RecipeProvider {

    /**
     * Forwards both bootstrap contexts unchanged to RecipeProvider. buildRecipes relies on the
     * output and items fields that the base class exposes.
     */
    public CnmModRecipeProvider(BootstrapContext<Recipe<?>> output,BootstrapContext<Advancement> lookupProvider) {
        super(output, lookupProvider);
    }

    /**
     * The method reference lets RecipeProvider create the provider itself once it has the
     * contexts. DataGenerators hands the result to the gather event.
     */
    public static MultiRegistryBootstrap asBootstrap() {
        return RecipeProvider.asBootstrap(CnmModRecipeProvider::new);
    }

    /**
     * Every recipe gets an unlock criterion from has(...), so it unlocks once the player holds
     * that item or any item in that tag. All three smithing recipes take the crafted hat template
     * first. The top hat and wizard hat use a leather helmet base, and the tsar hat uses a golden
     * helmet.
     */
    @Override
    protected void buildRecipes() {
        // This lookup resolves item and tag ingredients for the shaped builders.
        final HolderGetter<Item> items = this.items;

        //butterfly bow
        ShapedRecipeBuilder.shaped(items,RecipeCategory.MISC, (ItemLike) CnmModItems.BUTTERFLY_BOW.get())
                .define('#', Items.STRING)
                .pattern("###")
                .pattern("# #")
                .unlockedBy("has_string", has(Items.STRING))
                .save(output, recipeKey("butterfly_bow"));

        //flower crown
        final TagKey<Item> flowers = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("flowers"));

        // The ingredient is the minecraft:flowers item tag, so any tagged flower fits. The three
        // rows form a ring of eight with an empty center.
        ShapedRecipeBuilder.shaped(items,RecipeCategory.MISC, (ItemLike) CnmModItems.FLOWER_CROWN.get())
                .define('#', flowers)
                .pattern("###")
                .pattern("# #")
                .pattern("###")
                .unlockedBy("has_flower", has(flowers))
                .save(output, recipeKey("flower_crown"));

        //帽子工艺——先用皮革合成通用锻造模板，再用模板锻造
        ShapedRecipeBuilder.shaped(items,RecipeCategory.MISC, (ItemLike) CnmModItems.HAT_SMITHING_TEMPLATE.get())
                .define('#', Items.LEATHER)
                .pattern("###")
                .pattern("# #")
                .pattern("###")
                .unlockedBy("has_leather", has(Items.LEATHER))
                .save(output, recipeKey("hat_smithing_template"));

        // 礼帽 = 通用模板 + 皮革帽子 + 绿宝石
        SmithingTransformRecipeBuilder.smithing(
                        Ingredient.of((ItemLike) CnmModItems.HAT_SMITHING_TEMPLATE.get()),
                        Ingredient.of(Items.LEATHER_HELMET),
                        Ingredient.of(Items.EMERALD),
                        RecipeCategory.MISC,
                        (Item) CnmModItems.TOP_HAT.get()
                )
                .unlocks("has_emerald", has(Items.EMERALD))
                .save(output, recipeKey("top_hat"));

        // 魔法师帽 = 通用模板 + 皮革帽子 + 紫水晶碎片
        SmithingTransformRecipeBuilder.smithing(
                        Ingredient.of((ItemLike) CnmModItems.HAT_SMITHING_TEMPLATE.get()),
                        Ingredient.of(Items.LEATHER_HELMET),
                        Ingredient.of(Items.AMETHYST_SHARD),
                        RecipeCategory.MISC,
                        (Item) CnmModItems.WIZARD_HAT.get()
                )
                .unlocks("has_amethyst_shard", has(Items.AMETHYST_SHARD))
                .save(output, recipeKey("wizard_hat"));

        // 沙皇帽 = 通用模板 + 金头盔 + 钻石
        SmithingTransformRecipeBuilder.smithing(
                        Ingredient.of((ItemLike) CnmModItems.HAT_SMITHING_TEMPLATE.get()),
                        Ingredient.of(Items.GOLDEN_HELMET),
                        Ingredient.of(Items.DIAMOND),
                        RecipeCategory.MISC,
                        (Item) CnmModItems.TSAR_HAT.get()
                )
                .unlocks("has_diamond", has(Items.DIAMOND))
                .save(output, recipeKey("tsar_hat"));
        // One ingredient is shared by smelting, smoking and campfire cooking. All three give 0.35
        // experience and differ only in ticks: 200, 100 and 600. Each needs its own recipe key
        // because input and output are identical.
        Ingredient snowcinnamon=Ingredient.of((ItemLike) CnmModItems.SNOWCINNAMON.get());

        //熔炉冶炼——0.35经验时长10秒
        SimpleCookingRecipeBuilder
                .smelting(
                        snowcinnamon,RecipeCategory.FOOD,CookingBookCategory.FOOD,
                        (ItemLike) CnmModItems.CINNAMON.get(),0.35f,200
                )
                .unlockedBy("has_snowcinnamon",has((ItemLike) CnmModItems.SNOWCINNAMON.get()))
                .save(output, recipeKey("cinnamon_from_smelting"));

        //烟熏：快一倍，5秒
        SimpleCookingRecipeBuilder
                .smoking(
                        snowcinnamon,RecipeCategory.FOOD,(ItemLike) CnmModItems.CINNAMON.get(),
                        0.35f,100
                )
                .unlockedBy("has_snowcinnamon",has((ItemLike) CnmModItems.SNOWCINNAMON.get()))
                .save(output, recipeKey("cinnamon_from_smoking"));

        //营火：慢3倍，30秒
        SimpleCookingRecipeBuilder
                .campfireCooking(
                        snowcinnamon,RecipeCategory.FOOD,(ItemLike) CnmModItems.CINNAMON.get(),
                        0.35f,600
                )
                .unlockedBy("has_snowcinnamon",has((ItemLike) CnmModItems.SNOWCINNAMON.get()))
                .save(output, recipeKey("cinnamon_from_campfire_cooking"));

    }

    /**
     * The name becomes the path in the cinnamoroll_friends namespace, for example "top_hat" gives
     * cinnamoroll_friends:top_hat. Each recipe in buildRecipes passes a different name.
     */
    private static ResourceKey<Recipe<?>> recipeKey(String name) {
        return ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("cinnamoroll_friends", name));
    }
}
