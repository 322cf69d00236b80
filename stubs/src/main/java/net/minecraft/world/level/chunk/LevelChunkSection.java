// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A 16x16x16 view of a level's blocks. */
public class LevelChunkSection {
    private final Level level;
    private final int sectionX;
    private final int sectionY;
    private final int sectionZ;
    private final PalettedContainer<BlockState> states;

    public LevelChunkSection(Level level, int sectionX, int sectionY, int sectionZ) {
        this.level = level;
        this.sectionX = sectionX;
        this.sectionY = sectionY;
        this.sectionZ = sectionZ;
        this.states = new PalettedContainer<>((x, y, z) -> level.getBlockState(
                new BlockPos((sectionX << 4) + x, (sectionY << 4) + y, (sectionZ << 4) + z)));
    }

    public PalettedContainer<BlockState> getStates() {
        return states;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return states.get(x, y, z);
    }

    /** Ground sections are never all air; above the ground a section is air unless something was set in it. */
    public boolean hasOnlyAir() {
        if ((sectionY << 4) <= Level.GROUND_Y && ((sectionY << 4) + 15) >= level.getMinY()) return false;
        if (!level.hasSetBlocksInSection(sectionX, sectionY, sectionZ)) return true;
        return !maybeHas(s -> !s.isAir());
    }

    /** Whether any block in the section matches (the host may answer true too eagerly; this one is exact). */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        if (!level.hasSetBlocksInSection(sectionX, sectionY, sectionZ)) {
            // untouched section: one ground layer per y is enough
            for (int y = 0; y < 16; y++) {
                if (predicate.test(states.get(0, y, 0))) return true;
            }
            return false;
        }
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    if (predicate.test(states.get(x, y, z))) return true;
                }
            }
        }
        return false;
    }
}
