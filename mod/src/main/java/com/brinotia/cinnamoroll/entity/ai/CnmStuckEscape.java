/*
 * Gives a short-range teleport for residents whose path has stalled. It searches the eight cells
 * around a target for a spot where the mob fits on solid ground, then moves the mob there with
 * white-ash particles at both ends.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** 居民寻路卡住后，短距传送到目标附近的站位。 */
public final class CnmStuckEscape {

    private CnmStuckEscape() {}

    /** 以实体当前位置作为优先参考点查找站位。 */
    public static BlockPos findStandCellNear(Mob mob, BlockPos target) {
        return findStandCellNear(mob, target, mob.blockPosition());
    }

    /** 在 target 四周（含斜角）找可站立的格子；先同层再下一层，取离 preferNear 最近者。 */
    public static BlockPos findStandCellNear(Mob mob, BlockPos target, BlockPos preferNear) {
        // The target's own level is tried before the level below it, so a hit on the first level
        // wins even if a lower cell is closer.
        for (int dy = 0; dy >= -1; dy--) {
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                for (int k = 0; k < 2; k++) {
                    // k = 0 gives the four side cells. k = 1 steps once more clockwise, giving the
                    // four diagonals. So all eight neighbours are tested, and the target cell
                    // itself never is.
                    BlockPos cell = k == 0
                        ? target.relative(direction).above(dy)
                        : target.relative(direction).relative(direction.getClockWise()).above(dy);
                    if (!canStand(mob, cell)) {
                        continue;
                    }
                    double dist = preferNear.distSqr(cell);
                    // Strict less-than keeps the earlier cell when two are equally close.
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = cell;
                    }
                }
            }
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    public static boolean teleportNear(Mob mob, BlockPos target) {
        BlockPos stand = findStandCellNear(mob, target);
        if (stand == null) {
            return false;
        }
        // Particles are sent at the old position, then again at the new one after teleportTo.
        spawnWhiteParticles(mob);
        mob.teleportTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5);
        spawnWhiteParticles(mob);
        return true;
    }

    private static boolean canStand(Mob mob, BlockPos cell) {
        Level level = mob.level();
        BlockPos below = cell.below();
        // The block below must have a non-empty collision shape, so there is something to stand
        // on.
        if (level.getBlockState(below).getCollisionShape(level, below).isEmpty()) {
            return false;
        }
        // A one-block-wide column as tall as the mob's hitbox must be free of collisions for this
        // mob.
        AABB body = new AABB(
            cell.getX(),
            cell.getY(),
            cell.getZ(),
            cell.getX() + 1.0,
            cell.getY() + mob.getBbHeight(),
            cell.getZ() + 1.0
        );
        return level.noCollision(mob, body);
    }

    private static void spawnWhiteParticles(Mob mob) {
        if (mob.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.WHITE_ASH,
                mob.getX(),
                mob.getY() + 0.5,
                mob.getZ(),
                20, 0.3, 0.3, 0.3, 0.05);
        }
    }
}
