// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

/** An advancement as the server holds it: its id and its definition. */
public record AdvancementHolder(Identifier id, Advancement value) {
}
