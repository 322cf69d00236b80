// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.jspecify.annotations.Nullable;

// An item kind. Its components are the defaults every stack of it starts from.
public class Item implements ItemLike {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final @Nullable ResourceKey<Item> id;
    private final Map<DataComponentType<?>, Object> components;
    private final List<Properties.Delayed<?>> delayed;
    private final int maxStackSize;
    private final int maxDamage;
    private final int enchantmentValue;
    private final ItemAttributeModifiers attributes;

    public Item(Properties properties) {
        // A missing id is allowed here; the game throws when an item is built without one.
        this.id = properties.id;
        this.components = new LinkedHashMap<>(properties.components);
        this.delayed = new ArrayList<>(properties.delayed);
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.enchantmentValue = properties.enchantmentValue;
        this.attributes = properties.attributes;
    }

    static void registerBlockItem(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public @Nullable ResourceKey<Item> getId() {
        return id;
    }

    // Default components (the delayed ones appear once resolveComponents has run).
    public Map<DataComponentType<?>, Object> components() {
        return Collections.unmodifiableMap(components);
    }

    // Stand-in for the host's late component binding: runs the delayedComponent functions once registries and tags exist.
    public void resolveComponents(HolderLookup.Provider registries) {
        for (Properties.Delayed<?> d : delayed) components.put(d.type(), d.factory().apply(registries));
        delayed.clear();
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public String getDescriptionId() {
        if (id == null) return "item.unregistered";
        return "item." + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    public Component getName(ItemStack stack) {
        // The stack is ignored; the game takes the name from the stack's item name component.
        return getName();
    }

    /** An equippable item is put on (swapped with what is worn in its slot). */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        net.minecraft.world.item.equipment.Equippable equippable = stack.get(net.minecraft.core.component.DataComponents.EQUIPPABLE);
        // Only equipping is handled: a consumable component is not started, and the equippable's
        // swappable flag is not checked as the game does before swapping.
        if (equippable != null) {
            return equippable.swapWithEquipmentSlot(stack, player, hand);
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return id == null ? "unregistered_item" : id.identifier().toString();
    }

    public static class Properties {
        record Delayed<T>(DataComponentType<T> type, Function<HolderLookup.Provider, T> factory) {
        }

        private @Nullable ResourceKey<Item> id;
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private final List<Delayed<?>> delayed = new ArrayList<>();
        private int maxStackSize = 64;
        private int maxDamage;
        private int enchantmentValue;
        private ItemAttributeModifiers attributes = ItemAttributeModifiers.EMPTY;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        // A damageable item never stacks.
        public Properties durability(int maxDamage) {
            // Durability is kept in fields only, so stacks carry no max damage, damage or max
            // stack size components, which the game sets here.
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public <T> Properties delayedComponent(DataComponentType<T> type, Function<HolderLookup.Provider, T> factory) {
            delayed.add(new Delayed<>(type, factory));
            return this;
        }

        public Properties attributes(ItemAttributeModifiers attributes) {
            this.attributes = attributes;
            return this;
        }

        public Properties enchantable(int enchantmentValue) {
            this.enchantmentValue = enchantmentValue;
            return this;
        }
    }
}
