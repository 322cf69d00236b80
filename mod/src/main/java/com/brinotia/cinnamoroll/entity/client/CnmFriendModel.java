package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The skeleton every friend model shares (plain boxes, placeholder art): body at the feet carrying
 * head, arms and legs. The head follows the look, the legs stretch forward while sitting, and the
 * hat sits on the head.
 */
public abstract class CnmFriendModel<S extends CnmHatRenderState> extends EntityModel<S> implements HatWearer {
    /** Head top above the head pivot, in model pixels; the hat sits there. */
    private static final float HAT_SEAT_PX = 10.0F;

    protected final ModelPart body;
    protected final ModelPart head;
    protected final ModelPart leftLeg;
    protected final ModelPart rightLeg;

    /**
     * Every name here must match one given in createFriendMesh. The clips are baked once, against
     * the whole root, so their bone names must exist in this tree too.
     */
    protected CnmFriendModel(ModelPart root) {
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
    protected static MeshDefinition createFriendMesh() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 20).addBox(-4.0F, -10.0F, -3.0F, 8.0F, 8.0F, 6.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, -10.0F, -5.0F, 10.0F, 10.0F, 10.0F), PartPose.offset(0.0F, -10.0F, 0.0F));

        body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(28, 20).addBox(0.0F, 0.0F, -1.0F, 2.0F, 5.0F, 2.0F), PartPose.offset(4.0F, -9.0F, 0.0F));
        body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(28, 20).mirror().addBox(-2.0F, 0.0F, -1.0F, 2.0F, 5.0F, 2.0F).mirror(false), PartPose.offset(-4.0F, -9.0F, 0.0F));

        body.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 34).addBox(-1.5F, 0.0F, -1.5F, 3.0F, 2.0F, 3.0F), PartPose.offset(2.0F, -2.0F, 0.0F));
        body.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 34).mirror().addBox(-1.5F, 0.0F, -1.5F, 3.0F, 2.0F, 3.0F).mirror(false), PartPose.offset(-2.0F, -2.0F, 0.0F));

        return meshdefinition;
    }

    /** The head part of a friend mesh, for the models that hang ears on it. */
    protected static PartDefinition headOf(MeshDefinition mesh) {
        return mesh.getRoot().getChild("body").getChild("head");
    }

    /**
     * Resets every part, turns the head to the look and, while sitting, stretches the legs
     * forward. The model's clips then add onto this pose.
     */
    protected void poseFriend(S state, boolean riding) {
        super.setupAnim(state);
        this.head.yRot = state.yRot * Mth.DEG_TO_RAD;
        this.head.xRot = state.xRot * Mth.DEG_TO_RAD;
        // 坐下（骑乘或坐凳子）时双腿前伸
        if (riding) {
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
