/*
 * A coverable furniture block that changes only its outline, to a smaller centred box, and
 * supplies the codec the block needs.
 */
package com.brinotia.cinnamoroll.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 小镇凳子：居民午后坐下（CnmStoolGoal 的 POI）。可覆盖地毯。
 * Half a block high, so a resident standing on it has its feet in the stool's own cell.
 */
public class TownStoolBlock extends AbstractCoverableFurnitureBlock {
    public static final MapCodec<TownStoolBlock> CODEC = simpleCodec(TownStoolBlock::new);
    /**
     * Box coordinates are in sixteenths of a block: 2 to 14 on x and z leaves a 2-pixel margin on
     * each side, and a height of 8 makes it half a block tall.
     */
    private static final VoxelShape SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 8.0, 14.0);

    public TownStoolBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<TownStoolBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
