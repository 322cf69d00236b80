// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.MultiRegistryBootstrap;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/** Writes recipes (and their unlock advancements) as registry entries during data generation. */
public abstract class RecipeProvider {
    protected final HolderGetter<Item> items;
    protected final RecipeOutput output;

    protected RecipeProvider(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements) {
        this.items = recipes.lookup(Registries.ITEM);
        this.output = new RecipeOutput(recipes, advancements);
    }

    protected abstract void buildRecipes();

    protected RecipeUnlockCriterion has(ItemLike item) {
        return RecipeUnlockCriterion.hasItem(item.asItem());
    }

    protected RecipeUnlockCriterion has(TagKey<Item> tag) {
        return RecipeUnlockCriterion.hasTag(tag);
    }

    /** A bootstrap that builds the provider on the recipe and advancement contexts and runs buildRecipes. */
    public static MultiRegistryBootstrap asBootstrap(Factory factory) {
        return new MultiRegistryBootstrap(contexts ->
                factory.create(contexts.context(Registries.RECIPE), contexts.context(Registries.ADVANCEMENT)).buildRecipes());
    }

    @FunctionalInterface
    public interface Factory {
        RecipeProvider create(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements);
    }
}
