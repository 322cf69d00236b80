// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

// How one kind of recipe is written to data (codec) and to the network (streamCodec).
public record RecipeSerializer<T extends Recipe<?>>(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
    public static final RecipeSerializer<ShapedRecipe> SHAPED =
            register("crafting_shaped", new RecipeSerializer<>(ShapedRecipe.MAP_CODEC, ShapedRecipe.STREAM_CODEC));
    public static final RecipeSerializer<SmeltingRecipe> SMELTING =
            register("smelting", new RecipeSerializer<>(SmeltingRecipe.MAP_CODEC, SmeltingRecipe.STREAM_CODEC));
    public static final RecipeSerializer<SmokingRecipe> SMOKING =
            register("smoking", new RecipeSerializer<>(SmokingRecipe.MAP_CODEC, SmokingRecipe.STREAM_CODEC));
    public static final RecipeSerializer<CampfireCookingRecipe> CAMPFIRE_COOKING =
            register("campfire_cooking", new RecipeSerializer<>(CampfireCookingRecipe.MAP_CODEC, CampfireCookingRecipe.STREAM_CODEC));
    public static final RecipeSerializer<SmithingTransformRecipe> SMITHING_TRANSFORM =
            register("smithing_transform", new RecipeSerializer<>(SmithingTransformRecipe.MAP_CODEC, SmithingTransformRecipe.STREAM_CODEC));

    private static <S extends Recipe<?>> RecipeSerializer<S> register(String name, RecipeSerializer<S> serializer) {
        return Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, Identifier.withDefaultNamespace(name), serializer);
    }
}
