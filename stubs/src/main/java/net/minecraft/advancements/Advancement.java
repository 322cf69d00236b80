// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.advancements;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

/**
 * An advancement: optional parent, named criteria (each a trigger description), and the recipes
 * it unlocks as reward.
 */
public record Advancement(Optional<Identifier> parent, Map<String, Object> criteria, List<Identifier> rewardRecipes) {
    public Advancement {
        criteria = Map.copyOf(criteria);
        rewardRecipes = List.copyOf(rewardRecipes);
    }
}
