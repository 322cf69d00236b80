// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A grown stem pointing at its fruit; when the fruit is gone it turns back into the full-grown stem. */
public class AttachedStemBlock extends Block {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    /**
     * Unlike the game's stem block, this stub extends Block directly and has no survival or
     * placement check, so supportBlocks is only stored and nothing here breaks the block for lack
     * of support.
     */
    private final ResourceKey<Block> stem;
    private final ResourceKey<Block> fruit;
    private final ResourceKey<Item> seed;
    private final TagKey<Block> supportBlocks;

    public AttachedStemBlock(ResourceKey<Block> stem, ResourceKey<Block> fruit, ResourceKey<Item> seed,
                             TagKey<Block> supportBlocks, BlockBehaviour.Properties properties) {
        super(properties);
        this.stem = stem;
        this.fruit = fruit;
        this.seed = seed;
        this.supportBlocks = supportBlocks;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState,
                                     RandomSource random) {
        if (direction == state.getValue(FACING)) {
            Block fruitBlock = BuiltInRegistries.BLOCK.getValue(fruit);
            if (fruitBlock == null || !neighborState.is(fruitBlock)) {
                Block stemBlock = BuiltInRegistries.BLOCK.getValue(stem);
                if (stemBlock != null) {
                    BlockState s = stemBlock.defaultBlockState();
                    return s.hasProperty(StemBlock.AGE) ? s.setValue(StemBlock.AGE, StemBlock.MAX_AGE) : s;
                }
            }
        }
        // The game passes other cases on to the parent's shape update, which can remove an
        // unsupported plant; this stub returns the state unchanged.
        return state;
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    public ResourceKey<Item> getSeed() {
        return seed;
    }
}
