/*
 * Lower piece of a self-building staircase: it sits under a MagicStairBlock and places the next
 * stair one block out in its facing direction, while MagicStairBlock in turn places a new base
 * below each stair. ACTIVE drives this growth, and FROM_SOURCE marks pieces made by the chain,
 * which remove themselves once the stair above them is gone. updateShape only schedules ticks, and
 * all placing and removing happens in tick, so both growth and retreat advance in scheduled-tick
 * steps.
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

public class MagicStairBaseBlock extends HorizontalDirectionalBlock {
    /**
     * Built by simpleCodec from the block properties alone; codec() hands it to the superclass.
     */
    public static final MapCodec<MagicStairBaseBlock> CODEC = simpleCodec(MagicStairBaseBlock::new);
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty FROM_SOURCE = BooleanProperty.create("from_source");
    /**
     * MagicStairBlock uses the same 5-tick delay, so a detached chain of 10 generated pieces is
     * cleared one piece at a time over roughly 50 ticks.
     */
    private static final int RETREAT_INTERVAL = 5; // 失去父块后延迟移除的间隔
    private static final int RETRY_INTERVAL = 5; // 前方被占用时重试的间隔

    public MagicStairBaseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(ACTIVE, true)
            .setValue(FROM_SOURCE, true)); // 默认从源头生成
    }

    @Override
    protected MapCodec<MagicStairBaseBlock> codec() {
        return CODEC;
    }
    
    /**
     * Starts from the default state, so the result has both ACTIVE and FROM_SOURCE true;
     * MagicStairBlock places bases this way, which makes every base made by the chain
     * self-removing.
     */
    public static BlockState byBaseFacing(Direction facing) {
        return CnmModBlocks.MAGIC_STAIR_BASE.get().defaultBlockState()
            .setValue(FACING, facing);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE, FROM_SOURCE);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player-placed base takes the player's horizontal facing and FROM_SOURCE false, so tick
        // never removes it for a missing stair, yet it still grows a stair forward.
        return this.defaultBlockState()
            .setValue(FACING, context.getHorizontalDirection())
            .setValue(ACTIVE, true)
            .setValue(FROM_SOURCE, false);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // 激活状态下安排一次刻更新
        if (state.getValue(ACTIVE)) {
            // This one-tick delay starts growth; without it a newly placed active base would act
            // only after a neighbor change triggers updateShape.
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // fromSource逻辑：无父块则销毁
        if (state.getValue(FROM_SOURCE)) {
            // A base's parent is the block directly above. If that block is not a magic stair, the
            // base turns to air and skips growth, even when ACTIVE is false.
            BlockState above = level.getBlockState(pos.above());
            if (!above.is(CnmModBlocks.MAGIC_STAIR.get())) {
                level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
                return;
            }
        }

        if (!state.getValue(ACTIVE)) return;

        Direction facing = state.getValue(FACING);
        if (!facing.getAxis().isHorizontal()) return;

        // For a horizontal facing the target keeps pos's Y, so the height check tests the base's
        // own row. For example, a base facing SOUTH at y=9 targets the cell one block south at y=9
        // and places a stair facing NORTH there, whose faced cell is this base.
        BlockPos forwardTarget = pos.relative(facing);
        
        // 正对方向一格：放置 magic_stair
        if (forwardTarget.getY() >= level.getMinY() && forwardTarget.getY() <= level.getMaxY()) {
            BlockState forwardState = level.getBlockState(forwardTarget);
            // If the target already holds a magic stair, nothing is scheduled and the base waits
            // for a neighbor change. Any other non-air block causes a recheck after RETRY_INTERVAL
            // ticks, repeating for as long as that block stays.
            if (forwardState.isAir()) {
                level.setBlockAndUpdate(forwardTarget, MagicStairBlock.byFacing(facing.getOpposite()));
            } else if (forwardState.is(CnmModBlocks.MAGIC_STAIR.get())) {
                // 已有 magic_stair，无需处理
            } else {
                // 被占用，延迟重试
                level.scheduleTick(pos, this, RETRY_INTERVAL);
            }
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, 
                                      Direction direction, BlockPos neighborPos, BlockState neighborState, 
                                      RandomSource random) {
        // 监听 from_source 为 true 且有效时，上方不是 magic_stair 则销毁
        if (state.getValue(FROM_SOURCE)) {
            // Only changes reported from above are checked, and the block above is reread rather
            // than taken from neighborState. Removal is deferred to tick, which rechecks the
            // parent after RETREAT_INTERVAL ticks before clearing the base.
            if (direction == Direction.UP) {
                BlockState above = level.getBlockState(pos.above());
                if (!above.is(CnmModBlocks.MAGIC_STAIR.get())) {
                    tickAccess.scheduleTick(pos, this, RETREAT_INTERVAL);
                }
            }
        }
        
        // While the forward cell lacks a stair, any neighbor change, including ones on unrelated
        // sides, requests a one-tick tick, and that tick puts the stair back if the cell is air.
        if (state.getValue(ACTIVE)) {
            Direction facing = state.getValue(FACING);
            if (facing.getAxis().isHorizontal()) {
                BlockPos forwardTarget = pos.relative(facing);
                // 如果正对位置不是 magic_stair，则延迟检查
                if (!level.getBlockState(forwardTarget).is(CnmModBlocks.MAGIC_STAIR.get())) {
                    tickAccess.scheduleTick(pos, this, 1);
                }
            }
        }

        return super.updateShape(state, level, tickAccess, pos, direction, neighborPos, neighborState, random);
    }

    /**
     * Coordinates are fractions of a block: a full top slab plus a lower half on the facing side,
     * so facing SOUTH fills y 0.5 to 1 everywhere and y 0 to 0.5 for z 0.5 to 1.
     */
    private static final VoxelShape TOP_STEP = Shapes.box(0, 0.5, 0, 1, 1, 1);
    private static final VoxelShape HIGH_NORTH = Shapes.box(0, 0, 0, 1, 0.5, 0.5);
    private static final VoxelShape HIGH_SOUTH = Shapes.box(0, 0, 0.5, 1, 0.5, 1);
    private static final VoxelShape HIGH_WEST = Shapes.box(0, 0, 0, 0.5, 0.5, 1);
    private static final VoxelShape HIGH_EAST = Shapes.box(0.5, 0, 0, 1, 0.5, 1);

    private static final VoxelShape SHAPE_TOP_NORTH = Shapes.or(TOP_STEP, HIGH_NORTH);
    private static final VoxelShape SHAPE_TOP_SOUTH = Shapes.or(TOP_STEP, HIGH_SOUTH);
    private static final VoxelShape SHAPE_TOP_WEST = Shapes.or(TOP_STEP, HIGH_WEST);
    private static final VoxelShape SHAPE_TOP_EAST = Shapes.or(TOP_STEP, HIGH_EAST);

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The default branch serves EAST.
        return switch (state.getValue(FACING)) {
            case NORTH -> SHAPE_TOP_NORTH;
            case SOUTH -> SHAPE_TOP_SOUTH;
            case WEST -> SHAPE_TOP_WEST;
            default -> SHAPE_TOP_EAST;
        };
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        // Returning false for every computation type keeps mob pathfinding from treating the block
        // as open space.
        return false;
    }
}
