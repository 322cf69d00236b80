/*
 * Sends a town resident during a daily window to the nearest free town stool, seats it for a
 * random spell, then stands it up and blocks new searches until the window closes. Ownership is a
 * claim stored on each resident. Searches skip stools claimed by other residents and cells where
 * living entities stand. canUse and tick share nextSearchTick through searchAllowed, which limits
 * searches to one per 40 game ticks. While the mob approaches, tick counts stalled ticks, repaths
 * every 20 and abandons the stool at 140, releasing its claim.
 */
package com.brinotia.cinnamoroll.entity.ai;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.registry.CnmPoiTypes;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * 板凳休息 goal：居民在固定时间窗口找一个未被占用的板凳，走到板凳上坐一会儿，结束后下凳。
 *
 * 时间窗口：Minecraft 10000 ~ 13000 刻执行该行为。
 * 占用登记在 {@link CnmCharacterEntity} 内存里：{@link CnmCharacterEntity#cnm$getClaimedStoolPos()}；
 * 寻找板凳时扫描其它居民的登记主动避开。
 * 外部实体可能误占板凳格也会排除。
 *
 * 可暂停：任何更高优先级 Goal 启动时由 Minecraft AI 系统暂停，结束后自动恢复。
 */
public class CnmStoolGoal extends Goal {

    // 搜索板凳的半径（格）
    private static final int SEARCH_RADIUS = 64;

    // 计算“这次寻找是否会选到被其他居民占用的凳子”的范围（格）
    private static final int CLAIM_SCAN_RANGE = 80;

    // 时间窗口（第 10000 到 13000 刻）
    private static final int WINDOW_START = 10000;
    private static final int WINDOW_END = 13000;

    // 每多少 tick 重新判断一次是否需要寻找/重新选点
    private static final int RECHECK_INTERVAL = 40;

    private static final int REPATH_INTERVAL = 20;
    // 卡死约 7 秒后放弃本次凳子休息（板凳格被永久阻挡时避免反复寻路）
    private static final int GIVE_UP_TICKS = 140;

    private final CnmCharacterEntity mob;

    // 当前目标凳子方块位置
    private BlockPos stoolPos;

    /**
     * This is the next game tick on which a search may run. searchAllowed reads and advances it,
     * and a finished sit pushes it past the end of the window.
     */
    private long nextSearchTick;
    private int sitTicks;
    private int stuckTicks;

    private final Random random = new Random();

    public CnmStoolGoal(CnmCharacterEntity mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    private long timeOfDay() {
        return this.mob.level().getOverworldClockTime() % 24000L;
    }

    private boolean isInWindow() {
        long timeOfDay = timeOfDay();
        return timeOfDay >= WINDOW_START && timeOfDay <= WINDOW_END;
    }

    // 搜索/重寻只在计划 tick 上做，避免每 tick 重复 findClosest
    private boolean searchAllowed() {
        long now = this.mob.level().getGameTime();
        if (now < this.nextSearchTick) {
            return false;
        }
        // A call uses up the slot: a true result books the next one 40 ticks later, so call this
        // only when a search will follow.
        this.nextSearchTick = now + RECHECK_INTERVAL;
        return true;
    }

    private boolean isOnStool() {
        if (this.stoolPos == null) {
            return false;
        }
        BlockPos feet = this.mob.blockPosition();
        return feet.getX() == this.stoolPos.getX()
            && feet.getZ() == this.stoolPos.getZ()
            && feet.getY() == this.stoolPos.getY();
    }

    private void pathOnToStool() {
        // Aims at the cell above the stool block, centered horizontally.
        this.mob.getNavigation().moveTo(
            this.stoolPos.getX() + 0.5,
            this.stoolPos.getY() + 1,
            this.stoolPos.getZ() + 0.5,
            1.0
        );
    }

    @Override
    public boolean canUse() {
        // 非居民、骑乘或睡觉时不启动休息目标
        if (!this.mob.cnm$isTownResident()) {
            return false;
        }
        if (this.mob.isPassenger() || this.mob.isSleeping()) {
            return false;
        }
        if (!isInWindow()) {
            return false;
        }
        if (!searchAllowed()) {
            return false;
        }

        BlockPos center = this.mob.cnm$getTownCenter();
        if (center != null) {
            int radius = this.mob.cnm$getTownRadius();
            // This uses the same (2 × radius)² limit as the other town goals: with radius 16, a
            // resident more than 32 blocks from the center does not look for a stool.
            if (this.mob.blockPosition().distSqr(center) > (long) radius * radius * 4) {
                return false;
            }
        }

        // The chosen stool is stored here and claimed only when start runs.
        this.stoolPos = findFreeStool();
        return this.stoolPos != null;
    }

    @Override
    public boolean canContinueToUse() {
        // 时间窗口结束或板凳消失 → 停止（stop 会清除坐姿）
        if (!isInWindow()) {
            return false;
        }
        if (this.stoolPos == null || !isStoolStillThere(this.stoolPos)) {
            return false;
        }
        if (this.mob.cnm$isSitting()) {
            return true;
        }
        // 还没坐上但仍在寻路接近
        return this.stoolPos != null && isStoolStillThere(this.stoolPos) && this.stuckTicks < GIVE_UP_TICKS;
    }

    @Override
    public void start() {
        this.sitTicks = 0;
        this.stuckTicks = 0;
        if (this.stoolPos != null) {
            // 启动时登记占用并寻路
            this.mob.cnm$claimStool(this.stoolPos);
            pathOnToStool();
        }
    }

    @Override
    public void tick() {
        // 坐凳状态：倒计时，计时结束/离开窗口/不在凳上就下凳
        if (this.mob.cnm$isSitting()) {
            this.mob.getNavigation().stop();
            if (this.sitTicks > 0) {
                this.sitTicks--;
            }
            // The mob stands up when the timer hits zero, the window closes, or its feet leave the
            // stool block. Only a finished timer abandons the stool; otherwise stoolPos is kept
            // and the next tick walks back to it.
            if (this.sitTicks <= 0 || !isInWindow() || !isOnStool()) {
                this.mob.cnm$setSitting(false);
                if (this.sitTicks <= 0) {
                    // A finished sit ends the goal; no new search until the current window is over.
                    this.nextSearchTick = this.mob.level().getGameTime() + (WINDOW_END - timeOfDay()) + 1;
                    giveUpStool();
                }
            }
            return;
        }

        if (this.stoolPos == null) {
            return;
        }

        // 还没坐上：若已经站在板凳格就直接坐（除非被他人占用）
        if (isOnStool()) {
            // If another resident has claimed this stool, or a living entity is in the stool cell
            // or the cell above it, the mob abandons the stool instead of sitting.
            if (isStoolOccupiedByOther(this.stoolPos)) {
                giveUpStool();
                return;
            }
            this.mob.cnm$setSitting(true);
            // Sit length is 200 plus nextInt(201), which is 0–200, giving 200–400 ticks.
            this.sitTicks = 200 + this.random.nextInt(201);
            this.stuckTicks = 0;
            this.mob.getNavigation().stop();
            return;
        }

        // 未到凳上：复用已选凳子，不每 tick 重新 findClosest；仅在定周期或必要时重寻
        if (!searchAllowed()) {
            // 寻路卡死判定仍在 tick 内累积，但重寻节奏不乱
            if (!this.mob.getNavigation().isDone()) {
                this.stuckTicks = 0;
                return;
            }
            this.stuckTicks++;
            if (this.stuckTicks % REPATH_INTERVAL == 0) {
                pathOnToStool();
            }
            // At 140 the repath above has just fired, since 140 is a multiple of 20. Giving up
            // then stops it, and the cleared stoolPos makes canContinueToUse end the goal.
            if (this.stuckTicks >= GIVE_UP_TICKS) {
                giveUpStool();
            }
            return;
        }

        if (!isStoolStillThere(this.stoolPos) || isStoolOccupiedByOther(this.stoolPos)) {
            BlockPos found = findFreeStool();
            // If no other free stool is found, the current one is kept. The new claim replaces the
            // old one on this resident.
            if (found != null && !found.equals(this.stoolPos)) {
                this.stoolPos = found;
                this.mob.cnm$claimStool(found);
                this.stuckTicks = 0;
            }
        }
        pathOnToStool();
    }

    // 放弃本次凳子目标并归还 claim，避免卡在不可达板凳上反复寻路
    private void giveUpStool() {
        // The claim is released only if it still names this stool.
        if (this.stoolPos != null && this.stoolPos.equals(this.mob.cnm$getClaimedStoolPos())) {
            this.mob.cnm$claimStool(null);
        }
        this.stoolPos = null;
        this.stuckTicks = 0;
        this.mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        this.mob.cnm$setSitting(false);
        // 只清理自己 claim 过的状态，避免误清后续接手者的占用
        if (this.stoolPos != null && this.stoolPos.equals(this.mob.cnm$getClaimedStoolPos())) {
            this.mob.cnm$claimStool(null);
        }
        this.stoolPos = null;
        this.sitTicks = 0;
        this.stuckTicks = 0;
        this.mob.getNavigation().stop();
    }

    // 该方块格仍是板凳（被拆/移开视为不存在）
    private boolean isStoolStillThere(BlockPos pos) {
        BlockState state = this.mob.level().getBlockState(pos);
        // The block itself is checked, so a stool that was broken or replaced is rejected as soon
        // as the block changes.
        return state.is(CnmModBlocks.TOWN_STOOL.get());
    }

    // 在板凳集合里找一个未被占用的板凳：(a)被居民登记占用 (b)被外部实体格占用 都排除
    private BlockPos findFreeStool() {
        if (!(this.mob.level() instanceof ServerLevel sl)) {
            return null;
        }
        BlockPos origin = this.mob.blockPosition();
        Set<BlockPos> taken = collectTakenStools(origin);
        // A candidate must be a town-stool point of interest within 64 blocks, must not be in the
        // taken set, and must still be a stool block. Point-of-interest occupancy is ignored.
        Optional<BlockPos> found = sl.getPoiManager().findClosest(
            CnmPoiTypes::isTownStool,
            candidate -> !taken.contains(candidate) && isStoolStillThere(candidate),
            origin,
            SEARCH_RADIUS,
            PoiManager.Occupancy.ANY
        );
        return found.orElse(null);
    }

    // 本次搜索内的占用集合（居民登记 + 外部活体所在格），无需扫描方块实体
    private Set<BlockPos> collectTakenStools(BlockPos origin) {
        Set<BlockPos> taken = new HashSet<>();
        AABB claimRange = new AABB(origin).inflate(CLAIM_SCAN_RANGE, CLAIM_SCAN_RANGE, CLAIM_SCAN_RANGE);
        // This collects the claims of other residents inside an 80-block box. The mob's own claim
        // is skipped, so its current stool stays eligible.
        for (CnmCharacterEntity other : this.mob.level().getEntitiesOfClass(CnmCharacterEntity.class, claimRange)) {
            if (other == this.mob) {
                continue;
            }
            BlockPos claimed = other.cnm$getClaimedStoolPos();
            if (claimed != null) {
                taken.add(claimed);
            }
        }
        for (LivingEntity near : this.mob.level().getEntitiesOfClass(
            LivingEntity.class,
            new AABB(origin).inflate(SEARCH_RADIUS, 16, SEARCH_RADIUS),
            e -> e != this.mob && e.isAlive()
        )) {
            // Both the feet cell and the cell below count, so a stool is taken whether an entity
            // stands in that cell or on top of it. For example, feet at (10,64,5) mark (10,64,5)
            // and (10,63,5). This scan covers 64 blocks horizontally and 16 vertically.
            taken.add(near.blockPosition());
            taken.add(near.blockPosition().below());
        }
        return taken;
    }

    // 内存登记 claim + 同格活体占用都视为被占用（卡死/外部玩家/动物）
    private boolean isStoolOccupiedByOther(BlockPos stool) {
        AABB claimRange = new AABB(stool).inflate(CLAIM_SCAN_RANGE, CLAIM_SCAN_RANGE, CLAIM_SCAN_RANGE);
        for (CnmCharacterEntity other : this.mob.level().getEntitiesOfClass(CnmCharacterEntity.class, claimRange)) {
            if (other != this.mob && stool.equals(other.cnm$getClaimedStoolPos())) {
                return true;
            }
        }
        // Entities count if they intersect the stool cell or the cell directly above it.
        return !this.mob.level().getEntitiesOfClass(
            LivingEntity.class,
            new AABB(stool),
            e -> e != this.mob && e.isAlive()
        ).isEmpty()
        || !this.mob.level().getEntitiesOfClass(
            LivingEntity.class,
            new AABB(stool.above()),
            e -> e != this.mob && e.isAlive() // 检查板凳上方格（头顶空间）是否被其他活体占用（排除自身）
        ).isEmpty();
    }
}
