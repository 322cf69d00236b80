/*
 * On each chunk load in a server level, this schedules a one-tick update for every magic stair
 * source, stair or base block whose ACTIVE property is true. onChunkLoad narrows the event to a
 * ServerLevel and a LevelChunk, then hands it to recoverStairScheduling. That method skips
 * sections holding only air or lacking those blocks, then visits every position in the rest.
 * Inactive blocks get no tick.
 */
package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.block.MagicStairBaseBlock;
import com.brinotia.cinnamoroll.block.MagicStairBlock;
import com.brinotia.cinnamoroll.block.MagicStairSourceBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * 区块加载时主动补齐魔法楼梯调度，使世界生成或重新加载的楼梯方块像玩家放置的一样继续运行。
 *
 * 策略：
 *   - 仅扫描区块内有魔法楼梯相关方块的 section（其他块一概不碰）；
 *   - 源块 / 楼梯 / 底座只在 ACTIVE=true 时调度当前位置的 tick。
 */
@EventBusSubscriber
public class MagicStairGenRecovery {

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Only full LevelChunk instances are scanned; any other chunk type in the event is
        // ignored.
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        recoverStairScheduling(serverLevel, chunk);
    }

    private static void recoverStairScheduling(ServerLevel level, LevelChunk chunk) {
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();
        LevelChunkSection[] sections = chunk.getSections();

        for (int i = 0; i < sections.length; i++) {
            LevelChunkSection section = sections[i];
            if (section.hasOnlyAir()) continue;

            // 预判：该小节若没有楼梯相关方块直接跳过
            if (!section.maybeHas(state ->
                    state.is(CnmModBlocks.MAGIC_STAIR_SOURCE.get())
                            || state.is(CnmModBlocks.MAGIC_STAIR.get())
                            || state.is(CnmModBlocks.MAGIC_STAIR_BASE.get()))) {
                continue;
            }

            // Section Y times 16 is the section's lowest block Y, so section Y -4 gives -64. X and
            // Z start from the chunk's minimum block coordinates, so chunk (2, -1) starts at X 32,
            // Z -16.
            int secY = chunk.getSectionYFromSectionIndex(i) * 16;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        BlockState state = section.getStates().get(x, y, z);
                        // pos stays null unless the block is an active stair block, which lets one
                        // scheduleTick call cover all three kinds.
                        BlockPos pos = null;
                        if (state.is(CnmModBlocks.MAGIC_STAIR_SOURCE.get())) {
                            if (state.getValue(MagicStairSourceBlock.ACTIVE)) {
                                pos = new BlockPos(baseX + x, secY + y, baseZ + z);
                            }
                        } else if (state.is(CnmModBlocks.MAGIC_STAIR.get())) {
                            if (state.getValue(MagicStairBlock.ACTIVE)) {
                                pos = new BlockPos(baseX + x, secY + y, baseZ + z);
                            }
                        } else if (state.is(CnmModBlocks.MAGIC_STAIR_BASE.get())) {
                            if (state.getValue(MagicStairBaseBlock.ACTIVE)) {
                                pos = new BlockPos(baseX + x, secY + y, baseZ + z);
                            }
                        }
                        if (pos != null) {
                            // A delay of 1 runs the block's scheduled tick on the game tick after
                            // loading.
                            level.scheduleTick(pos, state.getBlock(), 1);
                        }
                    }
                }
            }
        }
    }
}
