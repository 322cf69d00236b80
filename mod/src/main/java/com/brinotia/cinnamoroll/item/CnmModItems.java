/*
 * Registers every item of the mod under the cinnamoroll_friends namespace through one deferred
 * item register. The items are plain ingredients, a writable letter, three guide maps, seven
 * wearable hats, a smithing template, spawn eggs and a seed that places a block. The hats share
 * hatProps, which turns a material from CnmModArmorMaterials into durability, attributes,
 * enchantability, head-slot equipping and a repair tag. Spawn eggs and the seed resolve entity and
 * block holders while their properties or item are built. register must be attached to the mod
 * event bus before any DeferredItem here is read.
 */
package com.brinotia.cinnamoroll.item;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.entity.CnmModEntity;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CnmModItems {
    /**
     * Every DeferredItem field below is an entry in this register, and none of them can be
     * resolved with get() until the register is attached to the event bus and registration has
     * run.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("cinnamoroll_friends");

    /**
     * Ingredient-only items with default properties and no behavior of their own.
     */
    public static final DeferredItem<Item> CINNAMON =
            ITEMS.registerSimpleItem("cinnamon");
    public static final DeferredItem<Item> SNOWCINNAMON =
            ITEMS.registerSimpleItem("snowcinnamon");

    /**
     * Stacks to one and starts with an empty writable book component. This gives the editor opened
     * through player.openItemGui something to edit, and it makes LetterItem.hasContent report
     * false for a fresh letter.
     */
    public static final DeferredItem<LetterItem> LETTER = ITEMS.registerItem(
            "letter",
            LetterItem::new,
            props -> props.stacksTo(1).component(DataComponents.WRITABLE_BOOK_CONTENT, WritableBookContent.EMPTY)
    );

    /**
     * Each map item is built from a target tag constant and a decoration taken from GuideMapItem;
     * the item properties are passed through unchanged.
     */
    public static final DeferredItem<GuideMapItem> FAIRYTALE_TOWN_MAP = ITEMS.registerItem(
            "fairytale_town_map",
            props -> new GuideMapItem(
                    GuideMapItem.TAG_FAIRYTALE_TOWN,
                    GuideMapItem.townDecoration(),
                    props
            )
    );

    public static final DeferredItem<GuideMapItem> GRANDMAWOODHOUSE_MAP = ITEMS.registerItem(
            "grandmawoodhouse_map",
            props -> new GuideMapItem(
                    GuideMapItem.TAG_GRANDMAWOODHOUSE,
                    GuideMapItem.grandmaDecoration(),
                    props
            )
    );

    /**
     * Unlike the other two maps, this one passes an extra int argument, 256, to the GuideMapItem
     * constructor.
     */
    public static final DeferredItem<GuideMapItem> ONI_ISLAND_MAP = ITEMS.registerItem(
            "oni_island_map",
            props -> new GuideMapItem(
                    GuideMapItem.TAG_ONI_ISLAND,
                    GuideMapItem.oniIslandDecoration(),
                    256,
                    props
            )
    );

    // Helmet-slot wearable: durability, attributes, equip sound and repair tag from the material
    private static Item.Properties hatProps(Item.Properties props, ArmorMaterial material) {
        // Durability is the material value times the helmet multiplier, so TOP_HAT's 5 gives 55
        // with the vanilla factor of 11. The attributes come from the helmet entry of the
        // material's defense map plus its toughness and knockback resistance. The repair component
        // is delayed because resolving the tag into a holder set needs the registry lookup p,
        // which is only supplied once registries are available. getOrThrow fails if the tag cannot
        // be found.
        return props.durability(ArmorType.HELMET.getDurability(material.durability()))
                .attributes(material.createAttributes(ArmorType.HELMET))
                .enchantable(material.enchantmentValue())
                .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.HEAD)
                        .setEquipSound(material.equipSound()).build())
                .delayedComponent(DataComponents.REPAIRABLE,
                        p -> new Repairable(p.getOrThrow(material.repairIngredient())))
                .stacksTo(1);
    }

    /**
     * Hats are plain Item instances; all they do when worn comes from the properties built by
     * hatProps, and the head-slot equippable lets them be put on like a helmet.
     */
    public static final DeferredItem<Item> TOP_HAT =
            ITEMS.registerItem("top_hat", Item::new,
                    p -> hatProps(p, CnmModArmorMaterials.TOP_HAT));

    public static final DeferredItem<Item> FLOWER_CROWN =
            ITEMS.registerItem("flower_crown", Item::new,
                    p -> hatProps(p, CnmModArmorMaterials.FLOWER_CROWN));

    public static final DeferredItem<Item> WIZARD_HAT =
            ITEMS.registerItem("wizard_hat", Item::new,
                    p -> hatProps(p, CnmModArmorMaterials.WIZARD_HAT));

    public static final DeferredItem<Item> TSAR_HAT =
            ITEMS.registerItem("tsar_hat", Item::new,
                    p -> hatProps(p, CnmModArmorMaterials.TSAR_HAT));

    public static final DeferredItem<Item> BUTTERFLY_BOW =
            ITEMS.registerItem("butterfly_bow", Item::new,
                    p -> hatProps(p, CnmModArmorMaterials.BUTTERFLY_BOW));
    public static final DeferredItem<Item> BERET =
            ITEMS.registerItem("beret", Item::new,
                    p -> hatProps(p, CnmModArmorMaterials.BERET));
    public static final DeferredItem<Item> BIG_BUTTERFLY_BOW =
            ITEMS.registerItem("big_butterfly_bow", Item::new,
                    p -> hatProps(p, CnmModArmorMaterials.BIG_BUTTERFLY_BOW));

    /**
     * The four translatable components supply the template's tooltip and slot descriptions. The
     * base slot shows the empty helmet sprite, and the additions slot cycles through the emerald,
     * amethyst shard and diamond sprites.
     */
    public static final DeferredItem<SmithingTemplateItem> HAT_SMITHING_TEMPLATE =
            ITEMS.registerItem("hat_smithing_template",
                    props -> new SmithingTemplateItem(
                            Component.translatable("smithing_template.hat.applies_to"),
                            Component.translatable("smithing_template.hat.ingredients"),
                            Component.translatable("smithing_template.hat.base_slot_description"),
                            Component.translatable("smithing_template.hat.additions_slot_description"),
                            List.of(Identifier.withDefaultNamespace("container/slot/helmet")),
                            List.of(
                                    Identifier.withDefaultNamespace("container/slot/emerald"),
                                    Identifier.withDefaultNamespace("container/slot/amethyst_shard"),
                                    Identifier.withDefaultNamespace("container/slot/diamond")
                            ),
                            props
                    ),
                    props -> props.stacksTo(64));

    /**
     * Each spawn egg stores its entity type in the ENTITY_DATA component with an empty tag, and
     * that is how the egg knows what to spawn. The lambda calls CnmModEntity's get() while the
     * item's properties are built, so that entity type must already be registered by then.
     */
    public static final DeferredItem<SpawnEggItem> CINNAMOROLL_SPAWN_EGG =
            ITEMS.registerItem("cinnamoroll_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.CINNAMOROLL.get(), new CompoundTag())));

    public static final DeferredItem<SpawnEggItem> KUROMI_SPAWN_EGG =
            ITEMS.registerItem("kuromi_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.KUROMI.get(), new CompoundTag())));

    public static final DeferredItem<SpawnEggItem> MELODY_SPAWN_EGG =
            ITEMS.registerItem("melody_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.MELODY.get(), new CompoundTag())));

    public static final DeferredItem<SpawnEggItem> HELLOKITTY_SPAWN_EGG =
            ITEMS.registerItem("hellokitty_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.HELLO_KITTY.get(), new CompoundTag())));

    public static final DeferredItem<SpawnEggItem> POMPOMPURIN_SPAWN_EGG =
            ITEMS.registerItem("pompompurin_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.POMPOMPURIN.get(), new CompoundTag())));

    public static final DeferredItem<SpawnEggItem> POCHACCO_SPAWN_EGG =
            ITEMS.registerItem("pochacco_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.POCHACCO.get(), new CompoundTag())));

    public static final DeferredItem<SpawnEggItem> KEROPPI_SPAWN_EGG =
            ITEMS.registerItem("keroppi_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.KEROPPI.get(), new CompoundTag())));

    public static final DeferredItem<SpawnEggItem> BAKU_SPAWN_EGG =
            ITEMS.registerItem("baku_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.BAKU.get(), new CompoundTag())));

    /**
     * The registry id is halloweenmonster_spawn_egg, without the underscore that the field name
     * has, and the model and language files must use that id.
     */
    public static final DeferredItem<SpawnEggItem> HALLOWEEN_MONSTER_SPAWN_EGG =
            ITEMS.registerItem("halloweenmonster_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.HALLOWEEN_MONSTER.get(), new CompoundTag())));

    /**
     * Likewise registered as missgreenwood_spawn_egg, without the underscore.
     */
    public static final DeferredItem<SpawnEggItem> MISS_GREENWOOD_SPAWN_EGG =
            ITEMS.registerItem("missgreenwood_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.MISS_GREENWOOD.get(), new CompoundTag())));

    public static final DeferredItem<SpawnEggItem> TATAMORO_SPAWN_EGG =
            ITEMS.registerItem("tatamoro_spawn_egg",
                    SpawnEggItem::new,
                    props -> props.component(DataComponents.ENTITY_DATA,
                            TypedEntityData.of(CnmModEntity.TATAMORO.get(), new CompoundTag())));

    /**
     * The seed plants the stem block, not the pumpkin itself, and it resolves WEIRD_PUMKIN_STEM
     * when the item is constructed, so the stem block must already be registered by then.
     */
    public static final DeferredItem<BlockItem> WEIRD_PUMKIN_SEED =
            ITEMS.registerItem("weird_pumkin_seed",
                    props -> new BlockItem(CnmModBlocks.WEIRD_PUMKIN_STEM.get(), props));

    /**
     * Compares the stack's item against the seven hats one at a time, so an empty stack or any
     * other item returns false; a new hat has to be added to this chain by hand.
     */
    public static boolean isHatItem(ItemStack stack) {
        return stack.is(TOP_HAT.get())
                || stack.is(FLOWER_CROWN.get())
                || stack.is(WIZARD_HAT.get())
                || stack.is(TSAR_HAT.get())
                || stack.is(BUTTERFLY_BOW.get())
                || stack.is(BERET.get())
                || stack.is(BIG_BUTTERFLY_BOW.get());
    }

    /**
     * Attaches the item register to the mod event bus; call it once, during mod construction.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
