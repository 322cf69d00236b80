/*
 * Builds Pompompurin's mesh from the shared friend mesh plus two ears on the head, and poses that
 * mesh each frame from a render state. The constructor finds the ear parts and bakes four clips
 * against the root. setupAnim sets the base pose first, then the ear angles, then applies every
 * clip in turn.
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
 * Client model for Pompompurin: plain boxes per named part (placeholder art). The ears tilt
 * by the render state's earUpperAngle.
 */
public class PompompurinModel extends CnmFriendModel<PompompurinRenderState> {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "pompompurin"), "main");

    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation walkAnimation;
    private final KeyframeAnimation attackAnimation;
    private final KeyframeAnimation happyAnimation;

    private final ModelPart leftEar;
    private final ModelPart rightEar;

    public PompompurinModel(ModelPart root) {
        super(root);
        // getChild throws when the part is missing, so these names must match the children
        // createBodyLayer adds to the head.
        this.leftEar = this.head.getChild("left_ear");
        this.rightEar = this.head.getChild("right_ear");
        this.idleAnimation = CnmCommonAnimations.IDLE.bake(root);
        this.walkAnimation = CnmCommonAnimations.WALK.bake(root);
        // Attack and happy come from PompompurinAnimations; idle and walk come from the shared
        // set.
        this.attackAnimation = PompompurinAnimations.ATTACK.bake(root);
        this.happyAnimation = PompompurinAnimations.HAPPY.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = createFriendMesh();
        PartDefinition head = headOf(meshdefinition);
        // 耳朵立在头顶，角度由 setupAnim 设置
        head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(40, 0).addBox(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F), PartPose.offset(3.0F, -10.0F, 0.0F));
        // Both ears use the same 2×5×2 box reaching from y -5 to 0, so each one turns about its
        // base at the pivot. mirror() flips the right ear's texture taken from the same 40,0
        // offset, and mirror(false) turns flipping off again for any later boxes.
        head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(40, 0).mirror().addBox(-1.0F, -5.0F, -1.0F, 2.0F, 5.0F, 2.0F).mirror(false), PartPose.offset(-3.0F, -10.0F, 0.0F));
        // 64×64 is the texture size the texOffs values above assume.
        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    @Override
    public void setupAnim(PompompurinRenderState state) {
        poseFriend(state, state.riding);
        // The two ears get opposite signs so they mirror each other: with earUpperAngle 0.5 the
        // left ear gets zRot 0.5 and the right ear -0.5.
        this.leftEar.zRot = state.earUpperAngle;
        this.rightEar.zRot = -state.earUpperAngle;
        // A clip whose state is stopped adds nothing, so all of them can be applied in turn.
        this.idleAnimation.apply(state.idleAnimationState, state.ageInTicks);
        this.walkAnimation.apply(state.walkAnimationState, state.ageInTicks);
        this.attackAnimation.apply(state.attackAnimationState, state.ageInTicks);
        this.happyAnimation.apply(state.happyAnimationState, state.ageInTicks);
    }
}
