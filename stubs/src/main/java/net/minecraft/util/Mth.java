// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.util;

import java.util.UUID;

public final class Mth {
    private Mth() {}

    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = (float) (Math.PI / 2);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);
    public static final float RAD_TO_DEG = (float) (180.0 / Math.PI);
    public static final float EPSILON = 1.0E-5F;

    /**
     * This and cos use exact Math.sin and Math.cos cast to float. The game's Mth reads a
     * precomputed 65536-entry sine table instead, so results here can differ from the game's in
     * the low digits.
     */
    public static float sin(double value) { return (float) Math.sin(value); }

    public static float cos(double value) { return (float) Math.cos(value); }

    public static float sqrt(float value) { return (float) Math.sqrt(value); }

    public static int floor(float value) { return (int) Math.floor(value); }

    public static int floor(double value) { return (int) Math.floor(value); }

    public static int ceil(float value) { return (int) Math.ceil(value); }

    public static int ceil(double value) { return (int) Math.ceil(value); }

    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static long clamp(long value, long min, long max) { return Math.min(Math.max(value, min), max); }

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static float abs(float value) { return Math.abs(value); }

    public static int abs(int value) { return Math.abs(value); }

    public static int sign(double value) { return value == 0.0 ? 0 : (value > 0.0 ? 1 : -1); }

    public static float square(float value) { return value * value; }

    public static double square(double value) { return value * value; }

    public static int square(int value) { return value * value; }

    public static double frac(double value) { return value - Math.floor(value); }

    public static float frac(float value) { return value - (float) Math.floor(value); }

    public static int positiveModulo(int a, int b) { return Math.floorMod(a, b); }

    public static float positiveModulo(float a, float b) { return (a % b + b) % b; }

    public static double positiveModulo(double a, double b) { return (a % b + b) % b; }

    public static float lerp(float t, float a, float b) { return a + t * (b - a); }

    public static double lerp(double t, double a, double b) { return a + t * (b - a); }

    public static double inverseLerp(double value, double a, double b) { return (value - a) / (b - a); }

    public static float inverseLerp(float value, float a, float b) { return (value - a) / (b - a); }

    public static float clampedLerp(float t, float a, float b) { return t < 0 ? a : (t > 1 ? b : lerp(t, a, b)); }

    public static double clampedLerp(double t, double a, double b) { return t < 0 ? a : (t > 1 ? b : lerp(t, a, b)); }

    /**
     * This is plain Math.atan2. The game's Mth.atan2 uses a faster table-based approximation, so
     * angles here can differ slightly from the game's.
     */
    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static double length(double x, double y) { return Math.sqrt(x * x + y * y); }

    public static double length(double x, double y, double z) { return Math.sqrt(x * x + y * y + z * z); }

    public static double lengthSquared(double x, double y) { return x * x + y * y; }

    public static double lengthSquared(double x, double y, double z) { return x * x + y * y + z * z; }

    public static boolean equal(float a, float b) { return Math.abs(b - a) < EPSILON; }

    public static boolean equal(double a, double b) { return Math.abs(b - a) < EPSILON; }

    /** Into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double wrapDegrees(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static int wrapDegrees(int degrees) {
        int d = degrees % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static float degreesDifference(float from, float to) { return wrapDegrees(to - from); }

    /** Keeps value within max degrees of reference. */
    public static float rotateIfNecessary(float value, float reference, float max) {
        float diff = degreesDifference(value, reference);
        float clamped = clamp(diff, -max, max);
        return reference - clamped;
    }

    public static float approach(float value, float target, float step) {
        step = Math.abs(step);
        return value < target ? clamp(value + step, value, target) : clamp(value - step, target, value);
    }

    public static float rotLerp(float t, float a, float b) { return a + t * wrapDegrees(b - a); }

    public static double rotLerp(double t, double a, double b) { return a + t * wrapDegrees(b - a); }

    public static int nextInt(RandomSource random, int min, int max) {
        return min >= max ? min : random.nextInt(max - min + 1) + min;
    }

    public static float nextFloat(RandomSource random, float min, float max) {
        return min >= max ? min : random.nextFloat() * (max - min) + min;
    }

    public static double nextDouble(RandomSource random, double min, double max) {
        return min >= max ? min : random.nextDouble() * (max - min) + min;
    }

    /** A version 4 UUID from the given random source. */
    public static UUID createInsecureUUID(RandomSource random) {
        long most = random.nextLong() & -61441L | 16384L;
        long least = random.nextLong() & 4611686018427387903L | Long.MIN_VALUE;
        return new UUID(most, least);
    }
}
