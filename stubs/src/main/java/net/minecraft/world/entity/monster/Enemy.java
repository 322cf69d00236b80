// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.monster;

/** Marker for hostile mobs. */
public interface Enemy {
}
