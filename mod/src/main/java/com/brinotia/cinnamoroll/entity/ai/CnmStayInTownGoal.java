/*
 * Pulls a town resident back toward its town once it strays beyond the town radius. canUse fires
 * when the mob is outside that radius, pickTarget picks a random ground cell near the center, and
 * navigation runs toward it. tick picks a new target each time a path completes and stops after
 * four completions.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * 软性限制：居民离开村子半径时，导航回村中心附近的随机地面点。
 */
public class CnmStayInTownGoal extends Goal {

    private final Mob mob;
    private final double speed;
    private BlockPos target;
    private int failedTries;

    public CnmStayInTownGoal(Mob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(this.mob instanceof CnmCharacterEntity entity) || !entity.cnm$isTownResident()) {
            return false;
        }
        BlockPos center = entity.cnm$getTownCenter();
        if (center == null) {
            return false;
        }
        int radius = entity.cnm$getTownRadius();
        // This fires only when the squared block distance is greater than radius², that is,
        // strictly outside the radius. Residents without a town center are ignored.
        return this.mob.blockPosition().distSqr(center) > (long) radius * radius;
    }

    @Override
    public boolean canContinueToUse() {
        if (!(this.mob instanceof CnmCharacterEntity entity) || !entity.cnm$isTownResident()) {
            return false;
        }
        BlockPos center = entity.cnm$getTownCenter();
        // The goal lasts only while a path is underway, so a finished or failed path ends it.
        return center != null
            && this.target != null
            && !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        this.failedTries = 0;
        pickTarget();
        if (this.target != null) {
            this.mob.getNavigation().moveTo(this.target.getX(), this.target.getY(), this.target.getZ(), this.speed);
        }
    }

    @Override
    public void tick() {
        // 导航完成 → 重新选点寻路，最多尝试 4 次
        if (this.mob.getNavigation().isDone()) {
            this.failedTries++;
            if (this.failedTries >= 4) {
                this.mob.getNavigation().stop();
                return;
            }
            pickTarget();
            if (this.target != null) {
                this.mob.getNavigation().moveTo(this.target.getX(), this.target.getY(), this.target.getZ(), this.speed);
            }
        }
    }

    @Override
    public void stop() {
        this.target = null;
        this.mob.getNavigation().stop();
    }

    private void pickTarget() {
        if (!(this.mob instanceof CnmCharacterEntity entity)) {
            this.target = null;
            return;
        }
        BlockPos center = entity.cnm$getTownCenter();
        if (center == null) {
            this.target = null;
            return;
        }
        // Targets fall in a square of side 2 × half + 1 around the center, with half at least 4.
        // Radius 20 gives half 10 and offsets from -10 to 10; radius 6 gives half 3, which is
        // raised to 4.
        int half = Math.max(4, entity.cnm$getTownRadius() / 2);
        RandomSource random = this.mob.getRandom();
        int x = center.getX() + random.nextInt(half * 2 + 1) - half;
        int z = center.getZ() + random.nextInt(half * 2 + 1) - half;
        // The height is the first cell above the highest motion-blocking block, with leaves
        // ignored, so the target is not placed on a tree canopy.
        int y = this.mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        this.target = new BlockPos(x, y, z);
    }
}
