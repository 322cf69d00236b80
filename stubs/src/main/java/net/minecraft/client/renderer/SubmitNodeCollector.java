// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** Where renderers hand what they draw this frame (SubmitNodeStorage keeps it in lists). */
public interface SubmitNodeCollector {
    /** crumblingOverlay: the block-breaking overlay to add, or null (none here). */
    <S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                                   int lightCoords, int overlayCoords, int color,
                                                   @Nullable Object crumblingOverlay, int outlineColor);

    default <S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                                           int lightCoords, int overlayCoords, int color) {
        submitModel(model, state, poseStack, renderType, lightCoords, overlayCoords, color, null, EntityRenderState.NO_OUTLINE);
    }

    /** sprite: the atlas sprite to draw the part with instead of the render type's texture, or null (none here). */
    void submitModelPart(ModelPart modelPart, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords,
                         @Nullable Object sprite, int color, @Nullable Object crumblingOverlay);

    void submitItem(ItemStackRenderState item, PoseStack poseStack, int lightCoords, int overlayCoords, int outlineColor);

    void submitNameTag(PoseStack poseStack, Component text, int lightCoords);
}
