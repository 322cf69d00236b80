/*
 * Turns a Pompompurin entity into a PompompurinRenderState each frame and renders it with a base
 * model plus variant colour, hurt/sleep overlay and hat layers. extractRenderState records the
 * hurt ticks and flag, sleeping, variant, riding, a clock-driven ear angle and the health ratio.
 * It then runs the superclass extraction, copies four animation states and finally resolves the
 * head-slot item model for the hat layer.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

// 엔티티 렌더러
public class PompompurinRenderer extends LivingEntityRenderer<PompompurinEntity, PompompurinRenderState, PompompurinModel> {

    private final ItemModelResolver itemModelResolver;

    private static final float SHADOW_RADIUS = 0.35F;


    public PompompurinRenderer(EntityRendererProvider.Context context) {
        super(context, new PompompurinModel(context.bakeLayer(PompompurinModel.LAYER_LOCATION)), SHADOW_RADIUS);
        this.itemModelResolver = context.getItemModelResolver();
        this.addLayer(new PompompurinVariantLayer(this));   // 개체 별 색상 레이어
        this.addLayer(new PompompurinHurtOverlayLayer(this)); // 피격/수면 오버레이 레이어
        this.addLayer(new PompompurinHatLayer(this));       // 모자 아이템 전용 레이어
    }

    @Override
    public PompompurinRenderState createRenderState() {
        return new PompompurinRenderState();
    }


    @Override
    protected boolean shouldShowName(PompompurinEntity livingEntity, double distanceToCameraSq) {
        if (livingEntity.getCustomName() != null) return super.shouldShowName(livingEntity, distanceToCameraSq);
        else return false;
    }

    @Override
    public void extractRenderState(PompompurinEntity livingEntity, PompompurinRenderState state, float partialTick) {
        // hurtTicks keeps the raw hurtTime countdown, while hurt is only hurtTime > 0; the overlay
        // layer reads the flag.
        state.hurtTicks = livingEntity.hurtTime;
        state.hurt = livingEntity.hurtTime > 0;
        state.sleeping = livingEntity.isSleeping();
        state.variant = livingEntity.getVariant();
        state.riding = livingEntity.isPassenger();

        float dayTime = livingEntity.level().getOverworldClockTime() % 24000.0F;
        // The ear angle is 30 × (1 + cos) degrees, stored in radians. Clock 0 gives cos 1 and 60
        // degrees, 6000 gives 30 degrees, and 12000 gives cos -1 and 0 degrees.
        state.earUpperAngle = (float) (30.0 * (1.0 + Math.cos(dayTime / 24000.0f *2.0 * Math.PI)) * (Math.PI/180.0));

        state.healthRatio = livingEntity.getHealth() / livingEntity.getMaxHealth();

        // The superclass extraction fills the shared fields the layers read, such as isInvisible
        // and outlineColor.
        super.extractRenderState(livingEntity, state, partialTick);
        copyAnimationState(state.idleAnimationState, livingEntity.idleAnimationState);
        copyAnimationState(state.walkAnimationState, livingEntity.walkAnimationState);
        copyAnimationState(state.attackAnimationState, livingEntity.attackAnimationState);
        copyAnimationState(state.happyAnimationState, livingEntity.happyAnimationState);

        ItemStack hatStack = livingEntity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hatStack;
        // The item is resolved with ItemDisplayContext.NONE, so no display-context transform is
        // applied; the hat layer places it itself through the head and hat poses.
        this.itemModelResolver.updateForLiving(state.hatItemState, hatStack, ItemDisplayContext.NONE, livingEntity);
    }

    /**
     * The same copy-then-stop rule holds for all four animations: a source that isn't started
     * leaves the target stopped.
     */
    private void copyAnimationState(AnimationState target, AnimationState source) {
        target.copyFrom(source);
        if (!source.isStarted()) {
            target.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(PompompurinRenderState renderState) {
        // This relies on variant having been set in extractRenderState; the base texture is the
        // variant's asset path.
        return renderState.variant.value().modelAndTexture().asset().texturePath();
    }
}
