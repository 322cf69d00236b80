package com.brinotia.cinnamoroll.entity.client;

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
 * Client model for Keroppi: plain boxes per named part (placeholder art). Keroppi has no
 * animation states, so only the head turn and the sitting pose are set.
 */
public class KeroppiModel extends EntityModel<KeroppiRenderState> implements HatWearer {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "keroppi"), "main");

    /** Head top above the head pivot, in model pixels; the hat sits there. */
    private static final float HAT_SEAT_PX = 10.0F;

    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    /**
     * Every name here must match one given in createBodyLayer. The clips are baked once, against
     * the whole root, so their bone names must exist in this tree too.
     */
    public KeroppiModel(ModelPart root) {
        super(root);
        this.body = root.getChild("body");
        this.head = this.body.getChild("head");
        this.leftLeg = this.body.getChild("left_leg");
        this.rightLeg = this.body.getChild("right_leg");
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
    public void setupAnim(KeroppiRenderState state) {
        // Resets every part first; the clips below add onto the reset pose.
        super.setupAnim(state);
        this.head.yRot = state.yRot * Mth.DEG_TO_RAD;
        this.head.xRot = state.xRot * Mth.DEG_TO_RAD;
        // 坐下（骑乘或坐凳子）时双腿前伸
        if (state.riding) {
            this.leftLeg.xRot = -Mth.HALF_PI;
            this.rightLeg.xRot = -Mth.HALF_PI;
        }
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
}
