// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** A random that can be reseeded from a world seed and chunk coordinates; draws go to the wrapped source. */
public class WorldgenRandom extends LegacyRandomSource {
    private final RandomSource source;

    public WorldgenRandom(RandomSource source) {
        super(0L);
        this.source = source;
    }

    @Override
    public void setSeed(long seed) {
        if (source == null) {
            super.setSeed(seed);
        } else if (source instanceof LegacyRandomSource legacy) {
            legacy.setSeed(seed);
        } else {
            throw new IllegalStateException("wrapped random cannot be reseeded");
        }
    }

    @Override
    public int next(int bits) {
        if (source instanceof LegacyRandomSource legacy) return legacy.next(bits);
        return source.nextInt() >>> (32 - bits);
    }

    /** Seeds from the world seed and a chunk (or grid cell) position, mixed so neighbours differ. */
    public long setLargeFeatureSeed(long levelSeed, int chunkX, int chunkZ) {
        setSeed(levelSeed);
        long a = nextLong();
        long b = nextLong();
        long mixed = (long) chunkX * a ^ (long) chunkZ * b ^ levelSeed;
        setSeed(mixed);
        return mixed;
    }

    /** Seeds from the world seed, a grid cell and a structure salt. */
    public void setLargeFeatureWithSalt(long levelSeed, int x, int z, int salt) {
        long mixed = (long) x * 0x9E3779B97F4A7C15L + (long) z * 0xC2B2AE3D27D4EB4FL + levelSeed + salt;
        setSeed(mixed);
    }
}
