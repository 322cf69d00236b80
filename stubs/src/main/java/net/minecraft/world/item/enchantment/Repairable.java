// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// The items that repair this one in an anvil.
public record Repairable(HolderSet<Item> items) {
    public boolean isValidRepairItem(ItemStack stack) {
        Holder<Item> holder = stack.getItemHolder();
        return !stack.isEmpty() && (items.contains(holder) || items.unwrapKey().map(stack::is).orElse(false));
    }
}
