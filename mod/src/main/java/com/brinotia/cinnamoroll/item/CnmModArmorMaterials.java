/*
 * Defines the seven armor materials that the hat items in CnmModItems read through hatProps, which
 * turns each material's durability, helmet defense, enchantability, equip sound, toughness,
 * knockback resistance and repair tag into item properties. Every material covers the helmet slot
 * only and points at the same equipment asset key.
 */
package com.brinotia.cinnamoroll.item;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;

public class CnmModArmorMaterials {
    /**
     * Registry key for equipment assets, built by hand in the default namespace under the name
     * equipment; HAT_ASSET is filed under it, so its full id is cinnamoroll_friends:hat.
     */
    private static final ResourceKey<Registry<EquipmentAsset>> EQUIPMENT_ASSET_REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment"));
    private static final ResourceKey<EquipmentAsset> HAT_ASSET = ResourceKey.create(
            EQUIPMENT_ASSET_REGISTRY, Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hat")
    );

    /**
     * Arguments in order: base durability, defense per armor type, enchantability, equip sound,
     * toughness, knockback resistance, repair item tag and equipment asset. hatProps scales the
     * base durability by the helmet multiplier, so 5 becomes 55 uses with the vanilla helmet
     * factor of 11.
     */
    public static final ArmorMaterial TOP_HAT = new ArmorMaterial(
            5,
            Map.of(ArmorType.HELMET, 1),
            15,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_leather_armor")),
            HAT_ASSET
    );

    public static final ArmorMaterial FLOWER_CROWN = new ArmorMaterial(
            5,
            Map.of(ArmorType.HELMET, 0),
            20,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("flowers")),
            HAT_ASSET
    );

    public static final ArmorMaterial WIZARD_HAT = new ArmorMaterial(
            7,
            Map.of(ArmorType.HELMET, 1),
            30,
            SoundEvents.ARMOR_EQUIP_GOLD,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_gold_armor")),
            HAT_ASSET
    );

    /**
     * The only material with nonzero toughness and knockback resistance, and its helmet defense of
     * 3 and base durability of 33 are also the highest of the seven.
     */
    public static final ArmorMaterial TSAR_HAT = new ArmorMaterial(
            33,
            Map.of(ArmorType.HELMET, 3),
            10,
            SoundEvents.ARMOR_EQUIP_GOLD,
            2.0F,
            0.1F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_diamond_armor")),
            HAT_ASSET
    );

    public static final ArmorMaterial BUTTERFLY_BOW = new ArmorMaterial(
            3,
            Map.of(ArmorType.HELMET, 0),
            18,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wool")),
            HAT_ASSET
    );

    public static final ArmorMaterial BERET = new ArmorMaterial(
            15,
            Map.of(ArmorType.HELMET, 2),
            9,
            SoundEvents.ARMOR_EQUIP_IRON,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("repairs_iron_armor")),
            HAT_ASSET
    );

    /**
     * Every value matches BUTTERFLY_BOW, so the two bows wear down, repair and enchant
     * identically.
     */
    public static final ArmorMaterial BIG_BUTTERFLY_BOW = new ArmorMaterial(
            3,
            Map.of(ArmorType.HELMET, 0),
            18,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wool")),
            HAT_ASSET
    );
}
