// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A short-lived expanding ring drawn from a sprite set; size is passed as the spawner's x velocity. */
public class SonicBoomParticle extends Particle {
    protected final SpriteSet sprites;
    protected final float quadSize;

    protected SonicBoomParticle(ClientLevel level, double x, double y, double z, double size, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.lifetime = 16;
        this.quadSize = 1.5F * (1.0F - (float) size);
    }
}
