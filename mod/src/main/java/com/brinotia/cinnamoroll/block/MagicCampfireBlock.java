/*
 * Campfire variant that keeps vanilla campfire behavior but supplies its own block entity.
 * getTicker picks one vanilla static tick routine for each combination of side and lit state. Each
 * routine is wrapped so it runs only for the MAGIC_CAMPFIRE block entity type.
 */
package com.brinotia.cinnamoroll.block;

import com.brinotia.cinnamoroll.block.entity.CnmModBlockEntities;
import com.brinotia.cinnamoroll.block.entity.MagicCampfireBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * The tickers below pass the MagicCampfireBlockEntity to vanilla CampfireBlockEntity logic, so
 * that type must stay a CampfireBlockEntity.
 */
public class MagicCampfireBlock extends CampfireBlock {
    public MagicCampfireBlock(BlockBehaviour.Properties properties) {
        super(true, 2, properties); // 产生粒子，火焰伤害为 2
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Returning this mod's entity type is what lets the MAGIC_CAMPFIRE type check inside
        // createTickerHelper match blocks of this class.
        return new MagicCampfireBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState blockState, BlockEntityType<T> blockEntityType) {
        // Nothing is cooked on the client: a lit fire gets only the particle tick, and an unlit
        // one gets no ticker at all.
        if (!(level instanceof ServerLevel serverLevel)) {
            // 客户端只处理粒子效果
            return blockState.getValue(BlockStateProperties.LIT)
                ? BaseEntityBlock.createTickerHelper(
                    blockEntityType,
                    CnmModBlockEntities.MAGIC_CAMPFIRE.get(),
                    CampfireBlockEntity::particleTick
                )
                : null;
        }
        
        // 服务端：点燃时烹饪，熄灭时冷却
        if (blockState.getValue(BlockStateProperties.LIT)) {
            // The recipe check is built once for each returned ticker and captured by the lambda,
            // so every cooking tick of that ticker reuses the same check object.
            var recipeChecker = RecipeManager.createCheck(RecipeType.CAMPFIRE_COOKING);
            // createTickerHelper returns null when blockEntityType is not MAGIC_CAMPFIRE, so block
            // entities of other types never receive these ticks.
            return BaseEntityBlock.createTickerHelper(
                blockEntityType,
                CnmModBlockEntities.MAGIC_CAMPFIRE.get(),
                (lvl, pos, state, be) -> CampfireBlockEntity.cookTick(
                    serverLevel, pos, state, be, recipeChecker
                )
            );
        }
        // An unlit server-side fire still ticks, so cooldownTick can run vanilla's unlit handling
        // of the items on it.
        return BaseEntityBlock.createTickerHelper(
            blockEntityType,
            CnmModBlockEntities.MAGIC_CAMPFIRE.get(),
            (lvl, pos, state, be) -> CampfireBlockEntity.cooldownTick(
                lvl, pos, state, be
            )
        );
    }
}
