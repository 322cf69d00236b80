// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

/** A height provider that always gives the same absolute y. */
public class ConstantHeight {
    public static final ConstantHeight ZERO = new ConstantHeight(0);
    private final int y;

    public ConstantHeight(int y) {
        this.y = y;
    }

    public static ConstantHeight of(int y) {
        return new ConstantHeight(y);
    }

    public int sample(RandomSource random, WorldGenerationContext context) {
        return y;
    }

    @Override
    public String toString() {
        return Integer.toString(y);
    }
}
