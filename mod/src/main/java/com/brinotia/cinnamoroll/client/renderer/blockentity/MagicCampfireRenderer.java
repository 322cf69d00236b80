package com.brinotia.cinnamoroll.client.renderer.blockentity;

import com.brinotia.cinnamoroll.block.entity.MagicCampfireBlockEntity;
import com.brinotia.cinnamoroll.client.color.MagicCampfireColor;
import com.brinotia.cinnamoroll.client.renderer.blockentity.state.MagicCampfireRenderState;
import com.brinotia.cinnamoroll.util.CnmRenderHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renderer for the magic campfire block entity. Like the vanilla campfire it lays the cooking
 * items on the grill; it also fills the lit flag and the cycling flame hue of the render state,
 * and draws the lit flame in that hue.
 */
public class MagicCampfireRenderer implements BlockEntityRenderer<MagicCampfireBlockEntity, MagicCampfireRenderState> {

    private static final Identifier FLAME_TEXTURE =
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "textures/block/magic_campfire_fire.png");

    private final ItemModelResolver itemModelResolver;
    private final ModelPart flame;

    public MagicCampfireRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
        // Two crossed planes through the block's centre, like the vanilla campfire's fire.
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("flame", CubeListBuilder.create().addBox(0, 0, 8, 16, 16, 0).addBox(8, 0, 0, 0, 16, 16), PartPose.ZERO);
        this.flame = LayerDefinition.create(mesh, 32, 32).bakeRoot();
    }

    @Override
    public MagicCampfireRenderState createRenderState() {
        return new MagicCampfireRenderState();
    }

    @Override
    public void extractRenderState(MagicCampfireBlockEntity campfire, MagicCampfireRenderState state, float partialTick) {
        BlockEntityRenderer.super.extractRenderState(campfire, state, partialTick);

        BlockState blockState = campfire.getBlockState();
        state.lit = blockState.hasProperty(CampfireBlock.LIT) && blockState.getValue(CampfireBlock.LIT);
        state.facing = blockState.hasProperty(CampfireBlock.FACING) ? blockState.getValue(CampfireBlock.FACING) : Direction.NORTH;

        // 火焰色相随游戏时间循环（80 tick 一圈）
        Level level = campfire.getLevel();
        state.flameHue = level != null ? MagicCampfireColor.hueForTime(level.getGameTime()) : 0.0f;

        // One item state per grill slot, in slot order; empty slots stay empty.
        state.items.clear();
        List<ItemStack> items = campfire.getItems();
        for (ItemStack stack : items) {
            ItemStackRenderState itemState = new ItemStackRenderState();
            this.itemModelResolver.updateForTopItem(itemState, stack, ItemDisplayContext.GROUND, null);
            state.items.add(itemState);
        }
    }

    @Override
    public void submit(MagicCampfireRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        for (int i = 0; i < state.items.size(); i++) {
            ItemStackRenderState item = state.items.get(i);
            if (item.isEmpty()) {
                continue;
            }
            poseStack.pushPose();
            // Slot i sits on the side i quarter turns from the facing, lying flat on the grill.
            poseStack.translate(0.5F, 0.44921875F, 0.5F);
            Direction side = Direction.from2DDataValue((i + state.facing.get2DDataValue()) % 4);
            CnmRenderHelper.rotateY(poseStack, -side.toYRot());
            CnmRenderHelper.rotateX(poseStack, 90.0F);
            poseStack.translate(-0.3125F, -0.3125F, 0.0F);
            poseStack.scale(0.375F, 0.375F, 0.375F);
            item.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
            poseStack.popPose();
        }
        // The lit flame is tinted by the hue that cycles with game time.
        if (state.lit) {
            collector.submitModelPart(this.flame, poseStack, RenderTypes.entityCutout(FLAME_TEXTURE), state.lightCoords,
                    OverlayTexture.NO_OVERLAY, null, MagicCampfireColor.hsvToArgb(state.flameHue, 1.0f, 1.0f), null);
        }
    }
}
