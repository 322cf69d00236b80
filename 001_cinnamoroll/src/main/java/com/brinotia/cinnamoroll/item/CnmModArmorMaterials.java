/*
 * Defines seven helmet-only armor materials for the mod's hats. Each one sets durability, helmet
 * defense, enchantability, equip sound, toughness, knockback resistance, a vanilla item tag for
 * repairs and one shared equipment asset key. CnmModItems turns these values into hat item
 * properties through hatProps.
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
     * Key of the equipment-asset registry, built here from the "equipment" name so HAT_ASSET can
     * be created against it.
     */
    private static final ResourceKey<Registry<EquipmentAsset>> EQUIPMENT_ASSET_REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("equipment"));
    /**
     * Every material below points at this same asset key, cinnamoroll_friends:hat.
     */
    private static final ResourceKey<EquipmentAsset> HAT_ASSET = ResourceKey.create(EQUIPMENT_ASSET_REGISTRY, Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hat"));

    /**
     * Arguments in order: base durability, defense per armor type, enchantment value, equip sound,
     * toughness, knockback resistance, repair tag, asset key. Each defense map in this class has
     * only a HELMET entry, so these materials give defense in the head slot alone.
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
     * The strongest hat: 3 defense, 2 toughness and 0.1 knockback resistance, repaired with items
     * in the diamond repair tag.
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

	/**
	 * Same values as BUTTERFLY_BOW; only the item that uses it differs.
	 */
	public static final ArmorMaterial BERET = new ArmorMaterial(
            3,
            Map.of(ArmorType.HELMET, 0),
            18,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            0.0F,
            0.0F,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("wool")),
            HAT_ASSET	
    );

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
