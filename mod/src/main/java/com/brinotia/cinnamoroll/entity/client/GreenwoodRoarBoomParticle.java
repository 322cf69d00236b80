/*
 * A sonic-boom particle recolored with a fixed RGB tint, plus a provider factory for registering
 * it against a simple particle type.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SonicBoomParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

public class GreenwoodRoarBoomParticle extends SonicBoomParticle {

    private static final float COLOR_R = 81  / 255f;
    private static final float COLOR_G = 105 / 255f;
    private static final float COLOR_B = 83  / 255f;

    public GreenwoodRoarBoomParticle(ClientLevel level, double x, double y, double z, double size, SpriteSet sprites) {
        super(level, x, y, z, size, sprites);
        this.setColor(COLOR_R, COLOR_G, COLOR_B);
    }

    public static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites) {
        // The x velocity argument is passed on as the particle size; the y and z velocities and
        // the random source are ignored.
        return (type, level, x, y, z, xd, yd, zd, random) ->
                new GreenwoodRoarBoomParticle(level, x, y, z, xd, sprites);
    }
}
