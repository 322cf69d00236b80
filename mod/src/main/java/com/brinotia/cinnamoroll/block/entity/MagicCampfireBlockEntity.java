/*
 * Reuses the vanilla campfire block entity unchanged, except that it reports its own registered
 * type.
 */
package com.brinotia.cinnamoroll.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Vanilla campfire behavior with a distinct block-entity type.
 */
public class MagicCampfireBlockEntity extends CampfireBlockEntity {
    public MagicCampfireBlockEntity(BlockPos worldPosition, BlockState blockState) {
        super(worldPosition, blockState);
    }

    /**
     * The inherited two-argument constructor takes no type, so the registered magic type is
     * reported here.
     */
    @Override
    public BlockEntityType<?> getType() {
        return CnmModBlockEntities.MAGIC_CAMPFIRE.get();
    }

    /**
     * Accepts any campfire block, which is wider than the single block listed when the type is
     * registered.
     */
    @Override
    public boolean isValidBlockState(BlockState state) {
        return state.getBlock() instanceof CampfireBlock;
    }
}
