// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface ScheduledTickAccess {
    /** Asks for {@code block}'s tick at {@code pos} after {@code delay} game ticks. */
    void scheduleTick(BlockPos pos, Block block, int delay);
}
