// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** One player's advancement progress: the criteria met, by advancement. */
public class PlayerAdvancements {
    private final Set<Identifier> done = new LinkedHashSet<>();
    private final java.util.Map<Identifier, Set<String>> met = new java.util.HashMap<>();

    /**
     * Meets the criterion (only one the advancement has); the advancement is done once all its criteria are met.
     * True when the criterion was newly met.
     */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.value().criteria().containsKey(criterion)
                || !met.computeIfAbsent(advancement.id(), id -> new LinkedHashSet<>()).add(criterion)) {
            return false;
        }
        if (met.get(advancement.id()).containsAll(advancement.value().criteria().keySet())) {
            done.add(advancement.id());
        }
        return true;
    }

    public boolean isDone(Identifier advancement) {
        return done.contains(advancement);
    }
}
