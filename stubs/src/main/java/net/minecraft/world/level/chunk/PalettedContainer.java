// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.chunk;

/** Values at section-local coordinates 0..15, read through to their source. */
public class PalettedContainer<T> {
    @FunctionalInterface
    public interface Source<T> {
        T get(int x, int y, int z);
    }

    private final Source<T> source;

    public PalettedContainer(Source<T> source) {
        this.source = source;
    }

    public T get(int x, int y, int z) {
        return source.get(x, y, z);
    }
}
