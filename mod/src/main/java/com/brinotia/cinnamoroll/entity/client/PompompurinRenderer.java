/*
 * Builds the Pompompurin render state and draws the variant texture with variant, hurt and hat
 * layers. Before the base extraction it stores hurt, sleep, variant and riding data, an ear angle
 * taken from the overworld clock, and the health ratio. After the base extraction it copies four
 * animations and resolves the head-slot item model.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.variant.PompompurinVariant;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class PompompurinRenderer extends LivingEntityRenderer<PompompurinEntity, PompompurinRenderState, PompompurinModel> {
    private final ItemModelResolver itemModelResolver;

    public PompompurinRenderer(EntityRendererProvider.Context context) {
        // 0.35 is the shadow radius passed to the base renderer.
        super(context, new PompompurinModel(context.bakeLayer(PompompurinModel.LAYER_LOCATION)), 0.35f);
        this.itemModelResolver = context.getItemModelResolver();
        this.addLayer(new PompompurinVariantLayer(this));
        this.addLayer(new PompompurinHurtOverlayLayer(this));
        this.addLayer(new CnmHatLayer<>(this));
    }

    @Override
    public PompompurinRenderState createRenderState() {
        return new PompompurinRenderState();
    }

    @Override
    protected boolean shouldShowName(PompompurinEntity entity, double distanceToCameraSq) {
        // A label appears only for named entities that also pass the base renderer's checks.
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(PompompurinEntity entity, PompompurinRenderState state, float partialTick) {
        state.hurtTicks = entity.hurtTime;
        // hurt is simply hurtTicks above zero, kept as its own flag for readers of the state.
        state.hurt = entity.hurtTime > 0;
        state.sleeping = entity.isSleeping();
        state.variant = entity.getVariant();
        state.riding = entity.isPassenger() || entity.cnm$isSitting();

        // Ear angle swings between 0 and 60 degrees over the overworld day cycle.
        float time = entity.level().getOverworldClockTime();
        // The clock time is wrapped into a single 24000-tick day.
        float dayTicks = time % 24000f;
        // Thirty times one plus the cosine of the day fraction gives degrees, which are then
        // converted to radians. Tick 0 gives 60 degrees (about 1.047), tick 6000 gives 30 (about
        // 0.524), and tick 12000 gives 0.
        state.earUpperAngle = (float) (30 * (1.0 + Math.cos((dayTicks / 24000f) * 2.0 * Math.PI)) * (Math.PI / 180f));
        // Health over max health, so 10 of 20 gives 0.5.
        state.healthRatio = entity.getHealth() / entity.getMaxHealth();

        super.extractRenderState(entity, state, partialTick);
        this.copyAnimationState(state.idleAnimationState, entity.idleAnimationState);
        this.copyAnimationState(state.walkAnimationState, entity.walkAnimationState);
        this.copyAnimationState(state.attackAnimationState, entity.attackAnimationState);
        this.copyAnimationState(state.happyAnimationState, entity.happyAnimationState);

        ItemStack hat = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hat;
        this.itemModelResolver.updateForLiving(state.hatItemState, hat, ItemDisplayContext.NONE, entity);
    }

    /**
     * A source that has not started stops the target too, so no animation plays that the entity
     * has not begun.
     */
    private void copyAnimationState(AnimationState targetState, AnimationState sourceState) {
        targetState.copyFrom(sourceState);
        if (!sourceState.isStarted()) {
            targetState.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(PompompurinRenderState state) {
        return state.variant.value().modelAndTexture().asset().texturePath();
    }
}
