// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.input;

/** A mouse button press or release at a GUI position (button 0 = left). */
public record MouseButtonEvent(double x, double y, int button) {
}
