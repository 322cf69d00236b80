// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

/** Whoever opens a container (living entities). */
public interface ContainerUser {
}
