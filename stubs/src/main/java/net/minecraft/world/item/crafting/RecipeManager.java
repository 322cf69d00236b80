// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

// The server's recipes by key: the vanilla ones the mod consults plus whatever the host adds (the mod's data recipes).
public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();

    public RecipeManager() {
        for (RecipeHolder<?> holder : vanillaRecipes()) add(holder);
    }

    // Stand-in for recipe loading: adds (or replaces) one recipe.
    public void add(RecipeHolder<?> holder) {
        byKey.put(holder.id(), holder);
    }

    public void add(ResourceKey<Recipe<?>> key, Recipe<?> recipe) {
        add(new RecipeHolder<>(key, recipe));
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return Optional.ofNullable(byKey.get(key));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> holder : byKey.values()) {
            if (holder.value().getType() == type) out.add((RecipeHolder<T>) holder);
        }
        return out;
    }

    // The first recipe of the type, in the order they were added, that matches the input.
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getRecipeFor(type, input, level, null);
    }

    // Tries the last used recipe first.
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(
            RecipeType<T> type, I input, Level level, @Nullable ResourceKey<Recipe<?>> lastRecipe) {
        List<RecipeHolder<T>> candidates = getAllRecipesFor(type);
        if (lastRecipe != null) {
            for (RecipeHolder<T> holder : candidates) {
                if (holder.id().equals(lastRecipe) && holder.value().matches(input, level)) return Optional.of(holder);
            }
        }
        for (RecipeHolder<T> holder : candidates) {
            if (holder.value().matches(input, level)) return Optional.of(holder);
        }
        return Optional.empty();
    }

    // A lookup for block entities (campfire) that remembers the last recipe it found.
    public static <I extends RecipeInput, T extends Recipe<I>> CachedCheck<I, T> createCheck(RecipeType<T> type) {
        return new CachedCheck<>() {
            private @Nullable ResourceKey<Recipe<?>> last;

            @Override
            public Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level) {
                Optional<RecipeHolder<T>> found = level.recipeAccess().getRecipeFor(type, input, level, last);
                found.ifPresent(holder -> last = holder.id());
                return found;
            }
        };
    }

    public interface CachedCheck<I extends RecipeInput, T extends Recipe<I>> {
        Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level);
    }

    // Vanilla one-flower dye recipes for the flowers the stand-in has.
    private static List<RecipeHolder<?>> vanillaRecipes() {
        List<RecipeHolder<?>> out = new ArrayList<>();
        out.add(flowerToDye(Items.DANDELION, DyeColor.YELLOW));
        out.add(flowerToDye(Items.POPPY, DyeColor.RED));
        out.add(flowerToDye(Items.CORNFLOWER, DyeColor.BLUE));
        out.add(flowerToDye(Items.PINK_PETALS, DyeColor.PINK));
        out.add(flowerToDye(Items.WITHER_ROSE, DyeColor.BLACK));
        return out;
    }

    private static RecipeHolder<?> flowerToDye(Item flower, DyeColor color) {
        Item dye = Items.DYE.pick(color);
        String name = color.getName() + "_dye_from_" + flower.getId().identifier().getPath();
        ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(name));
        ShapedRecipe recipe = new ShapedRecipe(new Recipe.CommonInfo(true),
                new CraftingRecipe.CraftingBookInfo(CraftingBookCategory.MISC, color.getName() + "_dye"),
                ShapedRecipePattern.of(Map.of('#', Ingredient.of(flower)), "#"),
                new ItemStackTemplate(dye));
        return new RecipeHolder<>(key, recipe);
    }
}
