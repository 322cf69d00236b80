// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {
}
