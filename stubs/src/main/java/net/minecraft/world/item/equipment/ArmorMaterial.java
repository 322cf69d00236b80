// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.equipment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public record ArmorMaterial(int durability, Map<ArmorType, Integer> defense, int enchantmentValue,
                            Holder<SoundEvent> equipSound, float toughness, float knockbackResistance,
                            TagKey<Item> repairIngredient, ResourceKey<EquipmentAsset> assetId) {
    public static final Identifier ARMOR = Identifier.withDefaultNamespace("armor");
    public static final Identifier ARMOR_TOUGHNESS = Identifier.withDefaultNamespace("armor_toughness");
    public static final Identifier KNOCKBACK_RESISTANCE = Identifier.withDefaultNamespace("knockback_resistance");

    public ArmorMaterial {
        defense = Map.copyOf(defense);
    }

    // Armor, toughness and knockback resistance for one piece, given in that piece's slot.
    public ItemAttributeModifiers createAttributes(ArmorType type) {
        List<ItemAttributeModifiers.Entry> entries = new ArrayList<>();
        // Each entry here is keyed only by the attribute's own id and the piece's slot. Minecraft
        // instead builds attribute modifiers with a per-piece id such as armor.helmet, in the
        // slot's group.
        entries.add(new ItemAttributeModifiers.Entry(ARMOR, defense.getOrDefault(type, 0), type.getSlot()));
        entries.add(new ItemAttributeModifiers.Entry(ARMOR_TOUGHNESS, toughness, type.getSlot()));
        if (knockbackResistance > 0) {
            entries.add(new ItemAttributeModifiers.Entry(KNOCKBACK_RESISTANCE, knockbackResistance, type.getSlot()));
        }
        return new ItemAttributeModifiers(entries);
    }
}
