// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures placed in a level; whoever places a structure records its start with {@link #addStart}. */
public class StructureManager {
    private record Placed(Holder<Structure> structure, StructureStart start) {}

    private final LevelAccessor level;
    private final List<Placed> starts = new ArrayList<>();

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }

    /** Stand-in: records a placed structure start under its structure holder. */
    public void addStart(Holder<Structure> structure, StructureStart start) {
        starts.add(new Placed(structure, start));
    }

    public List<StructureStart> startsForStructure(Predicate<Holder<Structure>> predicate) {
        List<StructureStart> out = new ArrayList<>();
        for (Placed p : starts) {
            if (predicate.test(p.structure())) out.add(p.start());
        }
        return Collections.unmodifiableList(out);
    }

    /** The first matching start one of whose pieces contains pos, else StructureStart.INVALID_START. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Predicate<Holder<Structure>> predicate) {
        for (Placed p : starts) {
            if (!predicate.test(p.structure()) || !p.start().isValid()) continue;
            for (StructurePiece piece : p.start().getPieces()) {
                if (piece.getBoundingBox().isInside(pos)) return p.start();
            }
        }
        return StructureStart.INVALID_START;
    }

    public LevelAccessor level() {
        return level;
    }
}
