// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Finds points of interest: block positions whose state a registered PoiType names. The set blocks
 * of the level are indexed at most once a game tick (unset positions are plain ground, never a POI).
 */
public class PoiManager {
    private final ServerLevel level;
    private Map<BlockPos, Holder<PoiType>> index = Map.of();
    private long indexedAt = Long.MIN_VALUE;
    private Map<BlockState, Holder<PoiType>> typeByState = Map.of();
    private int typesIndexed = -1;

    public PoiManager(ServerLevel level) {
        this.level = level;
        PoiTypes.bootstrap();
    }

    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> typePredicate, BlockPos pos, int distance, Occupancy occupancy) {
        return findClosest(typePredicate, p -> true, pos, distance, occupancy);
    }

    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> typePredicate, Predicate<BlockPos> posPredicate, BlockPos pos,
                                          int distance, Occupancy occupancy) {
        return findAll(typePredicate, posPredicate, pos, distance, occupancy)
                .min(Comparator.comparingDouble((BlockPos p) -> p.distSqr(pos)));
    }

    public Stream<BlockPos> findAll(Predicate<Holder<PoiType>> typePredicate, Predicate<BlockPos> posPredicate, BlockPos pos,
                                    int distance, Occupancy occupancy) {
        double max = (double) distance * distance;
        return current().entrySet().stream()
                .filter(e -> e.getKey().distSqr(pos) <= max)
                .filter(e -> occupancy.test(e.getValue()) && typePredicate.test(e.getValue()))
                .map(Map.Entry::getKey)
                .filter(posPredicate);
    }

    /**
     * Derives the type from the block state now at the position, where the game's manager looks up
     * the record it has stored for that position.
     */
    public Optional<Holder<PoiType>> getType(BlockPos pos) {
        return Optional.ofNullable(typeOf(level.getBlockState(pos)));
    }

    /**
     * Rescans all set blocks whenever the game time or the type count changes, so a block changed
     * earlier in the same tick shows in getType but not in findAll; the game instead keeps records
     * per chunk section, updated as blocks change.
     */
    private Map<BlockPos, Holder<PoiType>> current() {
        long now = level.getGameTime();
        if (now != indexedAt || BuiltInRegistries.POINT_OF_INTEREST_TYPE.size() != typesIndexed) {
            Map<BlockPos, Holder<PoiType>> found = new LinkedHashMap<>();
            level.getSetBlocks().forEach((p, state) -> {
                Holder<PoiType> type = typeOf(state);
                if (type != null) found.put(p, type);
            });
            index = found;
            indexedAt = now;
        }
        return index;
    }

    private Holder<PoiType> typeOf(BlockState state) {
        if (BuiltInRegistries.POINT_OF_INTEREST_TYPE.size() != typesIndexed) {
            Map<BlockState, Holder<PoiType>> byState = new HashMap<>();
            BuiltInRegistries.POINT_OF_INTEREST_TYPE.listElements()
                    .forEach(ref -> ref.value().matchingStates().forEach(s -> byState.putIfAbsent(s, ref)));
            typeByState = byState;
            typesIndexed = BuiltInRegistries.POINT_OF_INTEREST_TYPE.size();
        }
        return typeByState.get(state);
    }

    /** Tickets are not kept here: every point has space and none is occupied. */
    public enum Occupancy {
        HAS_SPACE(type -> true),
        IS_OCCUPIED(type -> false),
        ANY(type -> true);

        private final Predicate<? super Holder<PoiType>> test;

        Occupancy(Predicate<? super Holder<PoiType>> test) {
            this.test = test;
        }

        boolean test(Holder<PoiType> type) { return test.test(type); }
    }
}
