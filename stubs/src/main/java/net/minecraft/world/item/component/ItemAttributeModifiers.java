// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;

// Attribute bonuses an item gives while worn or held in a slot.
public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    public ItemAttributeModifiers {
        modifiers = List.copyOf(modifiers);
    }

    public record Entry(Identifier attribute, double amount, EquipmentSlot slot) {
    }

    public double total(Identifier attribute, EquipmentSlot slot) {
        double sum = 0;
        for (Entry e : modifiers) if (e.attribute().equals(attribute) && e.slot() == slot) sum += e.amount();
        return sum;
    }
}
