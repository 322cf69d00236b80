/*
 * Implements a pumpkin-like block with a boolean BRUSHED state that shrinks its outline and
 * collision box once set. On the server, the first brush use flips BRUSHED with a sound and smoke,
 * and the second removes the block and calls spawnBoss. A player breaking the block also calls
 * spawnBoss. spawnBoss plays an explosion sound, sends particles chosen by how the block went
 * away, and adds a fully initialized HalloweenMonsterEntity centred on the block. Each server-side
 * brush use costs the brush one durability unless the player is in creative mode.
 */
package com.brinotia.cinnamoroll.block;

import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.HalloweenMonsterEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 奇怪的南瓜块。
 * <ul>
 *   <li>第 1 刷：切换到 {@code brushed} 状态。</li>
 *   <li>第 2 刷：移除方块，并在同一格生成老大。</li>
 *   <li>不刷直接挖掉：同样生成老大。</li>
 * </ul>
 */
public class WeirdPumkinBlock extends Block {
    /**
     * Both shape methods and useItemOn read this property, so it must be registered in
     * createBlockStateDefinition and given a default in the constructor.
     */
    public static final BooleanProperty BRUSHED = BooleanProperty.create("brushed");

    /** 未刷时的形状：整格宽，高 21/32。 */
    private static final VoxelShape SHAPE_WITH_BASE = Shapes.box(0, 0, 0, 1, 21 / 32.0, 1);

    /** 刷过后的较小形状。 */
    private static final VoxelShape SHAPE_BRUSHED = Shapes.box(
            1 / 16.0, 0, 2 / 16.0,
            15 / 16.0, 21 / 32.0, 14 / 16.0);

    public WeirdPumkinBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start unbrushed, so the first brush use always takes the "flip state" branch.
        registerDefaultState(stateDefinition.any().setValue(BRUSHED, Boolean.FALSE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BRUSHED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Unbrushed is a full 1×1 footprint, 21/32 ≈ 0.656 blocks tall; brushed keeps that height
        // but is inset to 14/16 wide (x 1/16–15/16) by 12/16 deep (z 2/16–14/16).
        return state.getValue(BRUSHED) ? SHAPE_BRUSHED : SHAPE_WITH_BASE;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision mirrors the outline so entities collide with exactly the box the player sees,
        // before and after brushing.
        return state.getValue(BRUSHED) ? SHAPE_BRUSHED : SHAPE_WITH_BASE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Any item other than a brush falls through to default handling, so it neither changes the
        // block nor loses durability.
        if (!stack.is(Items.BRUSH)) {
            return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
        }
        // The client only reports success; state changes, sounds, particles and spawning all
        // happen on the server pass.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // The cast relies on the client branch having returned above.
        ServerLevel serverLevel = (ServerLevel) level;
        // Block centre, e.g. pos (10, 64, -3) gives (10.5, 64.5, -2.5), used as the particle
        // origin.
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.5;
        double cz = pos.getZ() + 0.5;

        if (!state.getValue(BRUSHED)) {
            // UPDATE_ALL notifies neighbours and clients, so the smaller brushed shape takes
            // effect for everyone.
            level.setBlock(pos, state.setValue(BRUSHED, Boolean.TRUE), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.BRUSH_GENERIC, SoundSource.BLOCKS, 1.0f, 1.0f);
            // 10 smoke particles spread 0.3 on each axis with speed 0.02.
            serverLevel.sendParticles(ParticleTypes.SMOKE, cx, cy, cz,
                    10, 0.3, 0.3, 0.3, 0.02);
        } else {
            // Removing the block this way does not go through playerWillDestroy, so this branch
            // spawns one boss.
            level.removeBlock(pos, false);
            spawnBoss(serverLevel, pos, true);
        }

        // Both brush branches reach this point, so each brush use costs one durability outside
        // creative mode.
        if (!player.getAbilities().instabuild) {
            stack.hurtAndBreak(1, player, hand);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Breaking also spawns the boss, but with the lighter particle effect; super still handles
        // the normal break behaviour.
        if (!level.isClientSide()) {
            spawnBoss((ServerLevel) level, pos, false);
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * 在方块位置生成老大，并播放音效与粒子
     */
    private static void spawnBoss(ServerLevel level, BlockPos pos, boolean fromBrush) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.5;
        double cz = pos.getZ() + 0.5;

        // A pitch of 0.8 plays the explosion slightly lower than normal.
        level.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 1.0f, 0.8f);
        // The brush path shows 24 large-smoke particles plus 20 smoke particles raised half a
        // block; breaking shows only 16 smoke particles.
        if (fromBrush) {
            level.sendParticles(ParticleTypes.LARGE_SMOKE, cx, cy, cz,
                    24, 0.4, 0.4, 0.4, 0.05);
            level.sendParticles(ParticleTypes.SMOKE, cx, cy + 0.5, cz,
                    20, 0.4, 0.5, 0.4, 0.08);
        } else {
            level.sendParticles(ParticleTypes.SMOKE, cx, cy, cz,
                    16, 0.35, 0.35, 0.35, 0.05);
        }

        HalloweenMonsterEntity boss = new HalloweenMonsterEntity(
                CnmModEntity.HALLOWEEN_MONSTER.get(), level);
        // Feet go at the block's bottom y rather than the centre cy, so the boss stands where the
        // block sat.
        boss.setPos(cx, pos.getY(), cz);
        // finalizeSpawn runs before addFreshEntity so the boss is initialized before it joins the
        // world; the spawn reason is TRIGGERED and there is no group data.
        boss.finalizeSpawn(level, level.getCurrentDifficultyAt(pos),
                EntitySpawnReason.TRIGGERED, null);
        level.addFreshEntity(boss);
    }
}
