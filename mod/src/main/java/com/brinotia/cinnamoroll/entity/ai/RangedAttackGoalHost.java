/*
 * Extends CombatHost with the recent attacker and flight controller RangedAttackGoal reads.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackGoalHost extends CombatHost {
    LivingEntity getRecentAttacker();
    GroundFlightController getFlight();
}
