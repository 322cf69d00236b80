// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * Moves a mob along a path: each tick it hands the next node to the mob's MoveControl, which moves
 * the mob at its speed. The path is done once the mob has reached its last node (flyers: within a block).
 */
public abstract class PathNavigation {
    private static final int STUCK_CHECK_TICKS = 60;
    protected final Mob mob;
    protected final Level level;
    protected @Nullable Path path;
    protected double speedModifier;
    protected NodeEvaluator nodeEvaluator;
    private final PathFinder pathFinder;
    private int tick;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.ZERO;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.pathFinder = createPathFinder(Mth.floor(followRange(mob) * 16.0));
    }

    private static double followRange(Mob mob) {
        AttributeInstance range = mob.getAttribute(Attributes.FOLLOW_RANGE);
        return range != null ? range.getBaseValue() : 16.0;
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    /** Whether the mob moves on all three axes toward a node (flyers) or only across the ground. */
    protected boolean followsAllAxes() { return false; }

    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }

    public void setCanFloat(boolean canFloat) { nodeEvaluator.setCanFloat(canFloat); }

    public boolean canFloat() { return nodeEvaluator.canFloat(); }

    public void setCanOpenDoors(boolean canOpenDoors) { nodeEvaluator.setCanOpenDoors(canOpenDoors); }

    public void setCanPassDoors(boolean canPassDoors) { nodeEvaluator.setCanPassDoors(canPassDoors); }

    public double getSpeedModifier() { return speedModifier; }

    public @Nullable Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    public @Nullable Path createPath(Entity entity, int accuracy) {
        return createPath(entity.blockPosition(), accuracy);
    }

    public @Nullable Path createPath(BlockPos target, int accuracy) {
        if (target == null) return null;
        return pathFinder.findPath(new PathfindingContext(level, mob), mob, target, accuracy);
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        return moveTo(createPath(x, y, z, 1), speedModifier);
    }

    public boolean moveTo(double x, double y, double z, int accuracy, double speedModifier) {
        return moveTo(createPath(x, y, z, accuracy), speedModifier);
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return moveTo(createPath(entity, 1), speedModifier);
    }

    public boolean moveTo(@Nullable Path path, double speedModifier) {
        if (path == null || path.getNodeCount() == 0) {
            this.path = null;
            return false;
        }
        this.path = path;
        this.speedModifier = speedModifier;
        this.lastStuckCheck = tick;
        this.lastStuckCheckPos = mob.position();
        return true;
    }

    public @Nullable Path getPath() { return path; }

    public void tick() {
        tick++;
        if (isDone()) return;
        followThePath();
        if (isDone()) return;
        checkStuck();
        if (isDone()) return;
        BlockPos next = path.getNextNodePos();
        mob.getMoveControl().setWantedPosition(next.getX() + 0.5, next.getY(), next.getZ() + 0.5, speedModifier);
    }

    /** Passes every node the mob is already within a block of; the path is done past the last one. */
    protected void followThePath() {
        while (!path.isDone() && isWithinABlock(path.getNextNodePos())) {
            path.advance();
        }
    }

    private boolean isWithinABlock(BlockPos node) {
        double dx = node.getX() + 0.5 - mob.getX();
        double dz = node.getZ() + 0.5 - mob.getZ();
        double dy = node.getY() - mob.getY();
        if (followsAllAxes()) return dx * dx + dy * dy + dz * dz < 1.0;
        // walkers pass a node as the game does: inside its column (by the mob's width) and within a block of its height
        double reach = mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2.0 : 0.75 - mob.getBbWidth() / 2.0;
        return Math.abs(dx) < reach && Math.abs(dz) < reach && Math.abs(dy) < 1.0;
    }

    /** Gives up a path the mob made no headway on for a few seconds. */
    private void checkStuck() {
        if (tick - lastStuckCheck < STUCK_CHECK_TICKS) return;
        if (mob.position().distanceToSqr(lastStuckCheckPos) < 0.25) {
            stop();
        }
        lastStuckCheck = tick;
        lastStuckCheckPos = mob.position();
    }

    public boolean isDone() { return path == null || path.isDone(); }

    public boolean isInProgress() { return !isDone(); }

    public void stop() { this.path = null; }

    public @Nullable BlockPos getTargetPos() { return path == null ? null : path.getTarget(); }
}
