/*
 * Walks a town resident to the nearest magic-well point of interest during a daily time window and
 * keeps it standing there in repeated random spells. canUse checks the conditions and, through
 * findWell, picks wellPos; start, tick and canContinueToUse then share that field. tick counts
 * down a stand, starts a stand on arrival, re-searches every 40 walking ticks, or tracks being
 * stuck. When stuck it tries a CnmStuckEscape teleport at 60 ticks, repaths every 20 ticks, and
 * gives up at 200 ticks with a 400-tick start cooldown.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.registry.CnmPoiTypes;

import java.util.EnumSet;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.village.poi.PoiManager;

/**
 * 交际 goal：找一口魔法井聚集。
 *
 * 时间窗口：Minecraft 第 5000 到 9000 刻执行该行为。
 * 行为：寻找最近的魔法井，走到其周围停留一段时间，循环直到时间窗口结束。
 *
 * 可暂停：任何更高优先级 Goal 启动时由 Minecraft AI 系统暂停，结束后自动恢复。
 */
public class CnmMingleGoal extends Goal {
    // 搜索井的范围
    private static final int SEARCH_RADIUS = 64;
    // 时间窗口（第 5000 到 9000 刻）
    private static final int WINDOW_START = 5000;
    /**
     * Both bounds are inclusive and are compared with the overworld clock modulo 24000, so the
     * window comes back every in-game day.
     */
    private static final int WINDOW_END = 9000;
    // 到达阈值（与井中心的距离平方不超过此值视为到达）
    private static final double ARRIVE_DIST_SQ = 9.0; // 3 格

    // 每多少个 tick 检查是否还有井可用
    private static final int RECHECK_INTERVAL = 40;

    // 卡住时每多少个 tick 重新寻路
    private static final int REPATH_INTERVAL = 20;

    // 卡住 3 秒后尝试瞬移到目标周围空气
    private static final int STUCK_TELEPORT_DELAY = 60;
    // 卡死 10 秒后放弃本次井，进入冷却，避免永久无效寻路
    private static final int GIVE_UP_TICKS = 200;
    /**
     * When the goal gives up, this value is added to the current game time, and canUse refuses to
     * start until that time has passed.
     */
    private static final int GIVE_UP_COOLDOWN = 400;

    private final Mob mob;

    // 当前目标井位置
    private BlockPos wellPos;

    // 检查间隔 tick 计数
    private int recheckTick;

    // 在井周围停留的 tick 计数（到达后随机停留一段时间）
    private int standTicks;

    private int stuckTicks;
    /**
     * This is zero until the first give-up, so the first start is never delayed by it.
     */
    private long nextStartTick;

    private final Random random = new Random();

    public CnmMingleGoal(Mob mob) {
        this.mob = mob;
        // 占用移动控制
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // 检查是否为居民，以及有无可用井
        if (!(mob instanceof CnmCharacterEntity entity)) {
            return false;
        }
        if (!entity.cnm$isTownResident()) {
            return false;
        }
        if (mob.level().getGameTime() < nextStartTick) {
            return false;
        }
        // 检查时间窗口
        if (!isInWindow()) {
            return false;
        }
        BlockPos center = entity.cnm$getTownCenter();
        if (center != null) {
            int radius = entity.cnm$getTownRadius();
            // The limit is (2 × radius)², so with radius 32 a resident more than 64 blocks from
            // the center does not start. The long cast keeps radius × radius × 4 from overflowing
            // an int. Without a center this check is skipped.
            if (mob.blockPosition().distSqr(center) > (long) radius * radius * 4L) {
                return false;
            }
        }
        // 必须有魔法井可用
        return findWell();
    }

    // 当前时刻是否落在交际窗口内
    private boolean isInWindow() {
        long timeOfDay = mob.level().getOverworldClockTime() % 24000L;
        return timeOfDay >= WINDOW_START && timeOfDay <= WINDOW_END;
    }

    @Override
    public boolean canContinueToUse() {
        // 时间窗口结束则停止
        if (!isInWindow()) {
            return false;
        }
        // 找不到井则停止
        if (wellPos == null) {
            return false;
        }
        if (standTicks > 0) {
            return true;
        }
        // Giving up also clears wellPos, so the goal ends on the next check either way.
        return stuckTicks < GIVE_UP_TICKS;
    }

    @Override
    public void start() {
        // 启动时先寻路一次
        this.standTicks = 0;
        this.recheckTick = 0;
        this.stuckTicks = 0;
        pathToWell();
    }

