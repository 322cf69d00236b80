// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world;

/** Difficulty at a place: the base difficulty plus a local effective value. */
public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) {
        this.base = base;
        this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.getId() + Math.min(1.0F, levelTime / 1_440_000.0F);
    }

    public Difficulty getDifficulty() {
        return base;
    }
}
