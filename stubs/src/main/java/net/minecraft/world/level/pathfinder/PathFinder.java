// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import org.jspecify.annotations.Nullable;

/**
 * Finds a path the plain way: a straight line of block steps toward the target. Walkers keep to the
 * ground along it (stepping up one block or dropping down a few); the line is cut at the first step the
 * evaluator calls blocked, or after maxVisitedNodes steps.
 */
public class PathFinder {
    private static final int MAX_DROP = 3;
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }

    public @Nullable Path findPath(PathfindingContext context, Mob mob, BlockPos target, int accuracy) {
        BlockPos start = mob.blockPosition();
        int dx = target.getX() - start.getX();
        int dy = target.getY() - start.getY();
        int dz = target.getZ() - start.getZ();
        boolean ground = nodeEvaluator.followsGround();
        int steps = ground ? Math.max(Math.abs(dx), Math.abs(dz)) : Math.max(Math.max(Math.abs(dx), Math.abs(dy)), Math.abs(dz));
        List<BlockPos> nodes = new ArrayList<>();
        if (steps == 0) {
            nodes.add(target);
            return new Path(nodes, target, true);
        }
        BlockPos previous = start;
        boolean reached = true;
        for (int i = 1; i <= steps; i++) {
            if (nodes.size() >= maxVisitedNodes) {
                reached = false;
                break;
            }
            double t = (double) i / steps;
            int x = start.getX() + Mth.floor(dx * t + 0.5);
            int z = start.getZ() + Mth.floor(dz * t + 0.5);
            int y = ground ? previous.getY() : start.getY() + Mth.floor(dy * t + 0.5);
            if (i == steps) {
                // the target itself may be a block the mob goes to (a bed, a table): it is not checked
                nodes.add(target);
                break;
            }
            BlockPos next = ground ? groundStep(context, mob, x, y, z) : open(context, mob, new BlockPos(x, y, z));
            if (next == null) {
                reached = false;
                break;
            }
            nodes.add(next);
            previous = next;
        }
        // boxed in at the first step: the closest reachable node is where the mob stands (a partial path)
        if (nodes.isEmpty()) nodes.add(start);
        return new Path(nodes, target, reached);
    }

    private @Nullable BlockPos open(PathfindingContext context, Mob mob, BlockPos pos) {
        return nodeEvaluator.canStandAt(context, pos, mob) ? pos : null;
    }

    /** The place at x,z to stand on near height y: the same height, one up, or a few down to the floor. */
    private @Nullable BlockPos groundStep(PathfindingContext context, Mob mob, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        if (!nodeEvaluator.canStandAt(context, pos, mob)) {
            BlockPos up = pos.above();
            return nodeEvaluator.canStandAt(context, up, mob) ? up : null;
        }
        for (int d = 0; d < MAX_DROP; d++) {
            PathType type = nodeEvaluator.getPathTypeOfMob(context, pos.getX(), pos.getY(), pos.getZ(), mob);
            if (type != PathType.OPEN) break;
            BlockPos below = pos.below();
            if (!nodeEvaluator.canStandAt(context, below, mob)) break;
            pos = below;
        }
        return pos;
    }
}
