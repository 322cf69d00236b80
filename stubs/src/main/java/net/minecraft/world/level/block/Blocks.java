// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks the mod and the flat ground need, registered under their vanilla ids. */
public class Blocks {
    /**
     * Several of these are plain Block here, where the game uses its own classes (air, grass,
     * farmland, leaves, glass), so their special behaviour is absent, and the properties set only
     * part of the game's.
     */
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air().noLootTable());
    public static final Block STONE = register("stone", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops());
    public static final Block GRASS_BLOCK = register("grass_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS).randomTicks());
    public static final Block DIRT = register("dirt", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block FARMLAND = register("farmland", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.DIRT).strength(0.6F).sound(SoundType.GRAVEL));
    public static final DyedBlocks<BedBlock> BED = new DyedBlocks<>(color -> register(color.getSerializedName() + "_bed",
            p -> new BedBlock(color, p), BlockBehaviour.Properties.of().mapColor(MapColor.WOOL).sound(SoundType.WOOD).strength(0.2F).noOcclusion()));
    public static final CampfireBlock CAMPFIRE = register("campfire", p -> new CampfireBlock(true, 1, p),
            BlockBehaviour.Properties.of().mapColor(MapColor.PODZOL).strength(2.0F).sound(SoundType.WOOD)
                    .lightLevel(state -> state.getValue(CampfireBlock.LIT) ? 15 : 0).noOcclusion().ignitedByLava());
    public static final RotatedPillarBlock OAK_LOG = register("oak_log", RotatedPillarBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block OAK_LEAVES = register("oak_leaves", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).strength(0.2F).sound(SoundType.GRASS).noOcclusion().ignitedByLava());
    public static final Block GLASS = register("glass", Block::new, BlockBehaviour.Properties.of().strength(0.3F).noOcclusion());

    static {
        // The game fills these tags from data packs with many members; here each holds only the
        // blocks listed, for example LOGS holds just oak_log.
        bind(BlockTags.BEDS, BED.all().toArray(Block[]::new));
        bind(BlockTags.LOGS, OAK_LOG);
        bind(BlockTags.PLANKS, OAK_PLANKS);
        bind(BlockTags.LEAVES, OAK_LEAVES);
        bind(BlockTags.IMPERMEABLE, GLASS);
        bind(BlockTags.SUPPORTS_PUMPKIN_STEM, FARMLAND);
        bind(BlockTags.SUPPORTS_PUMPKIN_STEM_FRUIT, GRASS_BLOCK, DIRT, FARMLAND);
    }

    private static <T extends Block> T register(String name, Function<BlockBehaviour.Properties, T> factory,
                                                BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }

    private static void bind(net.minecraft.tags.TagKey<Block> tag, Block... blocks) {
        List<Holder<Block>> members = new java.util.ArrayList<>();
        for (Block b : blocks) members.add(BuiltInRegistries.BLOCK.wrapAsHolder(b));
        BuiltInRegistries.BLOCK.bindTag(tag, members);
    }
}
