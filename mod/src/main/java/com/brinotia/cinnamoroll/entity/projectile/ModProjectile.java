/*
 * Strategy for firing projectiles from a shooter at a target; implementations that don't report
 * damage get zero.
 */
package com.brinotia.cinnamoroll.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public interface ModProjectile {
    default float getDamage() {
        return 0.0F;
    }

    void shoot(Level level, LivingEntity shooter, LivingEntity target, float speed, float inaccuracy, int count);
}
