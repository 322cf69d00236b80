// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.util;

import java.util.Random;

/** A seeded pseudo-random source. */
public interface RandomSource {
    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default RandomSource fork() { return create(nextLong()); }

    default int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + nextInt(bound - origin);
    }

    default double triangle(double mean, double spread) { return mean + spread * (nextDouble() - nextDouble()); }

    default float triangle(float mean, float spread) { return mean + spread * (nextFloat() - nextFloat()); }

    static RandomSource create() { return new JavaRandom(new Random().nextLong()); }

    static RandomSource create(long seed) { return new JavaRandom(seed); }

    /** java.util.Random behind the interface. */
    final class JavaRandom implements RandomSource {
        private final Random random;

        public JavaRandom(long seed) { this.random = new Random(seed); }

        @Override
        public void setSeed(long seed) { random.setSeed(seed); }

        @Override
        public int nextInt() { return random.nextInt(); }

        @Override
        public int nextInt(int bound) { return random.nextInt(bound); }

        @Override
        public long nextLong() { return random.nextLong(); }

        @Override
        public boolean nextBoolean() { return random.nextBoolean(); }

        @Override
        public float nextFloat() { return random.nextFloat(); }

        @Override
        public double nextDouble() { return random.nextDouble(); }

        @Override
        public double nextGaussian() { return random.nextGaussian(); }
    }
}
