// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model.geometry;

import com.mojang.blaze3d.platform.Transparency;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.client.model.quad.BakedColors;

import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/**
 * One baked face: four corner positions (block units), four packed UVs (u in the high, v in the low 32 bits, as
 * float bits), its side, material, normal and per-corner colours.
 */
public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
                        long packedUV0, long packedUV1, long packedUV2, long packedUV3,
                        Direction direction, MaterialInfo materialInfo, Vector3fc bakedNormals, BakedColors bakedColors) {
    public Vector3fc position(int vertex) {
        return switch (vertex) {
            case 0 -> position0;
            case 1 -> position1;
            case 2 -> position2;
            default -> position3;
        };
    }

    public static long packUV(float u, float v) {
        return (long) Float.floatToRawIntBits(u) << 32 | (Float.floatToRawIntBits(v) & 0xFFFFFFFFL);
    }

    /** How a quad is drawn: sprite, transparency, tint index (-1 = untinted), optional render type, light emission, shading. */
    public record MaterialInfo(Material.Baked material, Transparency transparency, int tintIndex, @Nullable RenderType renderType,
                               int lightEmission, boolean shade) {
        public static MaterialInfo of(Material.Baked material, Transparency transparency, int tintIndex, @Nullable RenderType renderType,
                                      int lightEmission, boolean shade) {
            return new MaterialInfo(material, transparency, tintIndex, renderType, lightEmission, shade);
        }
    }
}
