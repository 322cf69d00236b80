/*
 * Goal that watches the position the mob's navigation is heading to and, when the distance to it
 * stops shrinking for too long, teleports the mob to the target column with ash particles and
 * stops the navigation. Progress means the squared distance dropping more than 0.25 below the best
 * seen; the allowed number of idle ticks comes from the mob's flying or movement speed when
 * tracking begins. A change of navigation target restarts tracking.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class CnmFlyingShortcutGoal extends Goal {

    private final Mob mob;

    private int stuckTicks = 0;
    private BlockPos targetPos = null;
    private double bestDistSqr = Double.MAX_VALUE;

    private int stuckLimit = BASE_STUCK_LIMIT;

    private static final double PROGRESS_EPSILON_SQR = 0.25D; // 距离平方至少减少 0.25 才算有进展
    private static final int BASE_STUCK_LIMIT = 160; // 8.0 秒作为基准
    private static final double REFERENCE_SPEED = 0.08D;
    private static final int MIN_STUCK_LIMIT = 40;
    private static final int MAX_STUCK_LIMIT = 600;

    /**
     * No flags are set, so the goal selector runs it alongside movement and targeting goals
     * without claiming any control.
     */
    public CnmFlyingShortcutGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        // The goal starts only for a navigation target more than 1.5 blocks away, since 2.25 is
        // 1.5 squared.
        BlockPos target = mob.getNavigation().getTargetPos();
        if (target == null) return false;

        // 目标太近就不需要捷径
        return distanceToSqr(target) > 2.25D;
    }

    @Override
    public void start() {
        resetTracking();
    }

    @Override
    public void tick() {

        BlockPos currentTarget = mob.getNavigation().getTargetPos();
        // A new or cleared target restarts tracking instead of counting ticks toward the old one.
        if (currentTarget == null || !currentTarget.equals(targetPos)) {
            resetTracking();
            return;
        }

        double distSqr = distanceToSqr(targetPos);

        // 检测是否有进展
        if (distSqr < bestDistSqr - PROGRESS_EPSILON_SQR) {
            bestDistSqr = distSqr;
            stuckTicks = 0;
            return;
        }

        stuckTicks++;

        if (stuckTicks < stuckLimit) {
            return;
        }

        // --- 卡住判定成立 → 执行捷径 ---
 
            int y = targetPos.getY();
            // Lands on the first air block in the target column, checking its level and up to 3
            // above, else keeps the target's y.
            for (int dy = 0; dy < 4; dy++) {
                var p = targetPos.above(dy);
                if (mob.level().getBlockState(p).isAir()) {
                    y = p.getY();
                    break;
                }
            }

            spawnWhiteParticles(mob.getX(), mob.getY(), mob.getZ());
            mob.teleportTo(targetPos.getX() + 0.5, y, targetPos.getZ() + 0.5);
        spawnWhiteParticles(mob.getX(), mob.getY(), mob.getZ());

        // 清空导航状态
        mob.getNavigation().stop();

        // Tracking restarts from the post-teleport distance, so the counter does not fire again at
        // once.
        stuckTicks = 0;
        bestDistSqr = distanceToSqr(targetPos);
    }

    private void resetTracking() {
        targetPos = mob.getNavigation().getTargetPos();
        stuckTicks = 0;
        stuckLimit = computeStuckLimit();

        if (targetPos != null) {
            bestDistSqr = distanceToSqr(targetPos);
        } else {
            bestDistSqr = Double.MAX_VALUE;
        }
    }

    private double distanceToSqr(BlockPos target) {
        return mob.distanceToSqr(
                target.getX() + 0.5D,
                target.getY(),
                target.getZ() + 0.5D
        );
    }

    /**
     * 根据 mob 当前飞行速度计算卡住阈值：
     * - 速度越快 -> 阈值越小（更快触发）
     * - 速度越慢 -> 阈值越大（给予更多时间）
     */
    private int computeStuckLimit() {
        var attrs = mob.getAttributes();
        double speed;
        if (attrs.hasAttribute(Attributes.FLYING_SPEED)) {
            speed = mob.getAttributeValue(Attributes.FLYING_SPEED);
        } else if (attrs.hasAttribute(Attributes.MOVEMENT_SPEED)) {
            speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        } else {
            return BASE_STUCK_LIMIT;
        }

        // A zero or near-zero speed would push the division toward infinity, so it falls back to
        // 160.
        if (speed <= 0.0001D) return BASE_STUCK_LIMIT;

        // The limit scales inversely with speed: 0.16 gives 80 ticks, 0.4 gives 32 raised to 40,
        // and 0.02 gives 640 capped at 600.
        double scaled = BASE_STUCK_LIMIT * (REFERENCE_SPEED / speed);
        return (int) Math.max(MIN_STUCK_LIMIT, Math.min(MAX_STUCK_LIMIT, Math.round(scaled)));
    }

    /** 暴露当前的 stuckLimit */
    public int getStuckLimit() {
        return stuckLimit;
    }

    private void spawnWhiteParticles(double x, double y, double z) {
        if (mob.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                    ParticleTypes.WHITE_ASH,
                    x,
                    y + 0.5,
                    z,
                    20,
                    0.3, 0.3, 0.3,
                    0.05
            );
        }
    }

    @Override
    public boolean canContinueToUse() {
        if (targetPos == null) return false;
        // Ends once within 1.5 blocks of the target; tick resets stuckTicks in the same tick that
        // it reaches the limit.
        return distanceToSqr(targetPos) > 2.25D && stuckTicks < stuckLimit;
    }

    @Override
    public void stop() {
        stuckTicks = 0;
        targetPos = null;
        bestDistSqr = Double.MAX_VALUE;
    }
}
