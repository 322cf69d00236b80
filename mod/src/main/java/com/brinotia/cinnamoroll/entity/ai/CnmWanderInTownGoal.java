/*
 * Lets a town resident stroll to random nearby spots without leaving its town radius. canUse
 * requires residency, enabled wandering, ground contact and a known town center. It then passes
 * either at random (one chance in interval), or at once when the mob has been idle 100 ticks or
 * forceStroll is set. It stores a surface target from getPosition, which start paths to. tick
 * repeats that request once and counts down a 200-tick timeout. The goal ends when the timeout
 * runs out or navigation finishes.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class CnmWanderInTownGoal extends Goal {
    private final Mob mob;
    private final double speed;
    private final int interval;

    private static final double XZ_RANGE = 10.0;
    private static final double Y_RANGE = 7.0;

    /**
     * With the default of 120, each check that reaches the roll passes with a 1 in 120 chance.
     */
    public static final int DEFAULT_INTERVAL = 120;

    private double wantedX;
    private double wantedY;
    private double wantedZ;

    private boolean forceStroll;
    private boolean firstDelay;
    private int timeout;

    public CnmWanderInTownGoal(Mob mob, double speed) {
        this(mob, speed, DEFAULT_INTERVAL);
    }

    public CnmWanderInTownGoal(Mob mob, double speed, int interval) {
        this.mob = mob;
        this.speed = speed;
        this.interval = interval;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(this.mob instanceof CnmCharacterEntity cnm)) {
            return false;
        }

        if (!cnm.cnm$isTownResident()) return false;
        if (!cnm.cnm$townWanderEnabled()) return false;
        if (!this.mob.onGround()) return false;

        BlockPos center = cnm.cnm$getTownCenter();
        if (center == null) return false;

        if (!this.forceStroll) {
            // An idle time of 100 ticks or more skips the roll, so a long-idle mob moves on the
            // next check.
            if (this.mob.getNoActionTime() >= 100) {
                // idle long enough: skip the random roll and pick a target
            } else {
                if (this.mob.getRandom().nextInt(this.interval) != 0) return false;
            }
        }

        Vec3 target = getPosition(cnm);
        if (target == null) return false;

        this.wantedX = target.x;
        this.wantedY = target.y;
        this.wantedZ = target.z;

        // forceStroll is consumed here, so it bypasses the roll for only one successful pick.
        this.forceStroll = false;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // timeout is set to 200 in start and counted down in tick, so a stroll lasts at most 200
        // ticks.
        return this.timeout > 0 && !this.mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        this.firstDelay = true;
        this.timeout = 200;
        this.mob.getNavigation().moveTo(this.wantedX, this.wantedY, this.wantedZ, this.speed);
    }

    @Override
    public void tick() {
        this.timeout--;

        // firstDelay makes the first tick after start repeat the move request once; later ticks
        // only count down.
        if (this.firstDelay) {
            this.firstDelay = false;
            this.mob.getNavigation().moveTo(this.wantedX, this.wantedY, this.wantedZ, this.speed);
        }
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }

    private Vec3 getPosition(CnmCharacterEntity cnm) {
        BlockPos center = cnm.cnm$getTownCenter();
        if (center == null) return null;

        int radius = cnm.cnm$getTownRadius();
        RandomSource rnd = this.mob.getRandom();

        // dx and dz each fall in [-1, 1) and share one distance in [0, 10), so each axis moves at
        // most 10 blocks, within a square rather than a disc.
        double dx = rnd.nextDouble() * 2.0 - 1.0;
        double dz = rnd.nextDouble() * 2.0 - 1.0;
        double dist = rnd.nextDouble() * XZ_RANGE;
        double rx = dx * dist;
        double rz = dz * dist;

        // clamp the offset so the target stays within the town radius
        double cx = this.mob.getX() + rx - center.getX();
        double cz = this.mob.getZ() + rz - center.getZ();
        double len = Math.sqrt(cx * cx + cz * cz);
        // Pulls the target back onto the radius along the line from the center; radius 16 and a
        // candidate 32 blocks from the center put it 16 blocks out. The 1.0E-4 check avoids
        // dividing by a near-zero length.
        if (len > radius && len > 1.0E-4) {
            double scale = radius / len;
            rx = center.getX() + cx * scale - this.mob.getX();
            rz = center.getZ() + cz * scale - this.mob.getZ();
        }

        // Only X and Z of base matter, because adjustPosition replaces Y with the surface height.
        double ry = this.mob.getY() + (rnd.nextDouble() - 0.5) * Y_RANGE;

        // The int casts truncate toward zero, so an offset of -3.7 becomes -3.
        BlockPos base = new BlockPos(
                this.mob.getBlockX() + (int) rx,
                this.mob.getBlockY() + (int) ry,
                this.mob.getBlockZ() + (int) rz
        );

        BlockPos fixed = adjustPosition(base);
        if (fixed == null) return null;
        // atBottomCenterOf adds 0.5 on X and Z, so the mob heads to the middle of the block.
        return Vec3.atBottomCenterOf(fixed);
    }

    private BlockPos adjustPosition(BlockPos pos) {
        // The height ignoring leaves places the stroll target on the ground surface at that
        // column.
        int y = this.mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
        return new BlockPos(pos.getX(), y, pos.getZ());
    }
}
