// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.util.RandomSource;

/** How the offset inside a grid cell is drawn. */
public enum RandomSpreadType {
    LINEAR, TRIANGULAR;

    public int evaluate(RandomSource random, int limit) {
        return this == LINEAR ? random.nextInt(limit) : (random.nextInt(limit) + random.nextInt(limit)) / 2;
    }
}
