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

/**
 * Ranged combat goal with customizable parameters.
 *
 * <h3>Features:</h3>
 * <ul>
 *   <li>Configurable search, follow, and attack ranges</li>
 *   <li>Distance maintenance (chase, flee, or stop)</li>
 *   <li>Line of sight verification before shooting</li>
 * </ul>
 *
 * <h3>State Flow:</h3>
 * <pre>
 *   Target valid?
 *   ├─ NO → canUse() searches for new target
 *   └─ YES → canContinueToUse() maintains continuity
 *       ├─ Distance check → minimum distance (flee if too close)
 *       ├─ Distance check → maximum distance (chase if too far)
 *       └─ Proper range → stay put and shoot
 * </pre>
 *
 * <h3>Target Stability:</h3>
 * Once a target is chosen, it is kept as long as it stays alive and within
 * the follow range, which prevents rapid target switching.
 */
public class RangedAttackGoal<T extends Mob & RangedAttackMob & RangedAttackGoalHost> extends Goal {

    /**
     * Kept here rather than read from getTarget, so this goal chooses and holds its own target.
     */
    private final T mob;
    private LivingEntity target;
    private double searchRange = 16.0;
    private double followRange = 64.0;
    /**
     * Names ending in DistSq are squared: 16 is 4 blocks, 100 is 10 blocks, and the attack limit
     * is 32 blocks. The search, follow and flee values are plain distances.
     */
    private double minKeepDistSq = 16.0;
    private double maxKeepDistSq = 100.0;
    private double fleeDistance = 6.0;
    private double maxAttackDistSq = 32.0 * 32.0;
    private double moveSpeed = 2.0;

    public void setSearchRange(double searchRange) {
        this.searchRange = searchRange;
    }

    public void setFollowRange(double followRange) {
        this.followRange = followRange;
    }

    public void setMinKeepDistSq(double minKeepDistSq) {
        this.minKeepDistSq = minKeepDistSq;
    }

    public void setMaxKeepDistSq(double maxKeepDistSq) {
        this.maxKeepDistSq = maxKeepDistSq;
    }

    public void setFleeDistance(double fleeDistance) {
        this.fleeDistance = fleeDistance;
    }

    public void setMaxAttackDistSq(double maxAttackDistSq) {
        this.maxAttackDistSq = maxAttackDistSq;
    }

    public void setMoveSpeed(double moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public RangedAttackGoal(T mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (this.mob.level().getDifficulty() == Difficulty.PEACEFUL) {
            return false;
        }

        // A still-valid target is kept, so a nearer enemy never replaces it.
        if (isCurrentTargetValid()) {
            return true;
        }

        this.target = null;

        // The recent attacker is preferred over any enemy and is taken without a range or sight
        // check.
        LivingEntity hurtBy = mob.getRecentAttacker();
        if (hurtBy != null && hurtBy.isAlive() && !hurtBy.isRemoved()) {
            this.target = hurtBy;
            return true;
        }

        List<LivingEntity> nearbyEnemies = this.mob.level().getEntitiesOfClass(
            LivingEntity.class,
            this.mob.getBoundingBox().inflate(this.searchRange),
            m -> m.isAlive() && !m.isRemoved() && m instanceof Enemy && this.mob.hasLineOfSight(m)
        );

        if (!nearbyEnemies.isEmpty()) {
            // Nearest first, so the closest visible Enemy is chosen.
            nearbyEnemies.sort(Comparator.comparingDouble(m -> m.distanceToSqr(this.mob)));
            this.target = nearbyEnemies.get(0);
            return true;
        }

        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return isCurrentTargetValid();
    }

    private boolean isCurrentTargetValid() {
        if (this.target == null || !this.target.isAlive() || this.target.isRemoved()) {
            return false;
        }

        // With the default followRange of 64 the squared limit is 4096.
        return this.mob.distanceToSqr(this.target) <= followRange * followRange;
    }

    @Override
    public void tick() {
        // Tick combat timers
        mob.getCombat().setAttackTarget(this.target);
        mob.getCombat().tickCooldown();

        // setAttackTarget has already run, so a null target also clears the combat component's
        // target. The cooldown still ticks.
        if (this.target == null) {
            return;
        }

        double distSq = this.mob.distanceToSqr(this.target);
        mob.getLookControl().setLookAt(this.target, 30.0F, 30.0F);

        // Movement logic
        if (this.mob.hasLineOfSight(this.target)) {
            // This branch sits inside the sight check. Without line of sight the movement target
            // is left as it was.
            if (distSq < this.minKeepDistSq) {
                // Flee
                double dx = this.mob.getX() - this.target.getX();
                double dz = this.mob.getZ() - this.target.getZ();
                double dist = Math.sqrt(dx * dx + dz * dz);

                // The direction is horizontal only. The guard skips fleeing when the mob is almost
                // directly above or below the target. Example: dx 3, dz 4 gives dist 5, so
                // fleeDistance 6 moves it by 3.6 and 4.8.
                if (dist > 0.001) {
                    double newX = this.mob.getX() + (dx / dist) * this.fleeDistance;
                    double newZ = this.mob.getZ() + (dz / dist) * this.fleeDistance;

                    // The current Y is kept, so fleeing does not change height.
                    mob.getMoveControl().setWantedPosition(newX, this.mob.getY(), newZ, moveSpeed);
                }
            } else if (distSq > this.maxKeepDistSq) {
                // Chase
                mob.getMoveControl().setWantedPosition(this.target.getX(), this.target.getY(), this.target.getZ(), moveSpeed);
            } else {
                // Stop moving
                mob.getNavigation().stop();
            }
        }

        // Attack logic
        if (mob.getCombat().canAttack() && distSq <= this.maxAttackDistSq && this.mob.hasLineOfSight(this.target)) {
            // Firing does not depend on the movement branch. It needs the cooldown, the attack
            // distance and line of sight.
            this.mob.performRangedAttack(this.target, 1.0F);
            mob.getCombat().resetCooldown();
        }
    }

    @Override
    public void start() {
        // Takes off every time the goal starts.
        this.mob.getFlight().takeOff();
    }

    @Override
    public void stop() {
        this.mob.getNavigation().stop();
    }

}
