// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.entity.state;

/** Living-entity fields: body and head angles, hurt / death, walk, pose. */
public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float scale = 1.0F;
    public boolean isBaby;
    public boolean hasRedOverlay;
    public float deathTime;
    public boolean isInWater;
    public boolean isSleeping;
}
