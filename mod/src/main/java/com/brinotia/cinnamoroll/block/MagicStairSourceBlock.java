package com.brinotia.cinnamoroll.block;

import javax.annotation.Nullable;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Head of a magic staircase. When ACTIVE it places the first magic_stair one block toward FACING,
 * facing back at this source; that stair grows a base below it, and the chain descends from there.
 */
public class MagicStairSourceBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<MagicStairSourceBlock> CODEC = simpleCodec(MagicStairSourceBlock::new);
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    private static final int RETRY_INTERVAL = 5; // 前方被占用时重试的间隔

    public MagicStairSourceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(ACTIVE, true));
    }

    @Override
    protected MapCodec<MagicStairSourceBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (state.getValue(ACTIVE)) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!state.getValue(ACTIVE)) return;
        Direction facing = state.getValue(FACING);
        BlockPos forwardTarget = pos.relative(facing);
        BlockState forwardState = level.getBlockState(forwardTarget);
        if (forwardState.isAir()) {
            // The stair faces back toward the source, which is where its parent check looks.
            level.setBlockAndUpdate(forwardTarget, MagicStairBlock.byFacing(facing.getOpposite()));
        } else if (!forwardState.is(CnmModBlocks.MAGIC_STAIR.get())) {
            // 被占用，延迟重试
            level.scheduleTick(pos, this, RETRY_INTERVAL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Any neighbour change while the front lacks a stair regrows it on the next tick, for
        // example after the first step is broken.
        if (state.getValue(ACTIVE) && !level.getBlockState(pos.relative(state.getValue(FACING))).is(CnmModBlocks.MAGIC_STAIR.get())) {
            tickAccess.scheduleTick(pos, this, 1);
        }
        return super.updateShape(state, level, tickAccess, pos, direction, neighborPos, neighborState, random);
    }
}
