/*
 * Base for furniture blocks that face one of four directions and carry a carpet cover in their
 * block state. Using a dyed carpet on the block sets or swaps the cover, and using shears removes
 * it; the removed carpet goes back to the player. Placement sets only the facing, so a newly
 * placed block starts uncovered. useItemOn makes every change on the server and passes each
 * returned carpet to giveOrDrop, while CoverColor converts between carpet items and cover values.
 */
package com.brinotia.cinnamoroll.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 可覆盖地毯的家具方块基类。
 * 手持地毯点击增加覆盖，剪刀剪除覆盖。
 */
public abstract class AbstractCoverableFurnitureBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Cover state: NONE means bare, and each other value matches one carpet colour through
     * CoverColor's maps.
     */
    public static final EnumProperty<CoverColor> COVER = EnumProperty.create("cover", CoverColor.class);

    protected AbstractCoverableFurnitureBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(COVER, CoverColor.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or the setValue calls in the constructor and in
        // useItemOn fail because the property is missing.
        builder.add(new Property[]{FACING, COVER});
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return this.defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                           BlockPos pos, Player player, InteractionHand hand,
                                           BlockHitResult hitResult) {
        CoverColor current = state.getValue(COVER);

        // Shears: strip cover
        if (stack.is(Items.SHEARS)) {
            // Shears on a bare block still return SUCCESS below, so the click is used up and no
            // further handling runs.
            if (!current.isNone()) {
                if (!level.isClientSide()) {
                    level.setBlock(pos, state.setValue(COVER, CoverColor.NONE), Block.UPDATE_ALL);
                    giveOrDrop(level, pos, player, current.toCarpetStack());
                    level.playSound(null, pos, SoundEvents.SHEARS_SNIP, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // 地毯：添加/替换覆盖
        CoverColor target = CoverColor.fromCarpet(stack);
        if (target != null && !target.isNone()) {
            // Clicking with the colour already on the block changes nothing and uses no carpet,
            // e.g. a red carpet on a red cover.
            if (current != target) {
                if (!level.isClientSide()) {
                    // 旧地毯退还
                    if (!current.isNone()) {
                        // The old carpet is returned before the new cover is set, so swapping red
                        // for blue gives the red carpet back and uses one blue.
                        giveOrDrop(level, pos, player, current.toCarpetStack());
                    }
                    level.setBlock(pos, state.setValue(COVER, target), Block.UPDATE_ALL);
                    // Players with infinite materials, such as in creative mode, keep the carpet
                    // they used.
                    if (!player.hasInfiniteMaterials()) {
                        stack.shrink(1);
                    }
                    level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
                }
            }
            return InteractionResult.SUCCESS;
        }

        // fromCarpet returns null for any item that is not a mapped carpet, so such items end up
        // here with the default handling.
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    private static void giveOrDrop(Level level, BlockPos pos, Player player, ItemStack stack) {
        // NONE converts to an empty stack, so there is nothing to hand out.
        if (stack.isEmpty()) return;
        if (!player.addItem(stack)) {
            // 无法放入背包 → 掉落
            Block.popResource(level, pos, stack);
        }
    }
}
