// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A stem that grows one age step per random tick; fully grown, it places its fruit on a free
 * horizontal neighbour standing on a fruit-support block and turns into the attached stem.
 */
public class StemBlock extends Block {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private static final Direction[] HORIZONTAL = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    private final ResourceKey<Block> fruit;
    private final ResourceKey<Block> attachedStem;
    private final ResourceKey<Item> seed;
    /**
     * Stored but never checked here; in the game this tag decides which blocks the stem may be
     * planted on.
     */
    private final TagKey<Block> stemSupportBlocks;
    private final TagKey<Block> fruitSupportBlocks;

    public StemBlock(ResourceKey<Block> fruit, ResourceKey<Block> attachedStem, ResourceKey<Item> seed,
                     TagKey<Block> stemSupportBlocks, TagKey<Block> fruitSupportBlocks,
                     BlockBehaviour.Properties properties) {
        super(properties);
        this.fruit = fruit;
        this.attachedStem = attachedStem;
        this.seed = seed;
        this.stemSupportBlocks = stemSupportBlocks;
        this.fruitSupportBlocks = fruitSupportBlocks;
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        // Here the stem grows on every random tick; the game's stem also needs enough light and a
        // passed random growth roll before it ages or sets fruit.
        if (age < MAX_AGE) {
            level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
            return;
        }
        Direction dir = HORIZONTAL[random.nextInt(HORIZONTAL.length)];
        BlockPos target = pos.relative(dir);
        BlockState below = level.getBlockState(target.below());
        if (level.getBlockState(target).isAir() && below.is(fruitSupportBlocks)) {
            Block fruitBlock = BuiltInRegistries.BLOCK.getValue(fruit);
            Block stemBlock = BuiltInRegistries.BLOCK.getValue(attachedStem);
            if (fruitBlock != null && stemBlock != null) {
                level.setBlockAndUpdate(target, fruitBlock.defaultBlockState());
                level.setBlockAndUpdate(pos, stemBlock.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, dir));
            }
        }
    }

    public ResourceKey<Item> getSeed() {
        return seed;
    }
}
