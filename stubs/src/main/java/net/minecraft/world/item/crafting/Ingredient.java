// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

// A recipe slot: a set of items, or an item tag.
public final class Ingredient implements Predicate<ItemStack> {
    // Written as a list of item ids, or ["#namespace:tag"].
    public static final Codec<Ingredient> CODEC = Codec.STRING.listOf().xmap(Ingredient::fromStrings, Ingredient::toStrings);

    /**
     * Vanilla sends an ingredient's items over the network as registry holders; this stub writes a
     * count and then each id or "#tag" as a UTF string.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                List<String> strings = ingredient.toStrings();
                buf.writeVarInt(strings.size());
                for (String s : strings) buf.writeUtf(s);
            },
            buf -> {
                int n = buf.readVarInt();
                List<String> strings = new ArrayList<>(n);
                for (int i = 0; i < n; i++) strings.add(buf.readUtf());
                return fromStrings(strings);
            });

    private final HolderSet<Item> values;

    private Ingredient(HolderSet<Item> values) {
        this.values = values;
    }

    public static Ingredient of(ItemLike... items) {
        List<Holder<Item>> holders = new ArrayList<>();
        for (ItemLike like : items) holders.add(BuiltInRegistries.ITEM.wrapAsHolder(like.asItem()));
        return new Ingredient(HolderSet.direct(holders));
    }

    public static Ingredient of(HolderSet<Item> values) {
        return new Ingredient(values);
    }

    public HolderSet<Item> values() {
        return values;
    }

    public List<Item> items() {
        return values.stream().map(Holder::value).toList();
    }

    public boolean isEmpty() {
        return values.unwrapKey().isEmpty() && values.size() == 0;
    }

    // A tag ingredient also asks the item registry, so tags bound after the recipe was made still count.
    @Override
    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (values.contains(stack.getItemHolder())) return true;
        return values.unwrapKey().map(stack::is).orElse(false);
    }

    private List<String> toStrings() {
        if (values.unwrapKey().isPresent()) return List.of("#" + values.unwrapKey().get().location());
        List<String> ids = new ArrayList<>();
        for (Holder<Item> h : values) ids.add(BuiltInRegistries.ITEM.getKey(h.value()).toString());
        return ids;
    }

    /**
     * This stub takes only a list: a bare string, whether an item id or "#tag", fails to decode,
     * though vanilla's codec takes both. An empty list gives an empty ingredient, which vanilla
     * rejects.
     */
    private static Ingredient fromStrings(List<String> strings) {
        if (strings.size() == 1 && strings.get(0).startsWith("#")) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(strings.get(0).substring(1)));
            return new Ingredient(BuiltInRegistries.ITEM.getTagOrEmpty(tag));
        }
        List<Holder<Item>> holders = new ArrayList<>();
        for (String s : strings) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(s));
            if (item == null) throw new IllegalArgumentException("Unknown item: " + s);
            holders.add(BuiltInRegistries.ITEM.wrapAsHolder(item));
        }
        return new Ingredient(HolderSet.direct(holders));
    }

    @Override
    public String toString() {
        return "Ingredient" + toStrings();
    }
}
