// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.saveddata.maps;

/** A map's id; the stand-in also keeps the centre and scale the map was made with. */
public record MapId(int id, int centerX, int centerZ, byte scale) {
}
