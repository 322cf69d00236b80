/*
 * On each chunk load on the server, finds every magic stair source, stair and base block whose
 * ACTIVE property is true and schedules a block tick for it one tick later. onChunkLoad keeps only
 * server levels and full LevelChunk instances and passes them to recoverStairScheduling, which
 * walks the chunk section by section. Sections that hold only air, or whose palette cannot contain
 * any of the three blocks, are skipped before the 16x16x16 scan.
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
 * 魔法楼梯生成恢复系统
 *
 * 监听 ChunkEvent.Load，扫描区块中所有 ACTIVE=true 的楼梯方块，
 * 通过 scheduleTick 重新触发它们的方块刻。
 */
@EventBusSubscriber
public class MagicStairGenRecovery {

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // scheduleTick exists only on ServerLevel, so client-side loads return here.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Only a full LevelChunk is scanned; any other chunk type carried by the event is ignored.
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;

        recoverStairScheduling(level, chunk);
    }

    private static void recoverStairScheduling(ServerLevel level, LevelChunk chunk) {
        int chunkMinX = chunk.getPos().getMinBlockX();
        int chunkMinZ = chunk.getPos().getMinBlockZ();
        LevelChunkSection[] sections = chunk.getSections();

        for (int sci = 0; sci < sections.length; sci++) {
            LevelChunkSection section = sections[sci];
            if (section.hasOnlyAir()) continue;

            // maybeHas checks the section palette, not each block. False means none of the three
            // blocks can be present; true can still mean none are, so the loop below checks every
            // state.
            boolean hasStair = section.maybeHas(state ->
                    state.is(CnmModBlocks.MAGIC_STAIR_SOURCE.get()) ||
                    state.is(CnmModBlocks.MAGIC_STAIR.get()) ||
                    state.is(CnmModBlocks.MAGIC_STAIR_BASE.get()));

            if (!hasStair) continue;

            // Turns the array index into a section Y and then into that section's lowest block Y.
            // For example, section Y -4 gives sectionMinY -64.
            int sectionMinY = chunk.getSectionYFromSectionIndex(sci) * 16;

            for (int lx = 0; lx < 16; lx++) {
                for (int ly = 0; ly < 16; ly++) {
                    for (int lz = 0; lz < 16; lz++) {
                        // Local coordinates 0 to 15 are read from the section's own states. Below,
                        // they are offset by the chunk's minimum X/Z and sectionMinY to get world
                        // positions.
                        BlockState state = section.getStates().get(lx, ly, lz);

                        // pos stays null unless the state is one of the three blocks with its
                        // ACTIVE flag set. Each block class defines its own ACTIVE property, so
                        // each type is checked against its own constant.
                        BlockPos pos = null;
                        if (state.is(CnmModBlocks.MAGIC_STAIR_SOURCE.get())) {
                            if (state.getValue(MagicStairSourceBlock.ACTIVE)) {
                                pos = new BlockPos(chunkMinX + lx, sectionMinY + ly, chunkMinZ + lz);
                            }
                        } else if (state.is(CnmModBlocks.MAGIC_STAIR.get())) {
                            if (state.getValue(MagicStairBlock.ACTIVE)) {
                                pos = new BlockPos(chunkMinX + lx, sectionMinY + ly, chunkMinZ + lz);
                            }
                        } else if (state.is(CnmModBlocks.MAGIC_STAIR_BASE.get())) {
                            if (state.getValue(MagicStairBaseBlock.ACTIVE)) {
                                pos = new BlockPos(chunkMinX + lx, sectionMinY + ly, chunkMinZ + lz);
                            }
                        }

                        if (pos != null) {
                            // 下一刻重新触发该方块的方块刻
                            level.scheduleTick(pos, state.getBlock(), 1);
                        }
                    }
                }
            }
        }
    }
}
