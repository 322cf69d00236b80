// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.client.model;

/** Extra per-face data: tint colour, forced block / sky light, and whether ambient occlusion applies. */
public record ExtraFaceData(int color, int blockLight, int skyLight, boolean ambientOcclusion) {
    public static final ExtraFaceData DEFAULT = new ExtraFaceData(0xFFFFFFFF, 0, 0, true);
}
