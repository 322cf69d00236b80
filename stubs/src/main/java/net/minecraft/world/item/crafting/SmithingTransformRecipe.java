// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

// Template + base + addition: the base turns into the result item, keeping its components.
public class SmithingTransformRecipe implements Recipe<SmithingRecipeInput> {
    public static final MapCodec<SmithingTransformRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                    Ingredient.CODEC.optionalFieldOf("template").forGetter((SmithingTransformRecipe r) -> r.template),
                    Ingredient.CODEC.fieldOf("base").forGetter((SmithingTransformRecipe r) -> r.base),
                    Ingredient.CODEC.optionalFieldOf("addition").forGetter((SmithingTransformRecipe r) -> r.addition),
                    ItemStackTemplate.CODEC.fieldOf("result").forGetter((SmithingTransformRecipe r) -> r.result))
            .apply(i, SmithingTransformRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, SmithingTransformRecipe> STREAM_CODEC = StreamCodec.of(
            (buf, r) -> {
                writeOptional(buf, r.template);
                Ingredient.CONTENTS_STREAM_CODEC.encode(buf, r.base);
                writeOptional(buf, r.addition);
                ItemStackTemplate.STREAM_CODEC.encode(buf, r.result);
            },
            buf -> new SmithingTransformRecipe(readOptional(buf), Ingredient.CONTENTS_STREAM_CODEC.decode(buf),
                    readOptional(buf), ItemStackTemplate.STREAM_CODEC.decode(buf)));

    private final Optional<Ingredient> template;
    private final Ingredient base;
    private final Optional<Ingredient> addition;
    private final ItemStackTemplate result;

    public SmithingTransformRecipe(Optional<Ingredient> template, Ingredient base, Optional<Ingredient> addition,
                                   ItemStackTemplate result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public boolean matches(SmithingRecipeInput input, Level level) {
        return slotMatches(template, input.template()) && base.test(input.base()) && slotMatches(addition, input.addition());
    }

    private static boolean slotMatches(Optional<Ingredient> ingredient, ItemStack stack) {
        return ingredient.map(ing -> ing.test(stack)).orElse(stack.isEmpty());
    }

    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        // Only the result's item and count are used here. The game also applies the result's
        // component changes to the copied base.
        return input.base().transmuteCopy(result.item(), result.count());
    }

    @Override
    public RecipeSerializer<SmithingTransformRecipe> getSerializer() {
        return RecipeSerializer.SMITHING_TRANSFORM;
    }

    @Override
    public RecipeType<SmithingTransformRecipe> getType() {
        return RecipeType.SMITHING;
    }

    public Optional<Ingredient> template() {
        return template;
    }

    public Ingredient base() {
        return base;
    }

    public Optional<Ingredient> addition() {
        return addition;
    }

    public ItemStackTemplate result() {
        return result;
    }

    private static void writeOptional(RegistryFriendlyByteBuf buf, Optional<Ingredient> ingredient) {
        buf.writeBoolean(ingredient.isPresent());
        ingredient.ifPresent(ing -> Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing));
    }

    private static Optional<Ingredient> readOptional(RegistryFriendlyByteBuf buf) {
        return buf.readBoolean() ? Optional.of(Ingredient.CONTENTS_STREAM_CODEC.decode(buf)) : Optional.empty();
    }
}
