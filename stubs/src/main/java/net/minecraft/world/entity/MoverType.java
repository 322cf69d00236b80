// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON;
}
