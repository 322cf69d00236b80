/*
 * Goal that sends a town-resident CnmCharacterEntity to a bed at night, or on rainy mornings
 * before time 1000, and puts it to sleep there. findBedOrHome picks the target: the remembered bed
 * if it is still free, otherwise the closest free HOME point within 64 blocks, which is then
 * remembered, otherwise the home position. tick refreshes that choice every 40 ticks, sleeps once
 * within 2.5 blocks of a free bed, and teleports the mob to the target after 60 ticks of standing
 * still with finished navigation. stop wakes the mob and clears the target.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import java.util.EnumSet;
import java.util.Optional;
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

public class CnmAcquireBedGoal extends Goal {

    private static final int SEARCH_RADIUS = 64;
    /**
     * Night runs from day time 15000 up to the wrap at 24000, so for example time 20000 counts and
     * time 500 does not.
     */
    private static final int NIGHT_START = 15000;
    private static final int SOCIAL_WINDOW_START = 1000; // 下雨时，此时间之前仍会睡觉
    private static final int RECHECK_INTERVAL = 40;
    private static final double BED_REACH_DIST_SQR = 2.5D * 2.5D; // ~6.25，较宽松的到达判定
    private static final int STUCK_TELEPORT_DELAY = 60; // 约3秒后传送，避免长时间卡住

    private final Mob mob;
    private BlockPos bedPos;
    private int recheckTick;
    private int stuckTicks;

    private final Random random = new Random();

    /**
     * Takes the overworld clock modulo 24000, so a clock of 39000 gives 15000, the start of night.
     */
    private long dayTime() {
        return this.mob.level().getOverworldClockTime() % 24000L;
    }

    private boolean isNight() {
        long t = dayTime();
        return t >= NIGHT_START;
    }

    private boolean shouldSleepNow() {
        // 睡觉条件：夜晚，或下雨且时间早于 SOCIAL_WINDOW_START
        if (isNight()) return true;
        // Rain only sends the mob to bed in the window 0 to 999; at time 500 with rain it sleeps,
        // at 2000 it does not.
        if (this.mob.level().isRaining() && dayTime() < SOCIAL_WINDOW_START) return true;
        return false;
    }

    public CnmAcquireBedGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Only CnmCharacterEntity mobs flagged as town residents ever use this goal.
        if (!(this.mob instanceof CnmCharacterEntity cnm)) return false;
        if (!cnm.cnm$isTownResident()) return false;

        // 已经在睡觉时允许继续
        if (this.mob.isSleeping()) return true;

        // 该睡觉时才尝试寻床
        if (!shouldSleepNow()) return false;

        // Returning true also leaves bedPos set, and start then walks to it.
        return findBedOrHome();
    }

    @Override
    public boolean canContinueToUse() {
        // 只要在寻路且有 bedPos 就继续
        if (this.mob.isSleeping()) return shouldSleepNow();
        // The goal is held while the path is active; once navigation is done it continues only
        // while the mob is farther than 2.5 blocks, so arriving ends it unless sleep has begun.
        if (this.bedPos == null) return false;
        if (!this.mob.getNavigation().isDone()) return true;
        double dist = this.mob.distanceToSqr(bedPos.getX() + 0.5, bedPos.getY(), bedPos.getZ() + 0.5);
        return dist > BED_REACH_DIST_SQR;
    }

    @Override
    public void start() {
        // Already asleep when the goal resumed, so no new path is needed.
        if (this.mob.isSleeping()) return;
        this.recheckTick = 0;
        this.stuckTicks = 0;
        if (this.bedPos != null) this.mob.getNavigation().moveTo(bedPos.getX() + 0.5, bedPos.getY(), bedPos.getZ() + 0.5, 1.0D);
    }

    @Override
    public void tick() {
        if (this.mob.isSleeping()) return;

        // Every 40 ticks the target is chosen again, which can switch beds or clear bedPos when
        // the home position is null.
        recheckTick++;
        if (recheckTick >= RECHECK_INTERVAL) {
            recheckTick = 0;
            // 保持较新的目标
            findBedOrHome();
        }

        // 重新寻床后可能已无目标
        if (bedPos == null) return;

        // 检查是否到达（较宽松的判定）
        double distToBed = this.mob.distanceToSqr(bedPos.getX() + 0.5, bedPos.getY(), bedPos.getZ() + 0.5);

        // Within 2.5 blocks the stuck counter resets, whether or not sleeping succeeds.
        if (bedPos != null && distToBed <= BED_REACH_DIST_SQR) {
            stuckTicks = 0;
            var state = this.mob.level().getBlockState(bedPos);
            // Only a free bed is used.
            if (!isOccupied(state) && state.is(BlockTags.BEDS)) {
                try {
                    this.mob.startSleeping(bedPos);
                    this.mob.getNavigation().stop();
                } catch (Exception ignored) {
                }
            }
        } else {
            // 检测卡住：未到达床位、寻路已结束且几乎不动
            if (bedPos != null && this.mob.getNavigation().isDone() && distToBed > BED_REACH_DIST_SQR) {
                // 可能被卡住了，增加计数
                double speed = this.mob.getDeltaMovement().horizontalDistanceSqr();
                // A squared horizontal speed below 0.001 means under about 0.03 blocks per tick.
                if (speed < 0.001) {
                    stuckTicks++;
                    // Only 60 consecutive still ticks trigger the teleport; any movement resets
                    // the count.
                    if (stuckTicks >= STUCK_TELEPORT_DELAY) {
                        // 尝试传送到床位附近最近的空处
                        int y = bedPos.getY();
                        // Uses the first air block in the bed's column, checking the bed level and
                        // up to 3 above; if none is air, the bed's own y is kept.
                        for (int dy = 0; dy < 4; dy++) {
                            var p = bedPos.above(dy);
                            if (this.mob.level().getBlockState(p).isAir()) {
                                y = p.getY();
                                break;
                            }
                        }
                        if (this.mob.level() instanceof ServerLevel sl) {
                            sl.sendParticles(ParticleTypes.WHITE_ASH, this.mob.getX(), this.mob.getY() + 0.5, this.mob.getZ(), 20, 0.3, 0.3, 0.3, 0.05);
                        }
                        this.mob.teleportTo(bedPos.getX() + 0.5, y, bedPos.getZ() + 0.5);
                        if (this.mob.level() instanceof ServerLevel sl2) {
                            sl2.sendParticles(ParticleTypes.WHITE_ASH, this.mob.getX(), this.mob.getY() + 0.5, this.mob.getZ(), 20, 0.3, 0.3, 0.3, 0.05);
                        }
                        stuckTicks = 0;
                        // 不立刻停止 goal，让后续 tick 继续尝试寻床/找床
                        return;
                    }
                } else {
                    stuckTicks = 0;
                }
            }
        }
    }

    @Override
    public void stop() {
        // Wakes the mob, so leaving the goal, for example when morning ends canContinueToUse, does
        // not leave it lying in bed.
        if (this.mob.isSleeping()) {
            this.mob.stopSleeping();
        }
        this.bedPos = null;
        this.mob.getNavigation().stop();
    }

    /** A bed someone lies in. The property check keeps getValue from failing on a non-bed block. */
    private static boolean isOccupied(BlockState state) {
        return state.hasProperty(BedBlock.OCCUPIED) && state.getValue(BedBlock.OCCUPIED);
    }

    private boolean findBedOrHome() {
        // Client-side levels never choose a target.
        if (!(this.mob.level() instanceof ServerLevel serverLevel)) return false;

        // 查找 CNM 家/床位
        if (this.mob instanceof CnmCharacterEntity cnm) {
            // A remembered bed is reused only while its block is still a bed that nobody is in;
            // otherwise it is forgotten.
            if (cnm.cnm$getBedPos() != null) {
                BlockPos existing = cnm.cnm$getBedPos();
                BlockState state = this.mob.level().getBlockState(existing);
                if (state.is(BlockTags.BEDS) && !isOccupied(state)) {
                    this.bedPos = existing;
                    return true;
                } else {
                    // 已失效
                    cnm.cnm$setBedPos(null);
                }
            }

            // 先找 HOME poi
            PoiManager poiManager = serverLevel.getPoiManager();
            // The closest HOME point within 64 blocks whose bed nobody is in becomes the
            // remembered bed.
            Optional<BlockPos> found = poiManager.findClosest((holder) -> holder.is(PoiTypes.HOME),
                    (p) -> !isOccupied(serverLevel.getBlockState(p)), this.mob.blockPosition(), SEARCH_RADIUS, PoiManager.Occupancy.ANY);
            if (found.isPresent()) {
                this.bedPos = found.get();
                cnm.cnm$setBedPos(this.bedPos);
                return true;
            }

            // 回落到家的位置
            this.bedPos = cnm.cnm$getHomePos();
            // The home position is used but not remembered; tick only sleeps there if that block
            // is a free bed.
            return this.bedPos != null;
        }

        // Any other mob type gets no target.
        return false;
    }
}
