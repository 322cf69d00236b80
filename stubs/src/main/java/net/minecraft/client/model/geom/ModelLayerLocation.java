// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.model.geom;

public record ModelLayerLocation(net.minecraft.resources.Identifier model, String layer) {
}
