/*
 * Pulls a town-resident character back toward its town once it has strayed beyond the town radius.
 * canUse fires when the squared distance from the town center exceeds the squared radius. start
 * picks a random surface point near the center and paths there. tick picks a new point each time a
 * path finishes and gives up after four. The goal claims the MOVE flag, so other MOVE goals in the
 * same selector cannot run while it does.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;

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
        if (this.mob instanceof CnmCharacterEntity cnm) {
            if (!cnm.cnm$isTownResident()) return false;
            BlockPos center = cnm.cnm$getTownCenter();
            if (center == null) return false;
            int r = cnm.cnm$getTownRadius();
            // The radius is widened to long before squaring so a large radius cannot overflow int;
            // with radius 16 the limit is 256, so a mob 17 blocks out on x (289) triggers the
            // goal.
            return this.mob.blockPosition().distSqr(center) > (long) r * (long) r;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        if (this.mob instanceof CnmCharacterEntity cnm) {
            if (!cnm.cnm$isTownResident()) return false;
            BlockPos center = cnm.cnm$getTownCenter();
            if (center == null) return false;
            // Runs only while a target exists and the path is still active.
            return this.target != null && !this.mob.getNavigation().isDone();
        }
        return false;
    }

    @Override
    public void start() {
        // Reset here so each activation gets a fresh budget of four path attempts.
        this.failedTries = 0;
        pickTarget();
        if (this.target != null) {
            this.mob.getNavigation().moveTo(this.target.getX(), this.target.getY(), this.target.getZ(), this.speed);
        }
    }

    @Override
    public void tick() {
        if (this.mob.getNavigation().isDone()) {
            // Every finished path counts, whether or not the mob reached the town, so the goal
            // stops steering after the fourth one.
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
        if (!(this.mob instanceof CnmCharacterEntity cnm)) {
            this.target = null;
            return;
        }
        BlockPos center = cnm.cnm$getTownCenter();
        if (center == null) {
            this.target = null;
            return;
        }

        int r = cnm.cnm$getTownRadius();
        // Half the radius, but at least 4; radius 20 gives a box of ±10 blocks around the center,
        // and radius 6 gives ±4.
        int half = Math.max(4, r / 2);
        RandomSource rnd = this.mob.getRandom();

        // nextInt(half * 2 + 1) yields 0..2*half, so subtracting half gives an inclusive range of
        // -half..half.
        int x = center.getX() + rnd.nextInt(half * 2 + 1) - half;
        int z = center.getZ() + rnd.nextInt(half * 2 + 1) - half;
        // The top motion-blocking height ignoring leaves puts the target on the surface rather
        // than in a tree canopy.
        int y = this.mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        this.target = new BlockPos(x, y, z);
    }
}
