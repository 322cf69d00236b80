package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;

/**
 * Client model for Pochacco: plain boxes per named part (placeholder art).
 */
public class PochaccoModel extends CnmFriendModel<PochaccoRenderState> {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pochacco"), "main");

    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation walkAnimation;
    private final KeyframeAnimation attackAnimation;

    public PochaccoModel(ModelPart root) {
        super(root);
        this.idleAnimation = CnmCommonAnimations.IDLE.bake(root);
        this.walkAnimation = CnmCommonAnimations.WALK.bake(root);
        this.attackAnimation = CnmCommonAnimations.ATTACK.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(createFriendMesh(), 64, 64);
    }

    @Override
    public void setupAnim(PochaccoRenderState state) {
        poseFriend(state, state.riding);
        // A clip whose state is stopped adds nothing, so all of them can be applied in turn.
        this.idleAnimation.apply(state.idleAnimationState, state.ageInTicks);
        this.walkAnimation.apply(state.walkAnimationState, state.ageInTicks);
        this.attackAnimation.apply(state.attackAnimationState, state.ageInTicks);
    }
}
