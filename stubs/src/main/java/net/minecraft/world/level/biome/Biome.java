// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.biome;

/** A biome; the flat world has one, and it carries nothing the mod reads. */
public class Biome {
    public Biome() {
    }
}
