/*
 * Watches a mob while it has an active navigation path and steps in when it stops changing blocks.
 * After 60 still ticks it reissues the path to the current target. After 200 it teleports the mob
 * onto the target column, with particles before and after, and halts navigation. No flags are set,
 * so it can run beside movement goals. stuckTicks, lastPos and targetPos are reset in start and
 * stop.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class CnmStuckRecoverGoal extends Goal {
    private final Mob mob;
    private int stuckTicks = 0;
    private BlockPos lastPos = null;
    private BlockPos targetPos = null;

    // 连续多少tick没移动则尝试重设路径
    private static final int RENAV_INTERVAL = 60;
    // 卡住超过200tick则传送
    private static final int TELEPORT_LIMIT = 200;

    public CnmStuckRecoverGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean canUse() {
        // 有导航目标时启用
        return mob.getNavigation().isInProgress()
                && mob.getNavigation().getTargetPos() != null;
    }

    @Override
    public void start() {
        stuckTicks = 0;
        lastPos = mob.blockPosition();
        // Captured here and refreshed each tick, so the teleport follows the current path target.
        targetPos = mob.getNavigation().getTargetPos();
    }

    @Override
    public boolean canContinueToUse() {
        // 当路径完成/被改变时自动结束
        return mob.getNavigation().isInProgress()
                && mob.getNavigation().getTargetPos() != null;
    }

    @Override
    public void tick() {
        // 计算当前位置与记录位置的距离，并累计stuckTicks
        BlockPos cur = mob.blockPosition();
        targetPos = mob.getNavigation().getTargetPos();
        double dist = cur.distSqr(lastPos);
        // Both positions are block coordinates, so the squared distance is a whole number: 0.1 or
        // more means the mob entered another block, and anything less means it stayed in the same
        // block.
        if (dist >= 0.1) {
            lastPos = cur;
            stuckTicks = 0;
        }

        // Counts ticks spent without leaving the lastPos block.
        stuckTicks++;
        // stuckTicks is not reset here, so the path is reissued on every still tick from 60 until
        // the teleport at 200.
        if (stuckTicks >= RENAV_INTERVAL && dist < 0.1) {
            // 尝试重新设定路径
            BlockPos tgt = mob.getNavigation().getTargetPos();
            if (tgt != null) {
                // Adding 0.5 aims at the horizontal center of the target block.
                mob.getNavigation().moveTo(tgt.getX() + 0.5, tgt.getY(), tgt.getZ() + 0.5, 1.0D);
            }
            lastPos = mob.blockPosition();
        }

        // 卡住超过200tick则主动传送到目标中心
        if (stuckTicks >= TELEPORT_LIMIT && dist < 0.1 && targetPos != null) {
            // 只尝试一次传送之后重置计时
            int safeY = targetPos.getY();
            // 找到一个可用的落点Y
            for (int dy = 0; dy < 4; dy++) {
                // Checks the target block and up to three above it and takes the first that is
                // air; if none is air, safeY stays at the target's own Y.
                BlockPos check = targetPos.above(dy);
                if (mob.level().getBlockState(check).isAir()) {
                    safeY = check.getY();
                    break;
                }
            }
            // 发射一个白色TP线粒子
            spawnWhiteParticles(mob.getX(), mob.getY(), mob.getZ());
            // 传送mob到目标点上
            mob.teleportTo(targetPos.getX() + 0.5, safeY, targetPos.getZ() + 0.5);
            // 再发射一次
            spawnWhiteParticles(mob.getX(), mob.getY(), mob.getZ());

            // 停止当前移动目标（传送后不用寻路！）
            mob.getNavigation().stop();
            // Clearing the counter keeps the teleport from firing again on the next tick if the
            // mob stays put.
            stuckTicks = 0;
        }
    }

    @Override
    public void stop() {
        stuckTicks = 0;
        lastPos = null;
        targetPos = null;
    }

    private void spawnWhiteParticles(double x, double y, double z) {
        // Only a server level can broadcast particles; on any other level nothing is shown. It
        // sends 20 white ash particles 0.5 above the point, spread 0.3 on each axis, with speed
        // 0.05.
        if (mob.level() instanceof ServerLevel serverLevel) {
            // 服务器端，直接发包
            serverLevel.sendParticles(
                    ParticleTypes.WHITE_ASH,
                    x, y + 0.5, z,
                    20, 0.3, 0.3, 0.3, 0.05
            );
        }
    }
}
