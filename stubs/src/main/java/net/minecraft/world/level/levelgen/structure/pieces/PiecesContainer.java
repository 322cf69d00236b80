// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** The pieces of one structure start. */
public record PiecesContainer(List<StructurePiece> pieces) {
    public PiecesContainer {
        pieces = List.copyOf(pieces);
    }

    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    public BoundingBox calculateBoundingBox() {
        if (pieces.isEmpty()) throw new IllegalStateException("no pieces");
        BoundingBox first = pieces.get(0).getBoundingBox();
        BoundingBox box = first.moved(0, 0, 0);
        for (StructurePiece p : pieces) box.encapsulate(p.getBoundingBox());
        return box;
    }
}
