// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pools;

/** Blocks kept free below and above a jigsaw structure. */
public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);

    public DimensionPadding(int both) {
        this(both, both);
    }
}
