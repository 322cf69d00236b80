/*
 * Sets up the deferred register for structure types in the cinnamoroll_friends namespace. It adds
 * kittyhouse and kittytown, and register must receive the mod event bus before either supplier is
 * read.
 */
package com.brinotia.cinnamoroll.structure;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Deferred registration for this mod's structure types.
 */
public final class CnmStructures {
    private CnmStructures() {}

    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "cinnamoroll_friends");

    /**
     * The outer lambda is the register's factory. The inner lambda is the StructureType itself,
     * whose codec method returns the structure's codec.
     */
    public static final Supplier<StructureType<KittyHouseStructure>> KITTY_HOUSE =
            STRUCTURE_TYPES.register("kittyhouse",
                    () -> () -> KittyHouseStructure.CODEC);

    public static final Supplier<StructureType<KittyTownStructure>> KITTY_TOWN =
            STRUCTURE_TYPES.register("kittytown",
                    () -> () -> KittyTownStructure.CODEC);

    public static void register(IEventBus modEventBus) {
        STRUCTURE_TYPES.register(modEventBus);
    }
}
