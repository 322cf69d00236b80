// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * A block pattern relative to its origin. Templates are art and none ship, so a missing one is empty
 * (size 0); {@link #setBlock} builds one in code (stand-in), see StructureTemplateManager.registerTemplate.
 */
public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<Map.Entry<BlockPos, String>> dataMarkers = new ArrayList<>();
    private final List<JigsawBlockInfo> jigsaws = new ArrayList<>();
    private int sizeX, sizeY, sizeZ;

    /** Stand-in: adds a block at a position relative to the origin and grows the size to hold it. */
    public StructureTemplate setBlock(BlockPos relative, BlockState state) {
        return setBlock(relative, state, null);
    }

    public StructureTemplate setBlock(BlockPos relative, BlockState state, CompoundTag nbt) {
        blocks.removeIf(b -> b.pos().equals(relative));
        blocks.add(new StructureBlockInfo(relative, state, nbt));
        sizeX = Math.max(sizeX, relative.getX() + 1);
        sizeY = Math.max(sizeY, relative.getY() + 1);
        sizeZ = Math.max(sizeZ, relative.getZ() + 1);
        return this;
    }

    /**
     * Stand-in: a jigsaw block at a relative position (front: the side it connects through; name: its own
     * name; target: the name of the jigsaw it joins; pool: where the joined piece comes from).
     */
    public StructureTemplate addJigsaw(BlockPos relative, Direction front, String name, String target, Identifier pool) {
        jigsaws.add(new JigsawBlockInfo(relative, front, name, target, pool));
        sizeX = Math.max(sizeX, relative.getX() + 1);
        sizeY = Math.max(sizeY, relative.getY() + 1);
        sizeZ = Math.max(sizeZ, relative.getZ() + 1);
        return this;
    }

    /** The jigsaw blocks at their world positions and facings when placed at offset with this rotation. */
    public List<JigsawBlockInfo> getJigsaws(BlockPos offset, Rotation rotation) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation);
        List<JigsawBlockInfo> out = new ArrayList<>();
        for (JigsawBlockInfo j : jigsaws) {
            out.add(new JigsawBlockInfo(worldPos(offset, settings, j.pos()), rotation.rotate(j.front()), j.name(), j.target(), j.pool()));
        }
        return out;
    }

    /** The data markers (name, world position) when placed at offset with settings. */
    public List<Map.Entry<String, BlockPos>> dataMarkers(BlockPos offset, StructurePlaceSettings settings) {
        List<Map.Entry<String, BlockPos>> out = new ArrayList<>();
        for (Map.Entry<BlockPos, String> m : dataMarkers) out.add(Map.entry(m.getValue(), worldPos(offset, settings, m.getKey())));
        return out;
    }

    public Vec3i getSize() {
        return new Vec3i(sizeX, sizeY, sizeZ);
    }

    public Vec3i getSize(Rotation rotation) {
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90
                ? new Vec3i(sizeZ, sizeY, sizeX) : getSize();
    }

    /** The blocks as stored, relative to the origin. */
    public List<StructureBlockInfo> blocks() {
        return List.copyOf(blocks);
    }

    /** Rotates a template-relative position about the settings' pivot. */
    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        BlockPos p = settings.getRotationPivot();
        int x = pos.getX() - p.getX();
        int z = pos.getZ() - p.getZ();
        int rx, rz;
        switch (settings.getRotation()) {
            case CLOCKWISE_90 -> { rx = -z; rz = x; }
            case CLOCKWISE_180 -> { rx = -x; rz = -z; }
            case COUNTERCLOCKWISE_90 -> { rx = z; rz = -x; }
            default -> { rx = x; rz = z; }
        }
        return new BlockPos(rx + p.getX(), pos.getY(), rz + p.getZ());
    }

    private static BlockPos worldPos(BlockPos offset, StructurePlaceSettings settings, BlockPos relative) {
        BlockPos r = calculateRelativePosition(settings, relative);
        return new BlockPos(offset.getX() + r.getX(), offset.getY() + r.getY(), offset.getZ() + r.getZ());
    }

    /** The blocks of the given kind, at the world positions they take when placed at offset with settings. */
    public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (info.state().getBlock() == block) {
                out.add(new StructureBlockInfo(worldPos(offset, settings, info.pos()), info.state(), info.nbt()));
            }
        }
        return out;
    }

    /** The box the template covers at pos; an empty template covers just pos. */
    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
        if (sizeX == 0 || sizeY == 0 || sizeZ == 0) return new BoundingBox(pos);
        BlockPos a = worldPos(pos, settings, new BlockPos(0, 0, 0));
        BlockPos b = worldPos(pos, settings, new BlockPos(sizeX - 1, sizeY - 1, sizeZ - 1));
        return BoundingBox.fromCorners(a, b);
    }

    /** Sets the template's blocks, turned by the rotation, into the level (clipped to the settings' box if set); false if empty. */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        BoundingBox clip = settings.getBoundingBox();
        for (StructureBlockInfo info : blocks) {
            BlockPos at = worldPos(pos, settings, info.pos());
            if (clip != null && !clip.isInside(at)) continue;
            level.setBlock(at, info.state().rotate(settings.getRotation()), flags);
        }
        return true;
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }

    public record JigsawBlockInfo(BlockPos pos, Direction front, String name, String target, Identifier pool) {
    }
}
