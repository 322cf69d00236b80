/*
 * Callback that one living attacker runs against a living target.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface CombatAction {
    void execute(LivingEntity attacker, LivingEntity target);
}
