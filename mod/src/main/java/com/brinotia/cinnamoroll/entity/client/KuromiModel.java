package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;

/**
 * Client model for Kuromi: plain boxes per named part (placeholder art). applyRightArmChain
 * gives KuromiHeldItemLayer the right arm's space for the held weapon.
 */
public class KuromiModel extends CnmFriendModel<KuromiRenderState> {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi"), "main");

    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation walkAnimation;
    private final KeyframeAnimation attackAnimation;
    private final KeyframeAnimation specialAttackAnimation;

    private final ModelPart rightArm;

    public KuromiModel(ModelPart root) {
        super(root);
        this.rightArm = this.body.getChild("right_arm");
        this.idleAnimation = CnmCommonAnimations.IDLE.bake(root);
        this.walkAnimation = CnmCommonAnimations.WALK.bake(root);
        this.attackAnimation = CnmCommonAnimations.ATTACK.bake(root);
        this.specialAttackAnimation = KuromiAnimations.SPECIAL_ATTACK.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(createFriendMesh(), 64, 64);
    }

    @Override
    public void setupAnim(KuromiRenderState state) {
        poseFriend(state, state.riding);
        // A clip whose state is stopped adds nothing, so all of them can be applied in turn.
        this.idleAnimation.apply(state.idleAnimationState, state.ageInTicks);
        this.walkAnimation.apply(state.walkAnimationState, state.ageInTicks);
        this.attackAnimation.apply(state.attackAnimationState, state.ageInTicks);
        this.specialAttackAnimation.apply(state.specialAttackAnimationState, state.ageInTicks);
    }

    /**
     * Moves the pose into the right arm's space: body first, then the arm, the same nesting as
     * the part tree.
     */
    public void applyRightArmChain(PoseStack pose) {
        this.body.translateAndRotate(pose);
        this.rightArm.translateAndRotate(pose);
    }
}
