package com.brinotia.cinnamoroll.recipe;

import com.brinotia.cinnamoroll.item.FlowerCrownColors;
import com.brinotia.cinnamoroll.registry.CnmDataComponents;
import com.brinotia.cinnamoroll.registry.CnmRecipes;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Shaped recipe that reads eight flowers around the ring of a crafting grid and stamps the
 * assembled crown with the {@link FlowerCrownColors} derived from each flower's dye color.
 *
 * <p>Flower-to-color resolution goes through the server's crafting recipes rather than hardcoded
 * overrides, so any flower whose 1×1 dye recipe is defined by datapack lands with the right color
 * automatically.
 */
public class FlowerCrownRecipe extends ShapedRecipe {

    /** Slots in row-major order, skipping slot 4 (the center of the 3×3 grid). */
    private static final int[] RING_SLOTS = {0, 1, 2, 3, 5, 6, 7, 8};

    /**
     * Field order must match the constructor's parameter order, and the result is read from the
     * "result" key.
     */
    public static final MapCodec<FlowerCrownRecipe> MAP_CODEC =
            RecordCodecBuilder.mapCodec(i -> i.group(
                            Recipe.CommonInfo.MAP_CODEC.forGetter(o -> o.commonInfo),
                            CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(o -> o.bookInfo),
                            ShapedRecipePattern.MAP_CODEC.forGetter(o -> o.pattern),
                            ItemStackTemplate.CODEC.fieldOf("result").forGetter(o -> o.resultTemplate))
                    .apply(i, FlowerCrownRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, FlowerCrownRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Recipe.CommonInfo.STREAM_CODEC, o -> o.commonInfo,
                    CraftingRecipe.CraftingBookInfo.STREAM_CODEC, o -> o.bookInfo,
                    ShapedRecipePattern.STREAM_CODEC, o -> o.pattern,
                    ItemStackTemplate.STREAM_CODEC, o -> o.resultTemplate,
                    FlowerCrownRecipe::new);

    /**
     * Kept here so both codecs can read back the same result the recipe was built from.
     */
    private final ItemStackTemplate resultTemplate;

    public FlowerCrownRecipe(
            Recipe.CommonInfo commonInfo,
            CraftingRecipe.CraftingBookInfo bookInfo,
            ShapedRecipePattern pattern,
            ItemStackTemplate result) {
        super(commonInfo, bookInfo, pattern, result);
        this.resultTemplate = result;
    }

    /**
     * Returns the crown serializer so the recipe is encoded and decoded as a FlowerCrownRecipe
     * rather than as a plain shaped recipe.
     */
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return CnmRecipes.flowerCrownSerializer();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack crown = super.assemble(input);
        // Always exactly eight colors, in RING_SLOTS order. Any slot at or past input.size()
        // counts as white, so a four-slot input gives colors for slots 0 to 3 and white for slots
        // 5 to 8.
        List<DyeColor> colors = new ArrayList<>(FlowerCrownColors.SLOT_COUNT);
        for (int slot : RING_SLOTS) {
            colors.add(slot < input.size() ? resolveColor(input.getItem(slot)) : DyeColor.WHITE);
        }
        crown.set(CnmDataComponents.FLOWER_CROWN_COLORS.get(), new FlowerCrownColors(colors));
        return crown;
    }

    /**
     * Looks up the dye color a single flower would produce by consulting the server's crafting
     * recipes; falls back to white when there is no server, no matching recipe or no dye color.
     */
    private static DyeColor resolveColor(ItemStack flower) {
        if (flower.isEmpty()) return DyeColor.WHITE;
        // With no running server there are no recipes to consult, so every flower falls back to
        // white.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return DyeColor.WHITE;
        ServerLevel level = server.overworld();
        // A single item in a 1×1 grid matches only one-ingredient recipes, and count 1 keeps the
        // stack size from mattering.
        CraftingInput single = CraftingInput.of(1, 1, List.of(flower.copyWithCount(1)));
        Optional<RecipeHolder<CraftingRecipe>> dyeRecipe =
                level.recipeAccess().getRecipeFor(RecipeType.CRAFTING, single, level);
        if (dyeRecipe.isEmpty()) return DyeColor.WHITE;
        ItemStack result = dyeRecipe.get().value().assemble(single);
        DyeColor color = result.get(DataComponents.DYE);
        return color != null ? color : DyeColor.WHITE;
    }
}
