/*
 * Holds the two texture materials read from JSON and exposes them under the slot names all and
 * end, which the geometry resolves. Each call to geometry returns a new, stateless gradient
 * geometry.
 */
package com.brinotia.cinnamoroll.client.model;

import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;

public record RainbowGradientModel(Material side, Material end) implements UnbakedModel {
    @Override
    public TextureSlots.Data textureSlots() {
        return new TextureSlots.Data.Builder()
                .addTexture("all", side)
                .addTexture("end", end)
                .build();
    }

    @Override
    public UnbakedGeometry geometry() {
        return new RainbowGradientGeometry();
    }
}
