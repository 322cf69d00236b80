// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private Shapes() {}

    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    /** A box in block units (0..1). */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Inverted corners give the empty shape here, while Minecraft throws
        // IllegalArgumentException for them.
        if (x1 >= x2 || y1 >= y2 || z1 >= z2) return EMPTY;
        return create(new AABB(x1, y1, z1, x2, y2, z2));
    }

    public static VoxelShape create(AABB box) { return new VoxelShape(List.of(box)); }

    public static VoxelShape or(VoxelShape a, VoxelShape b) {
        // This keeps the boxes as listed and drops only exact duplicates, while Minecraft merges
        // shapes on a voxel grid, so toAabbs can split the same shape differently.
        List<AABB> all = new ArrayList<>(a.toAabbs());
        for (AABB box : b.toAabbs()) if (!all.contains(box)) all.add(box);
        return new VoxelShape(all);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... rest) {
        VoxelShape out = first;
        for (VoxelShape s : rest) out = or(out, s);
        return out;
    }
}
