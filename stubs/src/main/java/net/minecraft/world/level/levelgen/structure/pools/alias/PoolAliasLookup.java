// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

/** Maps a pool name to the pool used in its place. */
@FunctionalInterface
public interface PoolAliasLookup {
    PoolAliasLookup EMPTY = key -> key;

    ResourceKey<StructureTemplatePool> lookup(ResourceKey<StructureTemplatePool> alias);

    /** Resolves the bindings once, with a random seeded from the world seed and the start position. */
    static PoolAliasLookup create(List<PoolAliasBinding> bindings, BlockPos pos, long seed) {
        if (bindings.isEmpty()) return EMPTY;
        LegacyRandomSource random = new LegacyRandomSource(seed ^ (31L * 31L * pos.getX() + 31L * pos.getY() + pos.getZ()));
        Map<ResourceKey<StructureTemplatePool>, ResourceKey<StructureTemplatePool>> map = new HashMap<>();
        for (PoolAliasBinding b : bindings) b.forEachResolved(random, map::put);
        return key -> map.getOrDefault(key, key);
    }
}
