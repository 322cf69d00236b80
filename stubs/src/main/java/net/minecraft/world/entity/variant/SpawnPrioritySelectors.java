// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.variant;

import com.mojang.serialization.Codec;
import java.util.List;

/** A variant's spawn selectors: a list of {condition?, priority}. */
public record SpawnPrioritySelectors(List<PriorityProvider.Selector<SpawnContext, SpawnCondition>> selectors) {
    public static final SpawnPrioritySelectors EMPTY = new SpawnPrioritySelectors(List.of());
    public static final Codec<SpawnPrioritySelectors> CODEC =
            PriorityProvider.Selector.<SpawnContext, SpawnCondition>codec(SpawnCondition.CODEC).listOf()
                    .xmap(SpawnPrioritySelectors::new, SpawnPrioritySelectors::selectors);

    public static SpawnPrioritySelectors single(SpawnCondition condition, int priority) {
        return new SpawnPrioritySelectors(List.of(new PriorityProvider.Selector<>(condition, priority)));
    }

    public static SpawnPrioritySelectors fallback(int priority) {
        return new SpawnPrioritySelectors(List.of(new PriorityProvider.Selector<>(priority)));
    }
}
