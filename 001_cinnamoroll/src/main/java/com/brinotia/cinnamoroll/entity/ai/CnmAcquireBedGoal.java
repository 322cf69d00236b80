package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Town resident bed behavior: at night or in rain, navigate to a bed
 * (or the home position) and attempt to sleep. Handles stuck recovery.
 */
public class CnmAcquireBedGoal extends Goal {

    /**
     * Radius in blocks for the HOME POI search.
     */
    private static final int SEARCH_RADIUS = 64;
    /**
     * Day time in ticks; night runs from 13000 to 23999 of each 24000-tick day.
     */
    private static final int NIGHT_START = 13000;
    /**
     * 40 ticks, about 2 seconds, between bed re-scans.
     */
    private static final int RECHECK_INTERVAL = 40;
    /**
     * 2.5 blocks, so 6.25 when compared squared.
     */
    private static final double BED_REACH_DIST_SQR = 2.5 * 2.5;
    /**
     * 60 motionless ticks, about 3 seconds, before teleporting.
     */
    private static final int STUCK_TELEPORT_DELAY = 60;

    private final Mob mob;
    private BlockPos bedPos;
    private int recheckTick;
    private int stuckTicks;
    private final Random random = new Random();

    private boolean isNight() {
        // The modulo keeps only the time within the current day.
        long dayTime = mob.level().getOverworldClockTime() % 24000;
        return dayTime >= NIGHT_START;
    }

    private boolean shouldSleepNow() {
        return isNight() || mob.level().isRaining();
    }

