/*
 * Baku's model reuses CnmFriendModel's shared mesh. createBodyLayer wraps createFriendMesh in a
 * 64x64 texture layer, and the constructor bakes five clips against the same root. setupAnim first
 * poses the parts through poseFriend, then applies every clip using the render state's matching
 * animation state and age.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;

/**
 * Client model for Baku: plain boxes per named part (placeholder art).
 */
public class BakuModel extends CnmFriendModel<BakuRenderState> {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "baku"), "main");

    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation walkAnimation;
    private final KeyframeAnimation flyAnimation;
    private final KeyframeAnimation takeoffAnimation;
    private final KeyframeAnimation attackAnimation;

    /**
     * Baking binds each definition to this root's parts once, so setupAnim only has to apply the
     * clips each frame.
     */
    public BakuModel(ModelPart root) {
        super(root);
        this.idleAnimation = CnmCommonAnimations.IDLE.bake(root);
        this.walkAnimation = CnmCommonAnimations.WALK.bake(root);
        this.flyAnimation = CnmCommonAnimations.FLY.bake(root);
        this.takeoffAnimation = BakuAnimations.GOFLY.bake(root);
        this.attackAnimation = BakuAnimations.ATTACK.bake(root);
    }

    /**
     * Baku adds no parts of its own beyond the shared friend mesh.
     */
    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(createFriendMesh(), 64, 64);
    }

    @Override
    public void setupAnim(BakuRenderState state) {
        // The base pose, which depends on riding, is set before any clip is applied.
        poseFriend(state, state.riding);
        // A clip whose state is stopped adds nothing, so all of them can be applied in turn.
        this.idleAnimation.apply(state.idleAnimationState, state.ageInTicks);
        this.walkAnimation.apply(state.walkAnimationState, state.ageInTicks);
        this.flyAnimation.apply(state.flyAnimationState, state.ageInTicks);
        this.takeoffAnimation.apply(state.takeoffAnimationState, state.ageInTicks);
        this.attackAnimation.apply(state.attackAnimationState, state.ageInTicks);
    }
}
