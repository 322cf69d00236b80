/*
 * Registers three point-of-interest types in a deferred register and keeps a ResourceKey for each,
 * built from the same namespace and path, so the is* helpers can test a holder by key without
 * resolving the DeferredHolder. The PoiType suppliers read their blocks from CnmModBlocks, so
 * those blocks must already be registered when the suppliers run, which happens only after
 * register has hooked POI_TYPES to the mod bus.
 */
package com.brinotia.cinnamoroll.registry;

import com.brinotia.cinnamoroll.block.CnmModBlocks;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Point-of-interest types for the mod's Magic Well, Town Table and Town Stool blocks, with helpers
 * to test a POI holder against each of them.
 */
public final class CnmPoiTypes {
    private CnmPoiTypes() {}

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "cinnamoroll_friends");

    /**
     * Must match the "magic_well" path passed to register below; if they differ, isMagicWell
     * returns false for the real POI.
     */
    public static final ResourceKey<PoiType> MAGIC_WELL_KEY =
            ResourceKey.create(
                    Registries.POINT_OF_INTEREST_TYPE,
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "magic_well"));

    /** Magic Well — only its default state counts; 32 tickets, valid range 6. */
    public static final DeferredHolder<PoiType, PoiType> MAGIC_WELL = POI_TYPES.register(
            "magic_well",
            () -> new PoiType(
                    Set.of(CnmModBlocks.MAGIC_WELL.get().defaultBlockState()), 32, 6));

    /**
     * Compares by registry key, so it works for any holder taken from the POI registry without
     * touching the deferred holder.
     */
    public static boolean isMagicWell(Holder<PoiType> poi) {
        return poi.is(MAGIC_WELL_KEY);
    }

    public static final ResourceKey<PoiType> TOWN_TABLE_KEY =
            ResourceKey.create(
                    Registries.POINT_OF_INTEREST_TYPE,
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "town_table"));

    /** Town Table — every block state counts; 8 tickets, valid range 4. */
    public static final DeferredHolder<PoiType, PoiType> TOWN_TABLE = POI_TYPES.register(
            "town_table",
            () -> new PoiType(
                    java.util.Set.copyOf(CnmModBlocks.TOWN_TABLE.get()
                            .getStateDefinition()
                            .getPossibleStates()),
                    8,
                    4));

    public static boolean isTownTable(Holder<PoiType> poi) {
        return poi.is(TOWN_TABLE_KEY);
    }

    public static final ResourceKey<PoiType> TOWN_STOOL_KEY =
            ResourceKey.create(
                    Registries.POINT_OF_INTEREST_TYPE,
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "town_stool"));

    /**
     * Like the Town Table, every block state of the stool counts; it allows 16 tickets within a
     * valid range of 4.
     */
    public static final DeferredHolder<PoiType, PoiType> TOWN_STOOL = POI_TYPES.register(
            "town_stool",
            () -> new PoiType(
                    java.util.Set.copyOf(CnmModBlocks.TOWN_STOOL.get()
                            .getStateDefinition()
                            .getPossibleStates()),
                    16,
                    4));

    public static boolean isTownStool(Holder<PoiType> poi) {
        return poi.is(TOWN_STOOL_KEY);
    }

    /**
     * Attaches the register to the mod event bus; without this call none of the three POI types is
     * registered and the key-based checks never match.
     */
    public static void register(IEventBus modEventBus) {
        POI_TYPES.register(modEventBus);
    }
}