    public CnmAcquireBedGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!(mob instanceof CnmCharacterEntity cnm)) return false;
        if (!cnm.cnm$isTownResident()) return false;

        // Once asleep the goal stays active at any time; canContinueToUse ends it when it is day
        // and dry.
        if (mob.isSleeping()) return true;       // already sleeping — keep the goal active
        if (!shouldSleepNow()) return false;

        // Also sets bedPos as a side effect.
        return findBedOrHome();
    }

    @Override
    public boolean canContinueToUse() {
        if (mob.isSleeping()) return shouldSleepNow();
        if (bedPos != null) {
            // still navigating?
            if (!mob.getNavigation().isDone()) return true;
            // navigation done but still far from bed? keep trying (stuck recovery)
            double dist = mob.distanceToSqr(bedPos.getX() + 0.5, bedPos.getY(), bedPos.getZ() + 0.5);
            // Within reach but not asleep, for example at an occupied bed, the goal ends. stop
            // clears bedPos and canUse may start it again.
            return dist > BED_REACH_DIST_SQR;
        }
        return false;
    }

    @Override
    public void start() {
        // Already asleep, so there is nothing to walk to.
        if (mob.isSleeping()) return;
        recheckTick = 0;
        stuckTicks = 0;
        if (bedPos != null) {
            // Aims at the block center; Y is the bed block's own Y.
            mob.getNavigation().moveTo(bedPos.getX() + 0.5, bedPos.getY(), bedPos.getZ() + 0.5, 1.0);
        }
    }

    @Override
    public void tick() {
        if (mob.isSleeping()) return;

        recheckTick++;
        if (recheckTick >= RECHECK_INTERVAL) {
            recheckTick = 0;
            // Re-scans every 40 ticks so a destroyed bed gets replaced.
            findBedOrHome();
        }

        if (bedPos == null) return;

        double distToBed = mob.distanceToSqr(bedPos.getX() + 0.5, bedPos.getY(), bedPos.getZ() + 0.5);

        if (bedPos != null && distToBed <= BED_REACH_DIST_SQR) {
            stuckTicks = 0;
            // Reached the bed — check if it is free before attempting to sleep
            var state = mob.level().getBlockState(bedPos);
            boolean occupied = state.hasProperty(BedBlock.OCCUPIED) && state.getValue(BedBlock.OCCUPIED);
            // The home fallback may not be a bed; in that case the mob only walks there.
            if (occupied || !state.is(net.minecraft.tags.BlockTags.BEDS)) {
                // bed is occupied or not a bed — don't try to sleep
                return;
            }

            // If startSleeping throws, the mob stays awake and tries again on the next tick.
            try {
                mob.startSleeping(bedPos);
                mob.getNavigation().stop();
            } catch (Exception e) {
                // failures to start sleeping are ignored
            }
        } else if (bedPos != null && mob.getNavigation().isDone() && distToBed > BED_REACH_DIST_SQR) {
            // navigation stopped but still far from bed — possibly stuck
            double speed = mob.getDeltaMovement().horizontalDistanceSqr();
            // Squared horizontal speed below 0.001 means less than about 0.03 blocks per tick.
            if (speed < 0.001) {
                stuckTicks++;
                if (stuckTicks >= STUCK_TELEPORT_DELAY) {
                    // teleport to bed with white ash
                    int y = bedPos.getY();
                    // Uses the first air block from the bed up to 3 above it, or the bed's own Y
                    // if none of them is air.
                    for (int dy = 0; dy < 4; dy++) {
                        BlockPos p = bedPos.above(dy);
                        if (mob.level().getBlockState(p).isAir()) { y = p.getY(); break; }
                    }
                    if (mob.level() instanceof ServerLevel sl) {
                        // Puffs at the departure point here and at the arrival point after the
                        // teleport.
                        sl.sendParticles(ParticleTypes.WHITE_ASH,
                                mob.getX(), mob.getY() + 0.5, mob.getZ(), 20, 0.3, 0.3, 0.3, 0.05);
                    }
                    mob.teleportTo(bedPos.getX() + 0.5, y, bedPos.getZ() + 0.5);
                    if (mob.level() instanceof ServerLevel sl) {
                        sl.sendParticles(ParticleTypes.WHITE_ASH,
                                mob.getX(), mob.getY() + 0.5, mob.getZ(), 20, 0.3, 0.3, 0.3, 0.05);
                    }
                    // Another teleport needs a fresh 60 motionless ticks.
                    stuckTicks = 0;
                }
            } else {
                stuckTicks = 0;
            }
        }
    }

    @Override
    public void stop() {
        if (mob.isSleeping()) {
            // Wakes the mob before bedPos is cleared.
            mob.stopSleeping();
        }
        bedPos = null;
        mob.getNavigation().stop();
    }

    /**
     * Picks the stored bed if it is still a free bed, then the nearest free HOME POI, then the home
     * position. Always false on the client.
     */
    private boolean findBedOrHome() {
        if (!(mob.level() instanceof ServerLevel serverLevel)) return false;
        if (!(mob instanceof CnmCharacterEntity cnm)) return false;

        // priority 1: existing bedPos
        if (cnm.cnm$getBedPos() != null) {
            BlockPos existing = cnm.cnm$getBedPos();
            var state = mob.level().getBlockState(existing);
            if (state.is(net.minecraft.tags.BlockTags.BEDS) && !(state.hasProperty(BedBlock.OCCUPIED) && state.getValue(BedBlock.OCCUPIED))) {
                bedPos = existing;
                return true;
            }
            // Cleared so the stored position never points at a block that is not a free bed.
            cnm.cnm$setBedPos(null);  // bed destroyed or taken — re-scan
        }

        // priority 2: nearest HOME POI
        var poiManager = serverLevel.getPoiManager();
        var found = poiManager.findClosest(
                holder -> holder.is(PoiTypes.HOME),
                pos -> {
                    var s = serverLevel.getBlockState(pos);
                    return !(s.hasProperty(BedBlock.OCCUPIED) && s.getValue(BedBlock.OCCUPIED));
                },
                mob.blockPosition(), SEARCH_RADIUS, PoiManager.Occupancy.HAS_SPACE);
        if (found.isPresent()) {
            bedPos = found.get();
            // Stored so later scans prefer this bed.
            cnm.cnm$setBedPos(bedPos);
            return true;
        }

        // priority 3: home fallback
        bedPos = cnm.cnm$getHomePos();
        // False when there is no home either.
        return bedPos != null;
    }
}
