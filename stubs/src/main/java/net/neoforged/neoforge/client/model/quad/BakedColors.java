// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.client.model.quad;

/** The ARGB colour of each of a quad's four corners. */
public record BakedColors(int color0, int color1, int color2, int color3) {
    public static final BakedColors DEFAULT = of(-1, -1, -1, -1);

    public static BakedColors of(int color0, int color1, int color2, int color3) {
        return new BakedColors(color0, color1, color2, color3);
    }

    public int color(int vertex) {
        return switch (vertex) {
            case 0 -> color0;
            case 1 -> color1;
            case 2 -> color2;
            default -> color3;
        };
    }
}
