/*
 * Holds static helpers that share no state. One turns a tick count into a hue fraction; for
 * example, tick 100 gives 0.25, and floorMod keeps negative ticks in range, so tick -10 gives
 * 0.875. The other turns hue, saturation and value into a packed opaque ARGB int.
 */
package com.brinotia.cinnamoroll.client.color;

/**
 * Shared hue-cycle math for gradient magic blocks.
 */
public final class MagicCampfireColor {
    // Tick 计数：每 tick +1，这里定义 80 tick 为周期
    private static final long HUE_PERIOD_TICKS = 80L;

    private MagicCampfireColor() {
    }

    /**
     * @param ticks tick count
     * @return 0..1 hue；按 80 tick 完成一次色相循环
     */
    public static float hueForTime(long ticks) {
        // 用 80 作为周期长度，所以 hue ∈ [0,1) 每 80 tick 完整扫一圈
        return (float) ((Math.floorMod(ticks, HUE_PERIOD_TICKS)) / (double) HUE_PERIOD_TICKS);
    }

    /**
     * @param h hue 0..1
     * @param s saturation 0..1
     * @param v brightness 0..1
     */
    public static int hsvToArgb(float h, float s, float v) {
        // Scaling hue by 6 puts the sextant index in i and the position inside that sextant in
        // fractional. p is the lowest channel level, q falls and t rises across the sextant.
        float f = h * 6.0f;
        int i = (int) Math.floor(f);
        float fractional = f - i;
        float p = v * (1.0f - s);
        float q = v * (1.0f - s * fractional);
        float t = v * (1.0f - s * (1.0f - fractional));
        int r;
        int g;
        int b;
        // i % 6 folds h = 1.0 (i = 6) back to the red sextant. For example, h = 0.5 with s = v = 1
        // gives i = 3, p = t = 0 and q = 1, so the result is 0xFF00FFFF.
        switch (i % 6) {
            case 0 -> {
                r = Math.round(v * 255.0f);
                g = Math.round(t * 255.0f);
                b = Math.round(p * 255.0f);
            }
            case 1 -> {
                r = Math.round(q * 255.0f);
                g = Math.round(v * 255.0f);
                b = Math.round(p * 255.0f);
            }
            case 2 -> {
                r = Math.round(p * 255.0f);
                g = Math.round(v * 255.0f);
                b = Math.round(t * 255.0f);
            }
            case 3 -> {
                r = Math.round(p * 255.0f);
                g = Math.round(q * 255.0f);
                b = Math.round(v * 255.0f);
            }
            case 4 -> {
                r = Math.round(t * 255.0f);
                g = Math.round(p * 255.0f);
                b = Math.round(v * 255.0f);
            }
            default -> {
                r = Math.round(v * 255.0f);
                g = Math.round(p * 255.0f);
                b = Math.round(q * 255.0f);
            }
        }
        // Alpha is always 0xFF. Each channel fits in its byte when s and v stay within 0..1.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
