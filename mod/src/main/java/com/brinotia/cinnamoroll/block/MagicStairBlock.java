/*
 * Upper piece of a self-building staircase: an active stair places a MagicStairBaseBlock below
 * itself, facing the other way, and that base places the next stair one block further on. The
 * chain therefore steps down one block per stair, in the direction opposite to the stair's facing.
 * A stair's parent is the cell it faces, holding either a base or a MAGIC_STAIR_SOURCE block, and
 * generated stairs with FROM_SOURCE remove themselves once that parent is gone. The work happens
 * in scheduled ticks requested by onPlace and updateShape.
 */
package com.brinotia.cinnamoroll.block;

import javax.annotation.Nullable;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MagicStairBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<MagicStairBlock> CODEC = simpleCodec(MagicStairBlock::new);
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty FROM_SOURCE = BooleanProperty.create("from_source");
    private static final int RETREAT_INTERVAL = 5; // 失去父块后延迟移除的间隔
    private static final int RETRY_INTERVAL = 5; // 下方被占用时重试的间隔

    public MagicStairBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(ACTIVE, true)
            .setValue(FROM_SOURCE, true)); // 默认从源头生成
    }

    @Override
    protected MapCodec<MagicStairBlock> codec() {
        return CODEC;
    }
    
    /**
     * The default state carries ACTIVE and FROM_SOURCE true, so each stair a base places keeps
     * growing and is removed when its parent disappears.
     */
    public static BlockState byFacing(Direction facing) {
        return CnmModBlocks.MAGIC_STAIR.get().defaultBlockState()
            .setValue(FACING, facing);
    }

    /**
     * Bottom full slab plus an upper half on the facing side: facing NORTH fills y 0 to 0.5
     * everywhere and y 0.5 to 1 for z 0 to 0.5, which puts the raised half against the faced
     * parent cell.
     */
    private static final VoxelShape BOTTOM_STEP = Shapes.box(0, 0, 0, 1, 0.5, 1);
    private static final VoxelShape TOP_NORTH = Shapes.box(0, 0.5, 0, 1, 1, 0.5);
    private static final VoxelShape TOP_SOUTH = Shapes.box(0, 0.5, 0.5, 1, 1, 1);
    private static final VoxelShape TOP_WEST = Shapes.box(0, 0.5, 0, 0.5, 1, 1);
    private static final VoxelShape TOP_EAST = Shapes.box(0.5, 0.5, 0, 1, 1, 1);

    private static final VoxelShape SHAPE_NORTH = Shapes.or(BOTTOM_STEP, TOP_NORTH);
    private static final VoxelShape SHAPE_SOUTH = Shapes.or(BOTTOM_STEP, TOP_SOUTH);
    private static final VoxelShape SHAPE_WEST = Shapes.or(BOTTOM_STEP, TOP_WEST);
    private static final VoxelShape SHAPE_EAST = Shapes.or(BOTTOM_STEP, TOP_EAST);

    /**
     * Public and static, so the outline can be obtained from a facing alone, without a block
     * state; the default branch serves EAST.
     */
    public static VoxelShape stairShape(Direction facing) {
        return switch (facing) {
            case NORTH -> SHAPE_NORTH;
            case SOUTH -> SHAPE_SOUTH;
            case WEST -> SHAPE_WEST;
            default -> SHAPE_EAST;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE, FROM_SOURCE);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player-placed stair has FROM_SOURCE false, so it is never removed for lacking a
        // parent, while ACTIVE true still makes it build a base below. The chain then descends in
        // the direction opposite to the one the player faces.
        return this.defaultBlockState()
            .setValue(FACING, context.getHorizontalDirection())
            .setValue(ACTIVE, true)
            .setValue(FROM_SOURCE, false);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // 激活状态下安排一次刻更新
        if (state.getValue(ACTIVE)) {
            // This one-tick delay starts growth right after placement instead of waiting for a
            // neighbor change.
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // fromSource逻辑：无父块则销毁
        if (state.getValue(FROM_SOURCE)) {
            Direction facing = state.getValue(FACING);
            if (facing.getAxis().isHorizontal()) {
                // The parent is looked up at pos.relative(facing), the cell the stair faces, which
                // is where the base that placed it sits. This check runs before the ACTIVE test,
                // so inactive generated stairs are removed too.
                BlockState behind = level.getBlockState(pos.relative(facing));
                boolean hasParent = behind.is(CnmModBlocks.MAGIC_STAIR_SOURCE.get()) 
                    || behind.is(CnmModBlocks.MAGIC_STAIR_BASE.get());
                if (!hasParent) {
                    level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                    return;
                }
            }
        }

        if (!state.getValue(ACTIVE)) return;

        Direction facing = state.getValue(FACING);
        if (!facing.getAxis().isHorizontal()) return;

        BlockPos below = pos.below();
        
        // Outside the build range the stair returns without rescheduling, so the chain stops at
        // the world's height limits.
        if (below.getY() < level.getMinY() || below.getY() > level.getMaxY()) {
            return;
        }
        
        // 检查底部是否已有 magic_stair_base
        BlockState belowState = level.getBlockState(below);
        if (belowState.isAir()) {
            // Example: a stair facing NORTH at (0,10,0) places a base facing SOUTH at (0,9,0).
            // That base places a stair facing NORTH at (0,9,1), which then places a base at
            // (0,8,1), and so on southward.
            level.setBlockAndUpdate(below, MagicStairBaseBlock.byBaseFacing(facing.getOpposite()));
        } else if (belowState.is(CnmModBlocks.MAGIC_STAIR_BASE.get())) {
            // 已有 base，说明已经搭建到位，不再继续
        } else {
            // 底部被占用（错误放置的方块），不销毁自己，延迟重试
            level.scheduleTick(pos, this, RETRY_INTERVAL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, 
                                      Direction direction, BlockPos neighborPos, BlockState neighborState, 
                                      RandomSource random) {
        // 监听 from_source 为 true 且有效时，背后不是源头则销毁
        if (state.getValue(FROM_SOURCE)) {
            Direction facing = state.getValue(FACING);
            // The direction argument is the side of the changed neighbor, so only changes in the
            // faced cell are checked. Removal waits RETREAT_INTERVAL ticks, and tick rechecks the
            // parent before clearing the stair.
            if (facing.getAxis().isHorizontal() && direction == facing) {
                BlockState behind = level.getBlockState(pos.relative(facing));
                boolean hasParent = behind.is(CnmModBlocks.MAGIC_STAIR_SOURCE.get()) 
                    || behind.is(CnmModBlocks.MAGIC_STAIR_BASE.get());
                if (!hasParent) {
                    tickAccess.scheduleTick(pos, this, RETREAT_INTERVAL);
                }
            }
        }
        
        // While the block below is not a base, a change on any side requests a one-tick tick,
        // which rebuilds the base if that cell is air.
        if (state.getValue(ACTIVE)) {
            BlockPos belowTarget = pos.below();
            // 如果下方不是 magic_stair_base，则延迟检查
            if (!level.getBlockState(belowTarget).is(CnmModBlocks.MAGIC_STAIR_BASE.get())) {
                tickAccess.scheduleTick(pos, this, 1);
            }
        }

        return super.updateShape(state, level, tickAccess, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline depends only on FACING, so it is shared through stairShape.
        return stairShape(state.getValue(FACING));
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        // Returning false for every computation type keeps mob pathfinding from treating the stair
        // as open space.
        return false;
    }
}
