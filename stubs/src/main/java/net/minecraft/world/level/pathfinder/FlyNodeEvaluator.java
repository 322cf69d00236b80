// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;

/** Flight: every place the body fits is open; paths run straight through the air. */
public class FlyNodeEvaluator extends WalkNodeEvaluator {
    public FlyNodeEvaluator() {}

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        BlockState state = context.getBlockState(new BlockPos(x, y, z));
        if (!isPassable(state)) return PathType.BLOCKED;
        return PathType.OPEN;
    }

    @Override
    public PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob) {
        return super.getPathTypeOfMob(context, x, y, z, mob);
    }

    @Override
    public boolean followsGround() { return false; }

    @Override
    protected boolean isPassable(BlockState state) {
        return state.isAir() || state.isPathfindable(PathComputationType.AIR);
    }
}