    /**
     * When a stand ends and the mob is still within range, the next tick starts another stand, so
     * the mob stays by the well until the window closes.
     */
    @Override
    public void tick() {
        // 在井周围停留中
        if (this.standTicks > 0) {
            this.standTicks--;
            this.mob.getNavigation().stop();
            return;
        }
        if (this.wellPos == null) {
            return;
        }

        // 判断是否到达井周围
        if (hasArrived()) {
            // 到达后开始站立停留，随机 5-10 秒（100-200 tick）
            this.standTicks = 100 + this.random.nextInt(101);
            // Stand length is 100 plus nextInt(101), which is 0–100, giving 100–200 ticks. The
            // stuck count restarts so the walk to the next target starts from zero.
            this.stuckTicks = 0;
            this.mob.getNavigation().stop();
            return;
        }

        // 循环寻井：定期检查是否有更近的井出现
        this.recheckTick++;
        if (this.recheckTick >= RECHECK_INTERVAL) {
            this.recheckTick = 0;

            // 重新搜索最近的井（集合可能变化）
            BlockPos prev = this.wellPos;
            // findWell overwrites wellPos, and sets it to null when no well is found.
            if (!findWell()) {
                // 找不到任何井了，放弃本次交际
                giveUpWell();
                return;
            }
            // 如果井位变化了，重新寻路
            if (!prev.equals(this.wellPos)) {
                // A closer well replaced the old target, so stuck time spent on the old one no
                // longer counts.
                this.stuckTicks = 0;
                pathToWell();
                return;
            }
        }
        // 寻路未结束或实际仍在移动视为正常；寻路结束且停滞才算卡住
        if (!this.mob.getNavigation().isDone() || this.mob.getDeltaMovement().horizontalDistanceSqr() >= 0.001) {
            // A running path, or a horizontal speed squared of at least 0.001, counts as progress
            // and clears the stuck count.
            this.stuckTicks = 0;
            return;
        }
        this.stuckTicks++;
        if (this.stuckTicks >= GIVE_UP_TICKS) {
            giveUpWell();
            return;
        }
        // The teleport is tried only on the exact 60th stuck tick. If it fails, the check below
        // still repaths, because 60 is a multiple of 20. A success lands the mob in a cell next to
        // the well, well inside the 3-block arrival distance, so the next tick starts a stand.
        if (this.stuckTicks == STUCK_TELEPORT_DELAY && CnmStuckEscape.teleportNear(this.mob, this.wellPos)) {
            this.mob.getNavigation().stop();
            return;
        }
        if (this.stuckTicks % REPATH_INTERVAL == 0) {
            pathToWell();
        }
    }

    @Override
    public void stop() {
        this.wellPos = null;
        this.standTicks = 0;
        this.stuckTicks = 0;
        this.mob.getNavigation().stop();
    }

    // 判断居民是否已到达井周围
    private boolean hasArrived() {
        // Distance is measured to the horizontal center of the well block at its base height; 9.0
        // means within 3 blocks in 3D.
        return this.mob.distanceToSqr(this.wellPos.getX() + 0.5, this.wellPos.getY(), this.wellPos.getZ() + 0.5) <= ARRIVE_DIST_SQ;
    }

    // 寻路到井
    private void pathToWell() {
        if (this.wellPos != null) {
            this.mob
                .getNavigation()
                .moveTo(
                    this.wellPos.getX() + 0.5,
                    this.wellPos.getY(),
                    this.wellPos.getZ() + 0.5,
                    1.0
                );
        }
    }

    /**
     * This clears the target and sets the cooldown. With wellPos null, canContinueToUse ends the
     * goal on its next check.
     */
    private void giveUpWell() {
        this.wellPos = null;
        this.stuckTicks = 0;
        this.nextStartTick = this.mob.level().getGameTime() + GIVE_UP_COOLDOWN;
        this.mob.getNavigation().stop();
    }

    // 搜索最近的魔法井
    private boolean findWell() {
        if (this.mob.level() instanceof ServerLevel sl) {
            PoiManager poiManager = sl.getPoiManager();
            // The search accepts magic-well points within 64 blocks whatever their occupancy, so
            // several residents may gather at one well.
            Optional<BlockPos> found = poiManager.findClosest(
                CnmPoiTypes::isMagicWell,
                this.mob.blockPosition(),
                SEARCH_RADIUS,
                PoiManager.Occupancy.ANY
            );
            this.wellPos = found.orElse(null);
            return this.wellPos != null;
        }
        return false;
    }
}
