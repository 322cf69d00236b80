/*
 * Registers the flower_crown recipe serializer from FlowerCrownRecipe's codecs and exposes it
 * retyped for FlowerCrownRecipe.getSerializer. flowerCrownSerializer calls get on the holder, so
 * register must have hooked the deferred register to the mod bus first.
 */
package com.brinotia.cinnamoroll.registry;

import com.brinotia.cinnamoroll.recipe.FlowerCrownRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Recipe serializers for the mod's custom recipe types. */
public final class CnmRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "cinnamoroll_friends");

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<FlowerCrownRecipe>>
            FLOWER_CROWN = SERIALIZERS.register(
                    "flower_crown",
                    () -> new RecipeSerializer<>(FlowerCrownRecipe.MAP_CODEC, FlowerCrownRecipe.STREAM_CODEC));

    private CnmRecipes() {}

    /** Typed as a {@link ShapedRecipe} serializer to match {@code ShapedRecipe.getSerializer}. */
    @SuppressWarnings("unchecked")
    public static RecipeSerializer<ShapedRecipe> flowerCrownSerializer() {
        // Casting through the wildcard type is needed because RecipeSerializer<FlowerCrownRecipe>
        // cannot be cast straight to RecipeSerializer<ShapedRecipe>; generics are erased, so the
        // cast does nothing at run time.
        return (RecipeSerializer<ShapedRecipe>) (RecipeSerializer<?>) FLOWER_CROWN.get();
    }

    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }
}
