// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

import org.jspecify.annotations.Nullable;

/** What a renderer reads of an entity for one frame, filled by extractRenderState. */
public class EntityRenderState {
    public static final int NO_OUTLINE = 0;
    public static final int FULL_BRIGHT = 0xF000F0;

    public @Nullable EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
    public boolean isInvisible;
    public int lightCoords = FULL_BRIGHT;
    public int outlineColor = NO_OUTLINE;
    public @Nullable Component nameTag;
    public double distanceToCameraSq;

    public boolean appearsGlowing() {
        return outlineColor != NO_OUTLINE;
    }
}
