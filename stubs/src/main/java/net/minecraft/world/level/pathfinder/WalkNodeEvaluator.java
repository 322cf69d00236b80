// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;

/** Ground movement: a place is open when the mob's body fits, walkable when there is a floor below. */
public class WalkNodeEvaluator extends NodeEvaluator {
    public WalkNodeEvaluator() {}

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = context.getBlockState(pos);
        if (!isPassable(state)) return PathType.BLOCKED;
        return isPassable(context.getBlockState(pos.below())) ? PathType.OPEN : PathType.WALKABLE;
    }

    @Override
    public PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob) {
        PathType feet = getPathType(context, x, y, z);
        if (feet == PathType.BLOCKED) return feet;
        int height = Math.max(1, Mth.ceil(mob.getBbHeight()));
        for (int dy = 1; dy < height; dy++) {
            if (!isPassable(context.getBlockState(new BlockPos(x, y + dy, z)))) return PathType.BLOCKED;
        }
        return feet;
    }

    protected boolean isPassable(BlockState state) {
        return state.isAir() || state.isPathfindable(PathComputationType.LAND);
    }
}
