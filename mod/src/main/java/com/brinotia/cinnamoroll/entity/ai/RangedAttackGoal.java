/*
 * Picks a target and keeps a distance band from it while firing ranged attacks. Target choice
 * keeps the current target if still valid, else the recent attacker, else the nearest visible
 * Enemy within searchRange. A target is valid when alive, not removed and within followRange. tick
 * steers through the move control: it backs away when closer than minKeepDistSq, approaches when
 * farther than maxKeepDistSq and stops navigation in between. Separately, it fires when the combat
 * cooldown allows and the target is in range and visible. start makes the mob take off.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal<T extends Mob & RangedAttackMob & RangedAttackGoalHost> extends Goal {

    private final T mob;
    private LivingEntity target;

    private double searchRange = 16.0D;
    private double followRange = 64.0D;

    /**
     * Squared distances: 16 is 4 blocks, 100 is 10 blocks and 1024 is 32 blocks. fleeDistance, by
     * contrast, is plain blocks.
     */
    private double minKeepDistSq = 16.0D;
    private double maxKeepDistSq = 100.0D;
    private double fleeDistance = 6.0D;
    private double maxAttackDistSq = 1024.0D;
    private double moveSpeed = 2.0D;

    public void setSearchRange(double v) {
        this.searchRange = v;
    }

    public void setFollowRange(double v) {
        this.followRange = v;
    }

    public void setMinKeepDistSq(double v) {
        this.minKeepDistSq = v;
    }

    public void setMaxKeepDistSq(double v) {
        this.maxKeepDistSq = v;
    }

    public void setFleeDistance(double v) {
        this.fleeDistance = v;
    }

    public void setMaxAttackDistSq(double v) {
        this.maxAttackDistSq = v;
    }

    public void setMoveSpeed(double v) {
        this.moveSpeed = v;
    }

    public RangedAttackGoal(T mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.level().getDifficulty() == Difficulty.PEACEFUL) return false;

        // Target priority is the current valid target, then a recent attacker the goal can keep
        // (live, within followRange), then the nearest visible Enemy.
        if (isCurrentTargetValid()) return true;

        target = mob.getRecentAttacker();
        if (isCurrentTargetValid()) return true;
        target = null;

        // The search area is an axis-aligned box grown by searchRange on every side, so corners
        // reach farther than searchRange. Any living entity implementing Enemy qualifies.
        List<LivingEntity> nearbyEnemies = mob.level().getEntitiesOfClass(
                LivingEntity.class,
                mob.getBoundingBox().inflate(searchRange),
                m -> m.isAlive() && !m.isRemoved() && m instanceof Enemy && mob.hasLineOfSight(m)
        );

        if (!nearbyEnemies.isEmpty()) {
            // Sorting by squared distance puts the nearest enemy first.
            nearbyEnemies.sort(Comparator.comparingDouble(m -> m.distanceToSqr(mob)));
            target = nearbyEnemies.get(0);
            return true;
        }

        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return isCurrentTargetValid();
    }

    private boolean isCurrentTargetValid() {
        if (target == null || !target.isAlive() || target.isRemoved()) return false;
        return mob.distanceToSqr(target) <= followRange * followRange;
    }

    @Override
    public void tick() {
        // The combat target is set before the null check, so a null target is also passed on.
        mob.getCombat().setAttackTarget(target);
        mob.getCombat().tickCooldown();

        if (target == null) return;

        double distSq = mob.distanceToSqr(target);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);

        if (mob.hasLineOfSight(target)) {
            if (distSq < minKeepDistSq) {
                // Backs away along the horizontal direction from target to mob. For example, mob
                // at x=3 and target at x=0 with fleeDistance 6 aims at x=9 at the mob's own Y. The
                // 0.001 guard avoids dividing by zero when the mob is straight above the target.
                double dx = mob.getX() - target.getX();
                double dz = mob.getZ() - target.getZ();
                double horizDist = Math.sqrt(dx * dx + dz * dz);
                if (horizDist > 0.001D) {
                    double fleeX = mob.getX() + (dx / horizDist) * fleeDistance;
                    double fleeZ = mob.getZ() + (dz / horizDist) * fleeDistance;
                    mob.getMoveControl().setWantedPosition(fleeX, mob.getY(), fleeZ, moveSpeed);
                }
            } else if (distSq > maxKeepDistSq) {
                // Steers straight at the target through the move control rather than pathfinding.
                mob.getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), moveSpeed);
            } else {
                // Inside the band only navigation is stopped.
                mob.getNavigation().stop();
            }
        }

        // Firing is checked separately from movement, so the mob can shoot while fleeing or
        // closing in.
        if (mob.getCombat().canAttack() && distSq <= maxAttackDistSq && mob.hasLineOfSight(target)) {
            mob.performRangedAttack(target, 1.0F);
            mob.getCombat().resetCooldown();
        }
    }

    @Override
    public void start() {
        mob.getFlight().takeOff();
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
