/*
 * Watches any active navigation and acts if the mob stays in the same block: it re-issues the path
 * after 60 ticks and teleports the mob to the navigation target after 200. It claims no control
 * flags, so it runs alongside whichever goal started the path. Each tick its target follows that
 * goal's current navigation target.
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

    private static final int RENAV_INTERVAL = 60;
    private static final int TELEPORT_LIMIT = 200;

    public CnmStuckRecoverGoal(Mob mob) {
        this.mob = mob;
        // 不设置 flags，这样不会阻止其他 Goal
    }

    @Override
    public boolean canUse() {
        return this.mob.getNavigation().isInProgress() && this.mob.getNavigation().getTargetPos() != null;
    }

    @Override
    public void start() {
        this.stuckTicks = 0;
        this.lastPos = this.mob.blockPosition();
        // Captured here and refreshed each tick, so the teleport follows the current navigation
        // target.
        this.targetPos = this.mob.getNavigation().getTargetPos();
    }

    @Override
    public void tick() {
        // Counts ticks since start, since the last teleport or since the mob last changed block.
        this.stuckTicks++;

        BlockPos currentPos = this.mob.blockPosition();
        this.targetPos = this.mob.getNavigation().getTargetPos();
        double distMoved = currentPos.distSqr(this.lastPos);
        // Positions are whole blocks, so any change of block gives a squared distance of at least
        // 1 and resets the count. Movement within one block does not.
        if (distMoved >= 0.1) {
            this.lastPos = currentPos;
            this.stuckTicks = 0;
            return;
        }

        // 卡住 60 tick 后重新导航
        if (this.stuckTicks >= RENAV_INTERVAL) {
            if (this.targetPos != null) {
                this.mob.getNavigation().moveTo(
                    this.targetPos.getX() + 0.5,
                    this.targetPos.getY(),
                    this.targetPos.getZ() + 0.5,
                    1.0
                );
            }
        }

        // 卡住 200 tick 后传送到目标位置
        if (this.stuckTicks >= TELEPORT_LIMIT && this.targetPos != null) {
            // 在目标上方 4 格内找第一个空气格作为落点高度
            int safeY = this.targetPos.getY();
            // The landing height is the first air cell among the target and the three cells above
            // it. If none of them is air, the target's own height is used.
            for (int dy = 0; dy < 4; dy++) {
                BlockPos p = this.targetPos.above(dy);
                if (this.mob.level().getBlockState(p).isAir()) {
                    safeY = p.getY();
                    break;
                }
            }

            // 传送前后分别在原地和目标地点释放白色粒子
            spawnWhiteParticles(this.mob.getX(), this.mob.getY(), this.mob.getZ());
            this.mob.teleportTo(
                this.targetPos.getX() + 0.5,
                safeY,
                this.targetPos.getZ() + 0.5
            );
            spawnWhiteParticles(this.mob.getX(), this.mob.getY(), this.mob.getZ());

            // Stopping navigation means it is no longer in progress, so canContinueToUse fails
            // until another goal starts a new path.
            this.mob.getNavigation().stop();
            this.stuckTicks = 0;
            return;
        }

        // 不主动停止，让其他 Goal 继续
    }

    private void spawnWhiteParticles(double x, double y, double z) {
        if (this.mob.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.WHITE_ASH,
                x, y + 0.5, z,
                20, 0.3, 0.3, 0.3, 0.05);
        }
    }

    @Override
    public boolean canContinueToUse() {
        return this.mob.getNavigation().isInProgress() && this.mob.getNavigation().getTargetPos() != null;
    }

    @Override
    public void stop() {
        this.stuckTicks = 0;
        this.lastPos = null;
        this.targetPos = null;
    }
}
