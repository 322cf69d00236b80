// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

/** Tells the path finder what kind of place each block position is for a mob. */
public abstract class NodeEvaluator {
    protected boolean canPassDoors;
    protected boolean canOpenDoors;
    protected boolean canFloat;
    protected boolean canWalkOverFences;

    /** The kind of place at x,y,z for any mob. */
    public abstract PathType getPathType(PathfindingContext context, int x, int y, int z);

    /** The kind of place at x,y,z for this mob: blocked when any block its body would fill is blocked. */
    public abstract PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob);

    /** Whether paths follow the ground (walkers) rather than a straight line through the air. */
    public boolean followsGround() { return true; }

    /** Whether the mob can stand with its feet at pos. */
    public boolean canStandAt(PathfindingContext context, BlockPos pos, Mob mob) {
        return getPathTypeOfMob(context, pos.getX(), pos.getY(), pos.getZ(), mob) != PathType.BLOCKED;
    }

    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }

    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }

    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }

    public boolean canPassDoors() { return canPassDoors; }

    public boolean canOpenDoors() { return canOpenDoors; }

    public boolean canFloat() { return canFloat; }

    public boolean canWalkOverFences() { return canWalkOverFences; }
}
