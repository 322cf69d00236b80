// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    @Override
    default RecipeType<CraftingRecipe> getType() {
        return RecipeType.CRAFTING;
    }

    // Recipe book placement: category and group.
    record CraftingBookInfo(CraftingBookCategory category, String group) {
        public static final MapCodec<CraftingBookInfo> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                        CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(CraftingBookInfo::category),
                        Codec.STRING.optionalFieldOf("group", "").forGetter(CraftingBookInfo::group))
                .apply(i, CraftingBookInfo::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, CraftingBookInfo> STREAM_CODEC = StreamCodec.of(
                (buf, info) -> {
                    buf.writeVarInt(info.category().ordinal());
                    buf.writeUtf(info.group());
                },
                buf -> new CraftingBookInfo(CraftingBookCategory.values()[buf.readVarInt()], buf.readUtf()));
    }
}
