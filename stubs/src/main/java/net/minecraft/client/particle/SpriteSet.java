// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.particle;

import net.minecraft.resources.Identifier;

/** The sprites a particle definition lists; get picks the one for a particle's age. */
public interface SpriteSet {
    Identifier get(int age, int lifetime);
}
