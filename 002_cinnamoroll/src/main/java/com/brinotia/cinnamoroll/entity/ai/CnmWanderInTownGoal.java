/*
 * Sends a town-resident mob on short random walks that stay inside its town's radius around the
 * town center. canUse checks the resident conditions and rolls a 1-in-interval chance. The roll is
 * skipped if the mob has been idle for 100 or more ticks or forceStroll is set. It then picks a
 * point and stores it in the wanted fields. start hands that point to navigation and arms a
 * 200-tick timeout, and tick counts it down. The goal ends when the timeout runs out or navigation
 * reports done, whichever comes first.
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

    /**
     * The 1-in-N odds used by canUse for each non-forced check. With 120, each check starts a
     * stroll with chance 1/120.
     */
    public static final int DEFAULT_INTERVAL = 120;

    /**
     * Caps the length of the random horizontal offset. Both axis components share that length, so
     * each axis moves at most 10 blocks from the mob.
     */
    private static final double XZ_RANGE = 10;
    /**
     * Spread of the random vertical offset, giving ±3.5 around the mob's Y.
     */
    private static final double Y_RANGE = 7;

    private final Mob mob;
    private final double speed;
    private final int interval;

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
        setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(mob instanceof CnmCharacterEntity cnm)) return false;
        if (!cnm.cnm$isTownResident()) return false;
        if (!cnm.cnm$townWanderEnabled()) return false;
        if (!mob.onGround()) return false;
        if (cnm.cnm$getTownCenter() == null) return false;

        if (!forceStroll) {
            // A mob idle for 100 or more ticks skips the random roll, so a long-idle resident
            // wanders on its next check.
            if (mob.getNoActionTime() < 100) {
                if (mob.getRandom().nextInt(interval) != 0) {
                    return false;
                }
            }
        }

        Vec3 target = chooseTarget();
        if (target == null) return false;

        wantedX = target.x;
        wantedY = target.y;
        wantedZ = target.z;
        // Cleared once a target is found, so a forced stroll applies to a single start only.
        forceStroll = false;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // The 200-tick timeout ends a stroll whose path never completes.
        return timeout > 0 && !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        firstDelay = true;
        timeout = 200;
        mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speed);
    }

    @Override
    public void tick() {
        timeout--;

        // Repeats the start() move request once, on the first tick after start.
        if (firstDelay) {
            firstDelay = false;
            mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speed);
        }
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    private Vec3 chooseTarget() {
        if (!(mob instanceof CnmCharacterEntity cnm)) return null;
        BlockPos center = cnm.cnm$getTownCenter();
        if (center == null) return null;
        int radius = cnm.cnm$getTownRadius();

        RandomSource random = mob.getRandom();
        // Each component lies in [-1, 1] and both are scaled by one random length. For example,
        // x=0.5, z=-1 and length 4 give an offset of (2, -4), so the true distance can reach
        // length times sqrt(2).
        double x = random.nextDouble() * 2.0 - 1.0;
        double z = random.nextDouble() * 2.0 - 1.0;
        double length = random.nextDouble() * XZ_RANGE;
        x *= length;
        z *= length;

        // The candidate point expressed relative to the town center, so it can be compared against
        // the town radius.
        double baseX = mob.getX() + x - center.getX();
        double baseZ = mob.getZ() + z - center.getZ();
        double dist = Math.sqrt(baseX * baseX + baseZ * baseZ);
        // If the point lands outside the town radius, it is moved toward the center onto the
        // radius by scaling its distance from the center by radius / dist. For example, dist 20
        // with radius 16 scales it by 0.8. The 1e-4 guard avoids dividing by zero.
        if (dist > radius && dist > 1.0e-4) {
            double c = radius / dist;
            // Converts the clamped center-relative point back into an offset from the mob.
            x = center.getX() + baseX * c - mob.getX();
            z = center.getZ() + baseZ * c - mob.getZ();
        }

        // Only x and z reach the result, because adjustPosition replaces this Y with the heightmap
        // height.
        double y = mob.getY() + (random.nextDouble() - 0.5) * Y_RANGE;

        // The (int) casts truncate toward zero. For example, an offset of -2.7 becomes -2 blocks.
        BlockPos ground = new BlockPos(
                mob.getBlockX() + (int) x,
                mob.getBlockY() + (int) y,
                mob.getBlockZ() + (int) z);
        BlockPos adjusted = adjustPosition(ground);
        return adjusted == null ? null : Vec3.atBottomCenterOf(adjusted);
    }

    private BlockPos adjustPosition(BlockPos pos) {
        // The MOTION_BLOCKING_NO_LEAVES heightmap gives the surface height of the column. The
        // returned position therefore sits on top of the highest motion-blocking non-leaf block,
        // which atBottomCenterOf then centers.
        int height = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ());
        return new BlockPos(pos.getX(), height, pos.getZ());
    }
}
