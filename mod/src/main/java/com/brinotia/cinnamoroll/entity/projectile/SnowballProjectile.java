/*
 * Fires vanilla snowballs from just below the shooter's eyes at the lower third of the target,
 * reporting the default zero damage. Volleys get a wider spread and a stronger distance-based lift
 * than the big snowball variant.
 */
package com.brinotia.cinnamoroll.entity.projectile;

import com.brinotia.cinnamoroll.util.CnmEntityTypes;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.level.Level;

public class SnowballProjectile implements ModProjectile {

    @Override
    public void shoot(Level level, LivingEntity shooter, LivingEntity target, float speed, float inaccuracy, int count) {
        int projectileCount = Math.max(1, count);

        double baseDx = target.getX() - shooter.getX();
        double baseDy = target.getY(1.0D / 3.0D) - (shooter.getEyeY() - 0.1D);
        double baseDz = target.getZ() - shooter.getZ();

        for (int i = 0; i < projectileCount; i++) {
            double dx = baseDx;
            double dy = baseDy;
            double dz = baseDz;

            if (projectileCount > 1) {
                // Volley jitter of about ±0.4 horizontally and ±0.25 vertically; a single shot
                // gets none.
                dx += (shooter.getRandom().nextDouble() - 0.5D) * 0.8D;
                dy += (shooter.getRandom().nextDouble() - 0.5D) * 0.5D;
                dz += (shooter.getRandom().nextDouble() - 0.5D) * 0.8D;
            }

            // createSnowball receives only the level, so the owner has to be set here to credit
            // hits to the shooter.
            Snowball snowball = CnmEntityTypes.createSnowball(level);
            snowball.setOwner(shooter);
            snowball.setPos(shooter.getX(), shooter.getEyeY() - 0.1D, shooter.getZ());

            // At 10 blocks of horizontal distance the lift is 1.5, so dy becomes dy + 1.6.
            double offset = Math.sqrt(dx * dx + dz * dz) * 0.15F;
            snowball.shoot(dx, dy + offset + 0.1D, dz, speed, inaccuracy);

            level.addFreshEntity(snowball);
        }
    }
}
