/*
 * Cinnamoroll's model adds two ear boxes to the shared friend mesh's head and rolls them each
 * frame. createBodyLayer builds the mesh with the ears, and the constructor looks them up by name
 * under this.head and bakes five clips. setupAnim applies poseFriend, then the ear roll, then
 * every clip in turn.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

/**
 * Client model for Cinnamoroll: plain boxes per named part (placeholder art). The long ears
 * droop by the render state's earLowerAngle.
 */
public class CinnamorollModel extends CnmFriendModel<CinnamorollRenderState> {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "cinnamoroll"), "main");

    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation walkAnimation;
    private final KeyframeAnimation flyAnimation;
    private final KeyframeAnimation attackAnimation;
    private final KeyframeAnimation specialAttackAnimation;

    private final ModelPart leftEar;
    private final ModelPart rightEar;

    public CinnamorollModel(ModelPart root) {
        super(root);
        // These names must match the children added in createBodyLayer.
        this.leftEar = this.head.getChild("left_ear");
        this.rightEar = this.head.getChild("right_ear");
        this.idleAnimation = CnmCommonAnimations.IDLE.bake(root);
        this.walkAnimation = CnmCommonAnimations.WALK.bake(root);
        this.flyAnimation = CnmCommonAnimations.FLY.bake(root);
        this.attackAnimation = CinnamorollAnimations.ATTACK.bake(root);
        this.specialAttackAnimation = CinnamorollAnimations.SPECIAL_ATTACK.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = createFriendMesh();
        PartDefinition head = headOf(meshdefinition);
        // 耳朵挂在头两侧，角度由 setupAnim 设置
        head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(40, 0).addBox(0.0F, -1.0F, -2.0F, 7.0F, 1.0F, 4.0F), PartPose.offset(5.0F, -7.0F, 0.0F));
        // Mirrors the left ear: the box runs from -7 to 0 with its pivot at x -5, and mirror()
        // flips the shared 40,0 texture region. mirror(false) turns flipping off again for any
        // later cubes.
        head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(40, 0).mirror().addBox(-7.0F, -1.0F, -2.0F, 7.0F, 1.0F, 4.0F).mirror(false), PartPose.offset(-5.0F, -7.0F, 0.0F));
        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    @Override
    public void setupAnim(CinnamorollRenderState state) {
        poseFriend(state, state.riding);
        // The ears take opposite signs of the same angle, so they roll as mirror images; an angle
        // of 0 leaves both level.
        this.leftEar.zRot = state.earLowerAngle;
        this.rightEar.zRot = -state.earLowerAngle;
        // A clip whose state is stopped adds nothing, so all of them can be applied in turn.
        this.idleAnimation.apply(state.idleAnimationState, state.ageInTicks);
        this.walkAnimation.apply(state.walkAnimationState, state.ageInTicks);
        this.flyAnimation.apply(state.flyAnimationState, state.ageInTicks);
        this.attackAnimation.apply(state.attackAnimationState, state.ageInTicks);
        this.specialAttackAnimation.apply(state.specialAttackAnimationState, state.ageInTicks);
    }
}
