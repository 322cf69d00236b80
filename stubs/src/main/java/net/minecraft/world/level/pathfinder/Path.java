// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** A found path: the block positions to pass, in order, toward the target (reached or not). */
public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    public int getNodeCount() { return nodes.size(); }

    public BlockPos getNodePos(int index) { return nodes.get(index); }

    public int getNextNodeIndex() { return nextNodeIndex; }

    public void setNextNodeIndex(int index) { this.nextNodeIndex = index; }

    public void advance() { nextNodeIndex++; }

    public boolean isDone() { return nextNodeIndex >= nodes.size(); }

    public BlockPos getNextNodePos() { return nodes.get(Math.min(nextNodeIndex, nodes.size() - 1)); }

    public Vec3 getNextEntityPos() { return Vec3.atBottomCenterOf(getNextNodePos()); }

    public BlockPos getEndNodePos() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }

    public BlockPos getTarget() { return target; }

    /** Whether the last node is the target itself (false when the way was cut short). */
    public boolean canReach() { return reached; }

    public float getDistToTarget() {
        BlockPos end = getEndNodePos();
        return end == null ? Float.MAX_VALUE : (float) Math.sqrt(end.distSqr(target));
    }

    @Override
    public String toString() { return "Path(length=" + nodes.size() + ", target=" + target + ", reached=" + reached + ")"; }
}
