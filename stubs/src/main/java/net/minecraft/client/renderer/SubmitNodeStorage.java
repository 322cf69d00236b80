// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/** Keeps every submission of a frame in public lists, in order, so a run can read what was drawn. */
public class SubmitNodeStorage implements SubmitNodeCollector {
    public final List<ModelSubmit> models = new ArrayList<>();
    public final List<ModelPartSubmit> modelParts = new ArrayList<>();
    public final List<ItemSubmit> items = new ArrayList<>();
    public final List<NameTagSubmit> nameTags = new ArrayList<>();

    @Override
    public <S extends EntityRenderState> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                                          int lightCoords, int overlayCoords, int color,
                                                          @Nullable Object crumblingOverlay, int outlineColor) {
        // crumblingOverlay is dropped, so a block-breaking overlay never reaches the stored
        // record. The game's storage passes it on with the model.
        models.add(new ModelSubmit(model, state, new Matrix4f(poseStack.last().pose()), renderType, renderType.texture(),
                lightCoords, overlayCoords, color, outlineColor));
    }

    @Override
    public void submitModelPart(ModelPart modelPart, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords,
                                @Nullable Object sprite, int color, @Nullable Object crumblingOverlay) {
        // Both sprite and crumblingOverlay are dropped here, whereas the game draws the part with
        // a given sprite and overlay.
        modelParts.add(new ModelPartSubmit(modelPart, new Matrix4f(poseStack.last().pose()), renderType, renderType.texture(),
                lightCoords, overlayCoords, color));
    }

    @Override
    public void submitItem(ItemStackRenderState item, PoseStack poseStack, int lightCoords, int overlayCoords, int outlineColor) {
        items.add(new ItemSubmit(item.stack.copy(), new Matrix4f(poseStack.last().pose()), lightCoords, overlayCoords, outlineColor));
    }

    @Override
    public void submitNameTag(PoseStack poseStack, Component text, int lightCoords) {
        nameTags.add(new NameTagSubmit(text, new Matrix4f(poseStack.last().pose()), lightCoords));
    }

    public void clear() {
        models.clear();
        modelParts.clear();
        items.clear();
        nameTags.clear();
    }

    public record ModelSubmit(EntityModel<?> model, EntityRenderState state, Matrix4f pose, RenderType renderType,
                              @Nullable Identifier texture, int lightCoords, int overlayCoords, int color, int outlineColor) {
    }

    public record ModelPartSubmit(ModelPart part, Matrix4f pose, RenderType renderType, @Nullable Identifier texture,
                                  int lightCoords, int overlayCoords, int color) {
    }

    public record ItemSubmit(ItemStack stack, Matrix4f pose, int lightCoords, int overlayCoords, int outlineColor) {
    }

    public record NameTagSubmit(Component text, Matrix4f pose, int lightCoords) {
    }
}
