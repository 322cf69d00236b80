/*
 * Declares the mod's items through one DeferredRegister: two plain items, seven hats, a smithing
 * template and five spawn eggs. Each registerItem call takes a factory and a function that adjusts
 * Item.Properties. The hats share hatProps, which turns a CnmModArmorMaterials entry into
 * durability, attributes, enchantability, head-slot equipping and repair rules. isHatItem tests
 * membership in the seven hats, and register must run on the mod event bus before any holder's
 * get() is used.
 */
package com.brinotia.cinnamoroll.item;

import com.brinotia.cinnamoroll.entity.CnmModEntity;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CnmModItems {
    /**
     * Every item id here is in the cinnamoroll_friends namespace.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("cinnamoroll_friends");

    public static final DeferredItem<Item> CINNAMON = ITEMS.registerSimpleItem("cinnamon");
    public static final DeferredItem<Item> SNOWCINNAMON = ITEMS.registerSimpleItem("snowcinnamon");
    /**
     * The third argument edits Item.Properties before the factory builds a plain Item, so hat
     * behaviour comes entirely from components and not from a subclass.
     */
    public static final DeferredItem<Item> TOP_HAT = ITEMS.registerItem(
            "top_hat",
            props -> new Item(props),
            props -> hatProps(props, CnmModArmorMaterials.TOP_HAT)
    );

    public static final DeferredItem<Item> FLOWER_CROWN = ITEMS.registerItem(
            "flower_crown",
            props -> new Item(props),
            props -> hatProps(props, CnmModArmorMaterials.FLOWER_CROWN)
    );

    public static final DeferredItem<Item> WIZARD_HAT = ITEMS.registerItem(
            "wizard_hat",
            props -> new Item(props),
            props -> hatProps(props, CnmModArmorMaterials.WIZARD_HAT)
    );

    public static final DeferredItem<Item> TSAR_HAT = ITEMS.registerItem(
            "tsar_hat",
            props -> new Item(props),
            props -> hatProps(props, CnmModArmorMaterials.TSAR_HAT)
    );

	public static final DeferredItem<Item> BUTTERFLY_BOW = ITEMS.registerItem(
            "butterfly_bow",
            props -> new Item(props),
            props -> hatProps(props, CnmModArmorMaterials.BUTTERFLY_BOW)
    );

	public static final DeferredItem<Item> BERET = ITEMS.registerItem(
            "beret",
            props -> new Item(props),
            props -> hatProps(props, CnmModArmorMaterials.BERET)
    );

	public static final DeferredItem<Item> BIG_BUTTERFLY_BOW = ITEMS.registerItem(
            "big_butterfly_bow",
            props -> new Item(props),
            props -> hatProps(props, CnmModArmorMaterials.BIG_BUTTERFLY_BOW)	
    );
    /**
     * Base slot shows a helmet outline and the addition slot cycles emerald, amethyst shard and
     * diamond icons; the four texts are translation keys. Unlike the hats it stacks to 64.
     */
    public static final DeferredItem<SmithingTemplateItem> HAT_SMITHING_TEMPLATE = ITEMS.registerItem(
            "hat_smithing_template",
            props -> new SmithingTemplateItem(
                    Component.translatable("smithing_template.hat.applies_to"),
                    Component.translatable("smithing_template.hat.ingredients"),
                    Component.translatable("smithing_template.hat.base_slot_description"),
                    Component.translatable("smithing_template.hat.additions_slot_description"),
                    List.of(
                            Identifier.withDefaultNamespace("container/slot/helmet")
                    ),
                    List.of(
                            Identifier.withDefaultNamespace("container/slot/emerald"),
                            Identifier.withDefaultNamespace("container/slot/amethyst_shard"),
                            Identifier.withDefaultNamespace("container/slot/diamond")
                    ),
                    props
            ),
            props -> props.stacksTo(64)
    );
    /**
     * Each egg stores ENTITY_DATA naming its entity type with an empty tag; the holder's get()
     * runs when these properties are built at item registration, not when the field is set.
     */
    public static final DeferredItem<SpawnEggItem> CINNAMOROLL_SPAWN_EGG = ITEMS.registerItem(
        "cinnamoroll_spawn_egg",
        props-> new SpawnEggItem(props),
        props-> props.component(DataComponents.ENTITY_DATA, TypedEntityData.of(CnmModEntity.CINNAMOROLL.get(), new CompoundTag()))
    );
    public static final DeferredItem<SpawnEggItem> KUROMI_SPAWN_EGG = ITEMS.registerItem(
        "kuromi_spawn_egg",
        props-> new SpawnEggItem(props),
        props-> props.component(DataComponents.ENTITY_DATA, TypedEntityData.of(CnmModEntity.KUROMI.get(), new CompoundTag()))
    );
    public static final DeferredItem<SpawnEggItem> MELODY_SPAWN_EGG = ITEMS.registerItem(
        "melody_spawn_egg",
        props-> new SpawnEggItem(props),
        props-> props.component(DataComponents.ENTITY_DATA, TypedEntityData.of(CnmModEntity.MELODY.get(), new CompoundTag()))
    );
    public static final DeferredItem<SpawnEggItem> HELLOKITTY_SPAWN_EGG = ITEMS.registerItem(
        "hellokitty_spawn_egg",
        props-> new SpawnEggItem(props),
        props-> props.component(DataComponents.ENTITY_DATA, TypedEntityData.of(CnmModEntity.HELLO_KITTY.get(), new CompoundTag()))
    );
    public static final DeferredItem<SpawnEggItem> POMPOMPURIN_SPAWN_EGG = ITEMS.registerItem(
        "pompompurin_spawn_egg",
        props-> new SpawnEggItem(props),
        props-> props.component(DataComponents.ENTITY_DATA, TypedEntityData.of(CnmModEntity.POMPOMPURIN.get(), new CompoundTag()))
    );
    /**
     * Durability is the helmet multiple of the base value; helmets use a factor of 11, so
     * TOP_HAT's 5 gives 55 and TSAR_HAT's 33 gives 363. The attributes are the material's armor
     * values for the helmet slot, so a defense of 0 adds no armor.
     */
    private static Item.Properties hatProps(Item.Properties props, ArmorMaterial material) {
        return props
                .durability(ArmorType.HELMET.getDurability(material.durability()))
                .attributes(material.createAttributes(ArmorType.HELMET))
                .enchantable(material.enchantmentValue())
                .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.HEAD).setEquipSound(material.equipSound()).build())
                .delayedComponent(DataComponents.REPAIRABLE, provider -> new Repairable(provider.getOrThrow(material.repairIngredient())))
                .stacksTo(1);
    }

    /**
     * True only for the seven hats; the smithing template and all other stacks give false, so a
     * new hat has to be added here as well as registered above.
     */
    public static boolean isHatItem(ItemStack stack) {
        return stack.is(TOP_HAT.get()) || stack.is(FLOWER_CROWN.get()) || stack.is(WIZARD_HAT.get()) || stack.is(TSAR_HAT.get())|| stack.is(BUTTERFLY_BOW.get()) || stack.is(BERET.get()) || stack.is(BIG_BUTTERFLY_BOW.get());
    }

    /**
     * Attaches ITEMS to the mod bus; until this runs, no DeferredItem in this class resolves.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
