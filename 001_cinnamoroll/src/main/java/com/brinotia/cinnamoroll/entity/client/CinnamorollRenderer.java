/*
 * Builds the Cinnamoroll entity's render state each frame and sets up its layered drawing.
 * extractRenderState copies the variant, the hurt and happy timers, the hat stack and five
 * animation states from the entity. It also derives an ear droop angle from the overworld clock,
 * then picks a facial expression that the expression layer turns into a texture. The base model
 * always uses one texture. The four layers added in the constructor then draw variant colouring,
 * expression, eyes and hat on top, in that order.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class CinnamorollRenderer extends LivingEntityRenderer<CinnamorollEntity, CinnamorollRenderState, CinnamorollModel> {
    private static final Identifier MAIN_TEXTURE = Identifier.fromNamespaceAndPath(
            "cinnamoroll_friends",
            "textures/entity/cinnamoroll/cinnamoroll.png"
    );
    private final ItemModelResolver itemModelResolver;

    public CinnamorollRenderer(EntityRendererProvider.Context context) {
        super(context, new CinnamorollModel(context.bakeLayer(CinnamorollModel.LAYER_LOCATION)), 0.4f);
        this.itemModelResolver = context.getItemModelResolver();
        this.addLayer(new CinnamorollVariantLayer(this));
        this.addLayer(new CinnamorollExpressionLayer(this));
        this.addLayer(new CinnamorollEyesLayer(this));
        this.addLayer(new CinnamorollHatLayer(this));
    }

    @Override
    public CinnamorollRenderState createRenderState() {
        return new CinnamorollRenderState();
    }

    @Override
    protected boolean shouldShowName(CinnamorollEntity entity, double distanceToCameraSq) {
        // Unnamed entities never show a name tag, and named ones must still pass the base
        // renderer's checks.
        return entity.getCustomName() != null && super.shouldShowName(entity, distanceToCameraSq);
    }

    @Override
    public void extractRenderState(CinnamorollEntity entity, CinnamorollRenderState state, float partialTick) {
        state.variant = entity.getVariant();
        state.hurtTicks = entity.hurtTime;
        state.happyTicks = entity.getHappyTick();

        // 用世界时间驱动：耳朵下垂角从一天开始的 35° 线性减到第 12000 tick 的 0°，之后保持 0°
        float dayTime = entity.level().getOverworldClockTime() % 24000f;
        // Clamping t at 1 holds the angle at zero for the second half of the day. At day time
        // 6000, t is 0.5, so the angle is 17.5 degrees, about 0.305 radians.
        float t = Math.min(dayTime / 12000f, 1f);
        state.earLowerAngle = (float)(35.0 * (1.0 - t) * (Math.PI / 180.0));

        state.riding = entity.isPassenger();
        ItemStack hat = entity.getItemBySlot(EquipmentSlot.HEAD);
        state.hatItem = hat;
        // The head-slot stack is resolved into hatItemState here, so the hat layer only has to
        // submit it. An empty head slot leaves that state empty and no hat is drawn.
        this.itemModelResolver.updateForLiving(state.hatItemState, hat, ItemDisplayContext.NONE, entity);

        super.extractRenderState(entity, state, partialTick);

        // These copies must come before the expression is chosen, because pickExpression reads the
        // attack and special attack states.
        copyAnimationState(state.idleAnimationState, entity.idleAnimationState);
        copyAnimationState(state.walkAnimationState, entity.walkAnimationState);
        copyAnimationState(state.flyAnimationState, entity.flyAnimationState);
        copyAnimationState(state.attackAnimationState, entity.attackAnimationState);
        copyAnimationState(state.specialAttackAnimationState, entity.specialAttackAnimationState);

        if (entity.isSleeping()) {
            state.expression = CinnamorollRenderState.CinnamorollExpression.SLEEPING;
        } else {
            // Priority: HURT > SPECIAL > ANGRY > HAPPY > NORMAL
            state.expression = pickExpression(state);
        }
    }

    /**
     * Checks run in priority order and the first match wins, so an entity hurt during its special
     * attack shows HURT. Sleeping is handled by the caller before this is reached.
     */
    private static CinnamorollRenderState.CinnamorollExpression pickExpression(CinnamorollRenderState state) {
        // 受伤优先级最高，其次特殊攻击 > 普通攻击 > 开心 > 正常
        if (state.hurtTicks > 0) {
            return CinnamorollRenderState.CinnamorollExpression.HURT;
        }
        if (state.specialAttackAnimationState.isStarted()) {
            return CinnamorollRenderState.CinnamorollExpression.SPECIAL;
        }
        if (state.attackAnimationState.isStarted()) {
            return CinnamorollRenderState.CinnamorollExpression.ANGRY;
        }
        if (state.happyTicks > 0) {
            return CinnamorollRenderState.CinnamorollExpression.HAPPY;
        }
        return CinnamorollRenderState.CinnamorollExpression.NORMAL;
    }

    /**
     * After copying, the target is stopped whenever the source is not running, so isStarted on the
     * render state agrees with the entity.
     */
    private void copyAnimationState(AnimationState target, AnimationState source) {
        target.copyFrom(source);
        if (!source.isStarted()) {
            target.stop();
        }
    }

    @Override
    public Identifier getTextureLocation(CinnamorollRenderState state) {
        // Every variant shares this base texture; per-variant looks come from the variant layer.
        return MAIN_TEXTURE;
    }
}
