/*
 * Bakes a full-block cube whose faces sample a side or end texture and carry per-vertex gray
 * colors that brighten with vertex height. bake resolves the two texture slots and builds each
 * face with the standard face baker. It then hands the face to withVertexGradient, which copies
 * the quad and replaces only its colors via vertexGray. Faces are added as culled faces keyed by
 * their direction after the model state's rotation, so neighbor culling follows a rotated block.
 */
package com.brinotia.cinnamoroll.client.model;

import com.mojang.blaze3d.platform.Transparency;
import com.mojang.math.Quadrant;

import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.FaceBakery;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.client.model.ExtraFaceData;
import net.neoforged.neoforge.client.model.quad.BakedColors;

import org.joml.Matrix4fc;
import org.joml.Vector3f;

/**
 * 6-quad cuboid with fixed UVs per face and {@link BakedColors} gradient along +Y (bottom darker → top lighter).
 * <p>
 * Each face uses sprite region 0..16 in UV.
 */
public class RainbowGradientGeometry implements UnbakedGeometry {
    /**
     * Every face carries tint index 0, so the quads stay eligible for a block tint on top of the
     * baked gray.
     */
    private static final int TINT_INDEX = 0;
    /**
     * Gray factor at the bottom of the gradient: at 0.45 the darkest corner is round(0.45 * 255) =
     * 115, packed as 0xFF737373, while the top reaches 0xFFFFFFFF.
     */
    private static final float GRADIENT_MIN = 0.45f;
    private static final float GRADIENT_MAX = 1.0f;

    @Override
    public QuadCollection bake(
            TextureSlots textures,
            ModelBaker baker,
            ModelState state,
            ModelDebugName name
    ) {
        // The slot names match those declared by RainbowGradientModel. "all" feeds the four
        // horizontal faces and "end" feeds the up and down faces.
        Material.Baked sideMaterial = baker.materials().resolveSlot(textures, "all", name);
        Material.Baked endMaterial = baker.materials().resolveSlot(textures, "end", name);

        ModelBaker.Interner interner = baker.interner();
        QuadCollection.Builder builder = new QuadCollection.Builder();

        // The corners are in 0..16 model units, so the cube spans the whole block.
        Vector3f from = new Vector3f(0.0f, 0.0f, 0.0f);
        Vector3f to = new Vector3f(16.0f, 16.0f, 16.0f);

        // Fixed per-face UVs covering the whole sprite.
        CuboidFace.UVs uvs = new CuboidFace.UVs(0.0f, 0.0f, 16.0f, 16.0f);

        Matrix4fc rotation = state.transformation().getMatrix();

        // Each of the six directions yields exactly one quad.
        for (Direction facing : Direction.values()) {
            BakedQuad.MaterialInfo materialInfo = interner.materialInfo(BakedQuad.MaterialInfo.of(
                    facing.getAxis() == Direction.Axis.Y ? endMaterial : sideMaterial,
                    Transparency.NONE,
                    // Tinted quad; -1 would mean untinted.
                    TINT_INDEX,
                    null,
                    0,
                    true
            ));

            // Quadrant.R0 leaves the UVs unrotated, and the model state is passed in so the face
            // baker applies its transform to the face.
            BakedQuad base = FaceBakery.bakeQuad(
                    interner,
                    from,
                    to,
                    uvs,
                    Quadrant.R0,
                    materialInfo,
                    facing,
                    state,
                    null,
                    ExtraFaceData.DEFAULT
            );

            // Apply gradient along model Y (per-vertex Y).
            BakedQuad gradient = withVertexGradient(base);

            // Rotate direction to match the model transformation (required for proper side culling).
            builder.addCulledFace(Direction.rotate(rotation, facing), gradient);
        }

        return builder.build();
    }

    /**
     * Copies every field of the baked quad and swaps in per-corner colors, so positions, UVs,
     * normals and material stay exactly as baked.
     */
    private static BakedQuad withVertexGradient(BakedQuad base) {
        int c0 = vertexGray(base.position0().y());
        int c1 = vertexGray(base.position1().y());
        int c2 = vertexGray(base.position2().y());
        int c3 = vertexGray(base.position3().y());
        return new BakedQuad(
                base.position0(),
                base.position1(),
                base.position2(),
                base.position3(),
                base.packedUV0(),
                base.packedUV1(),
                base.packedUV2(),
                base.packedUV3(),
                base.direction(),
                base.materialInfo(),
                base.bakedNormals(),
                BakedColors.of(c0, c1, c2, c3)
        );
    }

    /** Vertex y clamped to 0..1; maps 0 → dark, 1 → light. */
    private static int vertexGray(float y) {
        // Example: y = 0.5 gives g = 0.45 + 0.55 * 0.5 = 0.725 and v = round(184.875) = 185,
        // packed as 0xFFB9B9B9. All three channels are equal, so the color is always a gray.
        float t = Math.clamp(y, 0.0f, 1.0f);
        float g = GRADIENT_MIN + (GRADIENT_MAX - GRADIENT_MIN) * t;
        int v = Math.round(g * 255.0f);
        return 0xFF000000 | (v << 16) | (v << 8) | v;
    }
}
