// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

// One input item cooked into a result over cookingTime ticks (furnace, smoker, campfire).
public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    protected final String group;
    protected final CookingBookCategory category;
    protected final Ingredient input;
    protected final ItemStackTemplate result;
    protected final float experience;
    protected final int cookingTime;

    protected AbstractCookingRecipe(String group, CookingBookCategory category, Ingredient input,
                                    ItemStackTemplate result, float experience, int cookingTime) {
        this.group = group;
        this.category = category;
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean matches(SingleRecipeInput in, Level level) {
        return input.test(in.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput in) {
        return result.create();
    }

    @Override
    public String group() {
        return group;
    }

    public CookingBookCategory category() {
        return category;
    }

    public Ingredient input() {
        return input;
    }

    public ItemStackTemplate result() {
        return result;
    }

    public float experience() {
        return experience;
    }

    public int cookingTime() {
        return cookingTime;
    }

    @FunctionalInterface
    public interface Factory<T extends AbstractCookingRecipe> {
        T create(String group, CookingBookCategory category, Ingredient input, ItemStackTemplate result,
                 float experience, int cookingTime);
    }

    public static <T extends AbstractCookingRecipe> MapCodec<T> cookingMapCodec(Factory<T> factory, int defaultCookingTime) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                        Codec.STRING.optionalFieldOf("group", "").forGetter((T r) -> r.group),
                        CookingBookCategory.CODEC.optionalFieldOf("category", CookingBookCategory.MISC).forGetter((T r) -> r.category),
                        Ingredient.CODEC.fieldOf("ingredient").forGetter((T r) -> r.input),
                        ItemStackTemplate.CODEC.fieldOf("result").forGetter((T r) -> r.result),
                        Codec.FLOAT.optionalFieldOf("experience", 0.0F).forGetter((T r) -> r.experience),
                        Codec.INT.optionalFieldOf("cookingtime", defaultCookingTime).forGetter((T r) -> r.cookingTime))
                .apply(i, factory::create));
    }

    public static <T extends AbstractCookingRecipe> StreamCodec<RegistryFriendlyByteBuf, T> cookingStreamCodec(Factory<T> factory) {
        return StreamCodec.of(
                (buf, r) -> {
                    buf.writeUtf(r.group);
                    buf.writeVarInt(r.category.ordinal());
                    Ingredient.CONTENTS_STREAM_CODEC.encode(buf, r.input);
                    ItemStackTemplate.STREAM_CODEC.encode(buf, r.result);
                    buf.writeFloat(r.experience);
                    buf.writeVarInt(r.cookingTime);
                },
                buf -> factory.create(buf.readUtf(), CookingBookCategory.values()[buf.readVarInt()],
                        Ingredient.CONTENTS_STREAM_CODEC.decode(buf), ItemStackTemplate.STREAM_CODEC.decode(buf),
                        buf.readFloat(), buf.readVarInt()));
    }
}
