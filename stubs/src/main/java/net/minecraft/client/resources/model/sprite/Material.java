// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

/** A texture of the block atlas, by its sprite id. */
public record Material(Identifier sprite) {
    /** A material resolved for baking (the stand-in atlas keeps the whole texture as the sprite). */
    public record Baked(Material material) {
        public Identifier sprite() {
            return material.sprite();
        }
    }
}
