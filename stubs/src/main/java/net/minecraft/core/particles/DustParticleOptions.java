// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core.particles;

/** Coloured dust: an RGB colour (0xRRGGBB) and a scale. */
public class DustParticleOptions implements ParticleOptions {
    private final int color;
    private final float scale;

    public DustParticleOptions(int color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    public int getColor() { return color; }

    public float getScale() { return scale; }

    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }

    @Override
    public boolean equals(Object o) {
        return o instanceof DustParticleOptions d && d.color == color && Float.compare(d.scale, scale) == 0;
    }

    @Override
    public int hashCode() { return 31 * color + Float.hashCode(scale); }

    @Override
    public String toString() { return "dust{color=" + Integer.toHexString(color) + ", scale=" + scale + "}"; }
}
