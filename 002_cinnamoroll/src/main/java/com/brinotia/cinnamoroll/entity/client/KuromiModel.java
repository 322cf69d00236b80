package com.brinotia.cinnamoroll.entity.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

/**
 * Client model for Kuromi: plain boxes per named part (placeholder art). applyRightArmChain
 * gives KuromiHeldItemLayer the right arm's space for the held weapon.
 */
public class KuromiModel extends EntityModel<KuromiRenderState> implements HatWearer {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "kuromi"), "main");

    /** Head top above the head pivot, in model pixels; the hat sits there. */
    private static final float HAT_SEAT_PX = 10.0F;

    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation walkAnimation;
    private final KeyframeAnimation attackAnimation;
    private final KeyframeAnimation specialAttackAnimation;

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    /**
     * Every name here must match one given in createBodyLayer. The clips are baked once, against
     * the whole root, so their bone names must exist in this tree too.
     */
    public KuromiModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = this.body.getChild("head");
        this.rightArm = this.body.getChild("right_arm");
        this.leftLeg = this.body.getChild("left_leg");
        this.rightLeg = this.body.getChild("right_leg");

        this.idleAnimation = CnmCommonAnimations.IDLE.bake(root);
        this.walkAnimation = CnmCommonAnimations.WALK.bake(root);
        this.attackAnimation = CnmCommonAnimations.ATTACK.bake(root);
        this.specialAttackAnimation = KuromiAnimations.SPECIAL_ATTACK.bake(root);
    }

    /**
     * body sits at the feet (y 24) and carries every other part, so moving it moves the whole
     * figure. head is a direct child of body, which is what applyHeadTransform relies on.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 20).addBox(-4.0F, -10.0F, -3.0F, 8.0F, 8.0F, 6.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -10.0F, -5.0F, 10.0F, 10.0F, 10.0F), PartPose.offset(0.0F, -10.0F, 0.0F));

        body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(28, 20).addBox(0.0F, 0.0F, -1.0F, 2.0F, 5.0F, 2.0F), PartPose.offset(4.0F, -9.0F, 0.0F));
        body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(28, 20).mirror().addBox(-2.0F, 0.0F, -1.0F, 2.0F, 5.0F, 2.0F).mirror(false), PartPose.offset(-4.0F, -9.0F, 0.0F));

        body.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 34).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 2.0F, 3.0F), PartPose.offset(2.0F, -2.0F, 0.0F));
        body.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 34).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 2.0F, 3.0F).mirror(false), PartPose.offset(-2.0F, -2.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    @Override
    public void setupAnim(KuromiRenderState state) {
        // Resets every part first; the clips below add onto the reset pose.
        super.setupAnim(state);
        this.head.yRot = state.yRot * Mth.DEG_TO_RAD;
        this.head.xRot = state.xRot * Mth.DEG_TO_RAD;
        // 坐下（骑乘或坐凳子）时双腿前伸
        if (state.riding) {
            this.leftLeg.xRot = -Mth.HALF_PI;
            this.rightLeg.xRot = -Mth.HALF_PI;
        }
        // A clip whose state is stopped adds nothing, so all of them can be applied in turn.
        this.idleAnimation.apply(state.idleAnimationState, state.ageInTicks);
        this.walkAnimation.apply(state.walkAnimationState, state.ageInTicks);
        this.attackAnimation.apply(state.attackAnimationState, state.ageInTicks);
        this.specialAttackAnimation.apply(state.specialAttackAnimationState, state.ageInTicks);
    }

    @Override
    public ModelPart getHatRoot() {
        return this.body;
    }

    @Override
    public ModelPart getHeadPart() {
        return this.head;
    }

    @Override
    public float hatSeatPx() {
        return HAT_SEAT_PX;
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
