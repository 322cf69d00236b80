// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model;

import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.TextureSlots;

import org.jspecify.annotations.Nullable;

/** A model as read from JSON: its texture slots and its geometry. */
public interface UnbakedModel {
    default TextureSlots.Data textureSlots() {
        return new TextureSlots.Data.Builder().build();
    }

    default @Nullable UnbakedGeometry geometry() {
        return null;
    }
}
