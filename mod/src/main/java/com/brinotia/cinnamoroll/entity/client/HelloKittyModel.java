package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;

/**
 * Client model for Hello Kitty: plain boxes per named part (placeholder art).
 */
public class HelloKittyModel extends CnmFriendModel<HelloKittyRenderState> {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "hello_kitty"), "main");

    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation walkAnimation;

    public HelloKittyModel(ModelPart root) {
        super(root);
        this.idleAnimation = CnmCommonAnimations.IDLE.bake(root);
        this.walkAnimation = CnmCommonAnimations.WALK.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(createFriendMesh(), 64, 64);
    }

    @Override
    public void setupAnim(HelloKittyRenderState state) {
        poseFriend(state, state.riding);
        // A clip whose state is stopped adds nothing, so all of them can be applied in turn.
        this.idleAnimation.apply(state.idleAnimationState, state.ageInTicks);
        this.walkAnimation.apply(state.walkAnimationState, state.ageInTicks);
    }
}
