// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model.cuboid;

import com.mojang.math.Quadrant;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.client.model.ExtraFaceData;
import net.neoforged.neoforge.client.model.quad.BakedColors;

import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

/** Bakes one face of a box given in model units (0..16) into a quad in block units (0..1). */
public class FaceBakery {
    /**
     * partRotation: an extra rotation of the element about the block centre, or null. The corners go top-left,
     * bottom-left, bottom-right, top-right as seen from outside; the UV quadrant turns the texture by 90 degree steps.
     */
    public static BakedQuad bakeQuad(ModelBaker.Interner interner, Vector3fc from, Vector3fc to, CuboidFace.UVs uvs,
                                     Quadrant uvRotation, BakedQuad.MaterialInfo materialInfo, Direction facing,
                                     ModelState state, @Nullable Matrix4fc partRotation, ExtraFaceData extraData) {
        float x0 = from.x() / 16.0F;
        float y0 = from.y() / 16.0F;
        float z0 = from.z() / 16.0F;
        float x1 = to.x() / 16.0F;
        float y1 = to.y() / 16.0F;
        float z1 = to.z() / 16.0F;
        Vector3f[] corners = switch (facing) {
            case DOWN -> new Vector3f[]{v(x0, y0, z1), v(x0, y0, z0), v(x1, y0, z0), v(x1, y0, z1)};
            case UP -> new Vector3f[]{v(x0, y1, z0), v(x0, y1, z1), v(x1, y1, z1), v(x1, y1, z0)};
            case NORTH -> new Vector3f[]{v(x1, y1, z0), v(x1, y0, z0), v(x0, y0, z0), v(x0, y1, z0)};
            case SOUTH -> new Vector3f[]{v(x0, y1, z1), v(x0, y0, z1), v(x1, y0, z1), v(x1, y1, z1)};
            case WEST -> new Vector3f[]{v(x0, y1, z0), v(x0, y0, z0), v(x0, y0, z1), v(x0, y1, z1)};
            case EAST -> new Vector3f[]{v(x1, y1, z1), v(x1, y0, z1), v(x1, y0, z0), v(x1, y1, z0)};
        };
        Vector3f normal = switch (facing) {
            case DOWN -> v(0, -1, 0);
            case UP -> v(0, 1, 0);
            case NORTH -> v(0, 0, -1);
            case SOUTH -> v(0, 0, 1);
            case WEST -> v(-1, 0, 0);
            case EAST -> v(1, 0, 0);
        };
        Matrix4fc model = state.transformation().getMatrix();
        for (Vector3f corner : corners) {
            if (partRotation != null) {
                aboutCentre(partRotation, corner);
            }
            aboutCentre(model, corner);
        }
        if (partRotation != null) {
            partRotation.transformDirection(normal);
        }
        model.transformDirection(normal).normalize();
        long[] uv = new long[4];
        for (int i = 0; i < 4; i++) {
            int source = (i + uvRotation.ordinal()) % 4;
            // The UVs stay in whole-texture 0..1 units, unlike Minecraft, which maps them into the
            // sprite's area of the atlas.
            uv[i] = BakedQuad.packUV(uvs.getVertexU(source) / 16.0F, uvs.getVertexV(source) / 16.0F);
        }
        // Only the colour of extraData is used; its light and ambient-occlusion values are
        // dropped, whereas NeoForge carries them onto the quad.
        int color = extraData.color();
        // The quad keeps the facing it was given even after a rotation turns it, while Minecraft
        // works the facing out again from the rotated corners.
        return new BakedQuad(corners[0], corners[1], corners[2], corners[3], uv[0], uv[1], uv[2], uv[3], facing,
                interner.materialInfo(materialInfo), normal, BakedColors.of(color, color, color, color));
    }

    private static Vector3f v(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }

    private static void aboutCentre(Matrix4fc matrix, Vector3f point) {
        point.sub(0.5F, 0.5F, 0.5F);
        matrix.transformPosition(point);
        point.add(0.5F, 0.5F, 0.5F);
    }
}
