/*
 * Declares the mod's blocks in one deferred block register and, when the flag is true, a plain
 * block item of the same name in the item register. Each entry is built lazily from a properties
 * function once the register fires on the mod event bus, which register attaches; until then the
 * static fields are only handles. The pumpkin and its two stem blocks refer to one another through
 * registry keys built from the same names, so their constructors need no live references to each
 * other.
 */
package com.brinotia.cinnamoroll.block;

import com.brinotia.cinnamoroll.Cinnamorollfriends;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.util.CnmBlockCompat;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CnmModBlocks {
    /**
     * Must stay declared above every DeferredBlock field, because static initializers run in
     * textual order and each field calls BLOCKS while the class initializes.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(Cinnamorollfriends.MOD_ID);

    /**
     * RotatedPillarBlock lets the block be placed along any axis.
     */
    public static final DeferredBlock<RotatedPillarBlock> CINNAMON_BLOCK = registerBlock("cinnamon_block",
            props -> new RotatedPillarBlock(props.strength(2.0f, 2.0f).requiresCorrectToolForDrops()), true);
    /**
     * lightLevel(state -> 15) gives every state full brightness whatever its orientation.
     */
    public static final DeferredBlock<RotatedPillarBlock> SNOWCINNAMON_BLOCK = registerBlock("snowcinnamon_block",
            props -> new RotatedPillarBlock(props.strength(2.5f, 2.5f).requiresCorrectToolForDrops().lightLevel(state -> 15)), true);
    public static final DeferredBlock<RotatedPillarBlock> RAINBOW_CINNAMOROLL_BLOCK = registerBlock("rainbow_cinnamoroll_block",
            props -> new RotatedPillarBlock(props.strength(2.5f, 2.5f).requiresCorrectToolForDrops().lightLevel(state -> 15)), true);
    /**
     * The light function reads CampfireBlock.LIT, so the block's state definition must include
     * that property: lit states give 15, unlit states 0.
     */
    public static final DeferredBlock<MagicCampfireBlock> MAGIC_CAMPFIRE = registerBlock("magic_campfire",
            props -> new MagicCampfireBlock(props.mapColor(MapColor.PODZOL)
                    .strength(2.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    .ignitedByLava()
                    .lightLevel(state -> state.getValue(CampfireBlock.LIT) ? 15 : 0)), true);

    /**
     * A resistance of 3600000 keeps explosions from breaking it, and noLootTable means breaking it
     * drops nothing, not even its block item.
     */
    public static final DeferredBlock<MagicStairSourceBlock> MAGIC_STAIR_SOURCE = registerBlock("magic_stair_source",
            props -> new MagicStairSourceBlock(props.mapColor(MapColor.WOOD)
                    .strength(4.0f, 3600000.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion().noLootTable()), true);
    /**
     * Hardness 0.1 makes it break almost at once, and like the source block it has no loot table.
     */
    public static final DeferredBlock<MagicStairBlock> MAGIC_STAIR = registerBlock("magic_stair",
            props -> new MagicStairBlock(props.mapColor(MapColor.WOOD)
                    .strength(0.1f, 3.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion().noLootTable()), true);
    public static final DeferredBlock<MagicStairBaseBlock> MAGIC_STAIR_BASE = registerBlock("magic_stair_base",
            props -> new MagicStairBaseBlock(props.mapColor(MapColor.STONE)
                    .strength(0.1f, 3.0f)
                    .sound(SoundType.STONE)
                    .noOcclusion().noLootTable()), true);
    /**
     * Hardness 50 and resistance 1200 make it slow to mine and hard to blow up; unlike the stair
     * blocks it keeps a loot table.
     */
    public static final DeferredBlock<MagicWellBlock> MAGIC_WELL = registerBlock("magic_well",
            props -> new MagicWellBlock(props.mapColor(MapColor.STONE)
                    .strength(50.0f, 1200.0f)
                    .sound(SoundType.STONE)
                    .noOcclusion()), true);
    public static final DeferredBlock<TownChairBlock> TOWN_CHAIR = registerBlock("town_chair",
            props -> new TownChairBlock(props.mapColor(MapColor.WOOD)
                    .strength(2.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()), true);
    public static final DeferredBlock<TownTableBlock> TOWN_TABLE = registerBlock("town_table",
            props -> new TownTableBlock(props.mapColor(MapColor.WOOD)
                    .strength(2.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()), true);
    public static final DeferredBlock<TownStoolBlock> TOWN_STOOL = registerBlock("town_stool",
            props -> new TownStoolBlock(props.mapColor(MapColor.WOOD)
                    .strength(2.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()), true);
    /**
     * This name must match the string both stem blocks pass to blockKey, or their fruit key points
     * to a different or absent block.
     */
    public static final DeferredBlock<WeirdPumkinBlock> WEIRD_PUMKIN = registerBlock("weird_pumkin",
            props -> new WeirdPumkinBlock(props.mapColor(MapColor.COLOR_ORANGE)
                    .strength(50.0f, 1200.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()), true);

    /**
     * Builds a block key in the mod namespace; it only names an entry, so it can be made before
     * that block is registered.
     */
    private static ResourceKey<Block> blockKey(String name) {
        return ResourceKey.create(Registries.BLOCK,
                Identifier.fromNamespaceAndPath(Cinnamorollfriends.MOD_ID, name));
    }

    /**
     * Item counterpart of blockKey, which the stem blocks use to name their seed item.
     */
    private static ResourceKey<Item> itemKey(String name) {
        return ResourceKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath(Cinnamorollfriends.MOD_ID, name));
    }

    /**
     * The false flag leaves the stem without a block item. randomTicks lets it receive random
     * ticks, and the two tags are the vanilla pumpkin stem and fruit support tags.
     */
    public static final DeferredBlock<StemBlock> WEIRD_PUMKIN_STEM = registerBlock("weird_pumkin_stem",
            props -> new WeirdPumkinStemBlock(
                    blockKey("weird_pumkin"),
                    blockKey("weird_pumkin_stem_attached"),
                    itemKey("weird_pumkin_seed"),
                    BlockTags.SUPPORTS_PUMPKIN_STEM,
                    BlockTags.SUPPORTS_PUMPKIN_STEM_FRUIT,
                    props.mapColor(MapColor.PLANT)
                            .noCollision()
                            .randomTicks()
                            .instabreak()
                            .sound(SoundType.HARD_CROP)
                            .pushReaction(CnmBlockCompat.destroy())), false);
    /**
     * The attached stem takes its stem key first and its fruit key second, the reverse of the
     * order the growing stem uses.
     */
    public static final DeferredBlock<AttachedStemBlock> WEIRD_PUMKIN_STEM_ATTACHED = registerBlock("weird_pumkin_stem_attached",
            props -> new AttachedStemBlock(
                    blockKey("weird_pumkin_stem"),
                    blockKey("weird_pumkin"),
                    itemKey("weird_pumkin_seed"),
                    BlockTags.SUPPORTS_PUMPKIN_STEM,
                    props.mapColor(MapColor.PLANT)
                            .noCollision()
                            .instabreak()
                            .sound(SoundType.WOOD)
                            .pushReaction(CnmBlockCompat.destroy())), false);

    /**
     * Variant where the caller supplies the starting properties, which are passed to the register
     * together with the factory.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Function<BlockBehaviour.Properties, T> func, Supplier<BlockBehaviour.Properties> props, boolean shouldRegisterItem) {
        DeferredBlock<T> toReturn = BLOCKS.registerBlock(name, func, props);
        if (shouldRegisterItem) {
            // The block item reuses the block's name, so its id matches the block id.
            CnmModItems.ITEMS.registerSimpleBlockItem(toReturn);
        }
        return toReturn;
    }

    /**
     * Every field above uses this overload; the register creates the properties for the name and
     * passes them to func.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Function<BlockBehaviour.Properties, T> func, boolean shouldRegisterItem) {
        DeferredBlock<T> toReturn = BLOCKS.registerBlock(name, func);
        if (shouldRegisterItem) {
            CnmModItems.ITEMS.registerSimpleBlockItem(toReturn);
        }
        return toReturn;
    }

    /**
     * Must be called with the mod event bus while the mod is being constructed; without it none of
     * the handles above ever resolve to a block.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
