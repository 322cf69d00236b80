// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.equipment.Equippable;

// The vanilla items the mod (code and data) names (plus the dyes and a few flowers for the flower -> dye recipes),
// registered in BuiltInRegistries.ITEM under their vanilla ids.
public class Items {
    public static final Item AIR = register("air");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    /**
     * The food items here carry no food or consumable component, so they cannot be eaten as in the
     * game.
     */
    public static final Item APPLE = register("apple");
    public static final Item BREAD = register("bread");
    public static final Item BRUSH = register("brush", new Item.Properties().durability(64));
    public static final Item CAKE = register("cake", new Item.Properties().stacksTo(1));
    public static final Item FILLED_MAP = register("filled_map", MapItem::new, new Item.Properties());
    public static final ColoredItems CARPET = new ColoredItems(color -> register(color.getName() + "_carpet"));
    public static final Item CARROT = register("carrot");
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item COOKIE = register("cookie");
    public static final Item CORNFLOWER = register("cornflower");
    public static final Item DANDELION = register("dandelion");
    public static final Item DIAMOND = register("diamond");
    public static final ColoredItems DYE = new ColoredItems(color ->
            register(color.getName() + "_dye", new Item.Properties().component(DataComponents.DYE, color)));
    public static final Item EMERALD = register("emerald");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    /**
     * The helmets get only durability and an equippable component, with none of the game's armor
     * attribute modifiers or enchantability.
     */
    public static final Item GOLDEN_HELMET = register("golden_helmet", helmet(77, SoundEvents.ARMOR_EQUIP_GOLD));
    public static final Item HONEY_BOTTLE = register("honey_bottle", new Item.Properties().stacksTo(16));
    public static final Item LEATHER = register("leather");
    public static final Item LEATHER_HELMET = register("leather_helmet", helmet(55, SoundEvents.ARMOR_EQUIP_LEATHER));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item PINK_PETALS = register("pink_petals");
    public static final Item POPPY = register("poppy");
    public static final Item RED_MUSHROOM = register("red_mushroom");
    /**
     * Shears and the brush are plain items here, with none of the game's tool or brushing
     * behavior.
     */
    public static final Item SHEARS = register("shears", new Item.Properties().durability(238));
    public static final Item SNOWBALL = register("snowball", new Item.Properties().stacksTo(16));
    public static final Item STICK = register("stick");
    public static final Item STRING = register("string");
    public static final Item SWEET_BERRIES = register("sweet_berries");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1));
    public static final Item WHITE_WOOL = register("white_wool");
    public static final Item WITHER_ROSE = register("wither_rose");

    static {
        // Vanilla #minecraft:flowers, as far as the stand-in has the flowers.
        BuiltInRegistries.ITEM.bindTag(net.minecraft.tags.TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("flowers")),
                java.util.stream.Stream.of(DANDELION, POPPY, CORNFLOWER, PINK_PETALS, WITHER_ROSE)
                        .map(BuiltInRegistries.ITEM::wrapAsHolder).toList());
    }

    private static Item.Properties helmet(int durability, Holder<SoundEvent> equipSound) {
        return new Item.Properties().durability(durability)
                .component(DataComponents.EQUIPPABLE, Equippable.builder(EquipmentSlot.HEAD).setEquipSound(equipSound).build());
    }

    private static Item register(String name) {
        return register(name, new Item.Properties());
    }

    private static Item register(String name, Item.Properties properties) {
        return register(name, Item::new, properties);
    }

    public static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
