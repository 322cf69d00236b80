// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.Identifier;

/** The kind of icon a map decoration shows. */
public record MapDecorationType(Identifier assetId) {
}
