/*
 * Sets up the deferred register for structure piece types in the cinnamoroll_friends namespace. It
 * adds kittyhouse, and register must receive the mod event bus.
 */
package com.brinotia.cinnamoroll.structure;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred registration for this mod's custom structure piece types.
 */
public final class CnmStructurePieces {
    private CnmStructurePieces() {}

    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "cinnamoroll_friends");

    /**
     * The cast makes KittyHousePiece's constructor the StructureTemplateType load method, so saved
     * pieces are rebuilt with the structure template manager and their tag.
     */
    public static final Supplier<StructurePieceType> KITTY_HOUSE =
            PIECE_TYPES.register("kittyhouse",
                    () -> (StructurePieceType.StructureTemplateType) KittyHousePiece::new);

    public static void register(IEventBus modEventBus) {
        PIECE_TYPES.register(modEventBus);
    }
}
