// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.server;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

/** One player's advancement progress: the criteria met, by advancement. */
public class PlayerAdvancements {
    private final Set<Identifier> done = new LinkedHashSet<>();

    /** Meets the criterion; true when the advancement was not done before. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        return done.add(advancement.id());
    }

    public boolean isDone(Identifier advancement) {
        return done.contains(advancement);
    }

    public Set<Identifier> getDone() {
        return done;
    }
}
