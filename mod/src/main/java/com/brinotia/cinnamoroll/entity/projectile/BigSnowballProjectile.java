/*
 * Fires BigSnowball entities from just below the shooter's eyes toward a point one third up the
 * target's height. The aim is lifted in proportion to horizontal distance, and volleys of more
 * than one shot get random jitter per projectile.
 */
package com.brinotia.cinnamoroll.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BigSnowballProjectile implements ModProjectile {

    private static final float DAMAGE = 5.0F;

    @Override
    public float getDamage() {
        return DAMAGE;
    }

    @Override
    public void shoot(Level level, LivingEntity shooter, LivingEntity target, float speed, float inaccuracy, int count) {
        // A count of zero or less still fires one projectile.
        int projectileCount = Math.max(1, count);

        double baseDx = target.getX() - shooter.getX();
        double baseDy = target.getY(1.0D / 3.0D) - (shooter.getEyeY() - 0.1D);
        double baseDz = target.getZ() - shooter.getZ();

        for (int i = 0; i < projectileCount; i++) {
            double dx = baseDx;
            double dy = baseDy;
            double dz = baseDz;

            // Jitter applies only to volleys, about ±0.25 horizontally and ±0.15 vertically; a
            // single shot goes straight at the aim point.
            if (projectileCount > 1) {
                dx += (shooter.getRandom().nextDouble() - 0.5D) * 0.5D;
                dy += (shooter.getRandom().nextDouble() - 0.5D) * 0.3D;
                dz += (shooter.getRandom().nextDouble() - 0.5D) * 0.5D;
            }

            BigSnowball snowball = new BigSnowball(level, shooter);
            snowball.setPos(shooter.getX(), shooter.getEyeY() - 0.1D, shooter.getZ());

            // At 10 blocks of horizontal distance the lift is 1.0, so dy becomes dy + 1.1.
            double offset = Math.sqrt(dx * dx + dz * dz) * 0.1F;
            snowball.shoot(dx, dy + offset + 0.1D, dz, speed, inaccuracy);

            level.addFreshEntity(snowball);
        }
    }
}
