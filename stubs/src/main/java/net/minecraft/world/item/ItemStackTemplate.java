// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

// An item and count a recipe result is made from.
public record ItemStackTemplate(Item item, int count) {
    // Items are written by registry id.
    public static final Codec<Item> ITEM_CODEC = Identifier.CODEC.xmap(
            id -> {
                Item item = BuiltInRegistries.ITEM.getValue(id);
                // An unknown id throws out of decoding here, where a registry codec in the game
                // returns a failed result instead.
                if (item == null) throw new IllegalArgumentException("Unknown item: " + id);
                return item;
            },
            item -> BuiltInRegistries.ITEM.getKey(item));

    public static final Codec<ItemStackTemplate> CODEC = RecordCodecBuilder.create(i -> i.group(
                    ITEM_CODEC.fieldOf("id").forGetter(ItemStackTemplate::item),
                    Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStackTemplate::count))
            .apply(i, ItemStackTemplate::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.of(
            (buf, t) -> {
                buf.writeUtf(BuiltInRegistries.ITEM.getKey(t.item()).toString());
                buf.writeVarInt(t.count());
            },
            buf -> new ItemStackTemplate(BuiltInRegistries.ITEM.getValue(Identifier.parse(buf.readUtf())), buf.readVarInt()));

    public ItemStackTemplate(Item item) {
        this(item, 1);
    }

    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
