/*
 * Right-clicking the well with an empty hand asks CnmTownManager.openPanel, on the server, to open
 * a town panel for that position.
 */
package com.brinotia.cinnamoroll.block;

import com.brinotia.cinnamoroll.town.CnmTownManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 小镇魔法井：右键打开小镇面板（仅生成的小镇里的井）。
 */
public class MagicWellBlock extends Block {
    public MagicWellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client reports SUCCESS without any check, because whether the panel opens is decided
        // only on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer && CnmTownManager.openPanel(serverPlayer, pos)) {
            return InteractionResult.SUCCESS;
        }
        // PASS covers both a player that isn't a ServerPlayer and openPanel returning false.
        return InteractionResult.PASS;
    }
}
