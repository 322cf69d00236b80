// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** What a node evaluator reads while a path is found: the level's blocks and the mob's position. */
public class PathfindingContext {
    private final BlockGetter level;
    private final BlockPos mobPosition;

    public PathfindingContext(BlockGetter level, Mob mob) {
        this.level = level;
        this.mobPosition = mob.blockPosition();
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }

    public BlockGetter level() { return level; }

    public BlockPos mobPosition() { return mobPosition; }
}
