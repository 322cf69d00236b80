/*
 * Builds the bone tree and texture layout for a Minecraft entity model, then poses that tree each
 * frame from a render state. createBodyLayer defines the parts on a 128x128 texture: a root with
 * upper and lower halves, arms ending in paws made of thin cubes, and legs ending in feet made of
 * thin cubes. The constructor fetches the same parts by name and bakes eleven keyframe animations
 * against the root. setupAnim resets the pose, then either holds a fixed resting pose or plays at
 * most one started animation chosen by a fixed priority. It then adds a yaw turn to the bellyupper
 * part. The part names in the constructor and in createBodyLayer must stay identical, because
 * every lookup is by string.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

public class HalloweenMonsterModel extends EntityModel<HalloweenMonsterRenderState> {

    /**
     * Names this model's layer by namespace, path and the layer name main; the geometry that goes
     * with the key comes from createBodyLayer.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("cinnamoroll_friends", "halloweenmonster"),
        "main"
    );

    /**
     * Each animation is baked once per model instance against the root part, so applying it later
     * only writes transforms into parts that already exist.
     */
    private final KeyframeAnimation fastWalkAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation torootAnimation;
    private final KeyframeAnimation restdownAnimation;
    private final KeyframeAnimation standupAnimation;
    private final KeyframeAnimation attack1Animation;
    private final KeyframeAnimation attack2Animation;
    private final KeyframeAnimation attack3Animation;
    private final KeyframeAnimation attack4Animation;
    private final KeyframeAnimation attack5Animation;
    private final KeyframeAnimation clamedAnimation;

    /**
     * Handles to parts of the tree that createBodyLayer builds; among them only bellyupper is
     * changed directly in this class, and the baked animations reach parts through the root
     * instead.
     */
    private final ModelPart Root;
    private final ModelPart Mallbody;
    private final ModelPart AllBody;
    private final ModelPart upper;
    private final ModelPart upperbody;
    private final ModelPart bellyupper;
    private final ModelPart vert;
    private final ModelPart Allhead;
    private final ModelPart arms;
    private final ModelPart LeftArm;
    private final ModelPart LeftForeArm;
    private final ModelPart LeftHand;
    private final ModelPart leftpaw;
    private final ModelPart RightArm;
    private final ModelPart RightForeArm;
    private final ModelPart RightHand;
    private final ModelPart rightpaw;
    private final ModelPart back;
    private final ModelPart belly2;
    private final ModelPart belly;
    private final ModelPart belly3;
    private final ModelPart lower;
    private final ModelPart hiip;
    private final ModelPart LeftLeg;
    private final ModelPart LeftLowwerLeg;
    private final ModelPart leftfeet;
    private final ModelPart RightLeg;
    private final ModelPart RightLowerLeg;
    private final ModelPart rightfeet;
    private final ModelPart tail;

    /**
     * Walks the part tree from the top, always asking the parent that createBodyLayer attached
     * each part to. For example, Allhead, arms and back are children of vert, and belly2, belly
     * and belly3 are children of bellyupper, so moving a part in the layer means changing its
     * lookup here too. The animations are baked only after all parts are fetched.
     */
    public HalloweenMonsterModel(ModelPart root) {
        super(root);
        // The argument is the mesh root; the part called Root is its single named child and
        // carries the whole body.
        this.Root = root.getChild("Root");
        this.Mallbody = Root.getChild("Mallbody");
        this.AllBody = Mallbody.getChild("AllBody");
        this.upper = AllBody.getChild("upper");
        this.upperbody = upper.getChild("upperbody");
        this.bellyupper = upperbody.getChild("bellyupper");
        this.vert = bellyupper.getChild("vert");
        this.Allhead = vert.getChild("Allhead");
        this.arms = vert.getChild("arms");
        this.LeftArm = arms.getChild("LeftArm");
        this.LeftForeArm = LeftArm.getChild("LeftForeArm");
        this.LeftHand = LeftForeArm.getChild("LeftHand");
        this.leftpaw = LeftHand.getChild("leftpaw");
        this.RightArm = arms.getChild("RightArm");
        this.RightForeArm = RightArm.getChild("RightForeArm");
        this.RightHand = RightForeArm.getChild("RightHand");
        this.rightpaw = RightHand.getChild("rightpaw");
        this.back = vert.getChild("back");
        this.belly2 = bellyupper.getChild("belly2");
        this.belly = bellyupper.getChild("belly");
        this.belly3 = bellyupper.getChild("belly3");
        this.lower = AllBody.getChild("lower");
        this.hiip = lower.getChild("hiip");
        this.LeftLeg = hiip.getChild("LeftLeg");
        this.LeftLowwerLeg = LeftLeg.getChild("LeftLowwerLeg");
        this.leftfeet = LeftLowwerLeg.getChild("leftfeet");
        this.RightLeg = hiip.getChild("RightLeg");
        this.RightLowerLeg = RightLeg.getChild("RightLowerLeg");
        this.rightfeet = RightLowerLeg.getChild("rightfeet");
        this.tail = lower.getChild("tail");
        // bake binds each animation definition's channels to parts of this tree by bone name, so a
        // renamed part would no longer receive its keyframes.
        this.fastWalkAnimation = HalloweenMonsterAnimations.FASTWALK.bake(root);
        this.idleAnimation = HalloweenMonsterAnimations.IDLE.bake(root);
        this.torootAnimation = HalloweenMonsterAnimations.TOROOT.bake(root);
        this.restdownAnimation = HalloweenMonsterAnimations.RESTDOWN.bake(root);
        this.standupAnimation = HalloweenMonsterAnimations.STANDUP.bake(root);
        this.attack1Animation = HalloweenMonsterAnimations.ROOTATTACT1.bake(root);
        this.attack2Animation = HalloweenMonsterAnimations.ROOTATTACT2.bake(root);
        this.attack3Animation = HalloweenMonsterAnimations.ROOTATTACT3.bake(root);
        this.attack4Animation = HalloweenMonsterAnimations.ROOTATTACT4.bake(root);
        this.attack5Animation = HalloweenMonsterAnimations.ROOTATTACT5SUMMONFANG.bake(root);
        this.clamedAnimation = HalloweenMonsterAnimations.CLAMED.bake(root);
    }

    /**
     * Parts made with an empty CubeListBuilder hold no geometry and act only as pivots; the
     * children ending in _r1 or cube_r carry the actual boxes with a fixed tilt, so animating the
     * pivot never loses that tilt. Every offset is relative to the parent, with y growing
     * downward. For example, Allhead's pivot sits at 23 - 14 + 0 + 0 - 1 - 20 = -12 on y, summed
     * along Root, upper, upperbody, bellyupper, vert and Allhead.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();

        // Every other part hangs off this offset, so changing y = 23 here shifts the whole model
        // at once.
        PartDefinition Root = partDefinition.addOrReplaceChild("Root", CubeListBuilder.create(), PartPose.offset(0.0F, 23.0F, 0.0F));

        PartDefinition Mallbody = Root.addOrReplaceChild("Mallbody", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        PartDefinition AllBody = Mallbody.addOrReplaceChild("AllBody", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        // upper and lower split AllBody into two branches at y = 9 and y = 10 in mesh space, so
        // the torso can be animated apart from the hips and legs.
        PartDefinition upper = AllBody.addOrReplaceChild("upper", CubeListBuilder.create(), PartPose.offset(0.0F, -14.0F, 0.0F));

        PartDefinition upperbody = upper.addOrReplaceChild("upperbody", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        PartDefinition bellyupper = upperbody.addOrReplaceChild("bellyupper", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        PartDefinition vert = bellyupper.addOrReplaceChild("vert", CubeListBuilder.create(), PartPose.offset(0.0F, -1.0F, 1.0F));

        // A negative CubeDeformation shrinks the box on every side while keeping its texture area,
        // so this 6x9x4 box draws as 5x8x3.
        vert.addOrReplaceChild("chest_r1", CubeListBuilder.create().texOffs(4, 15).addBox(-3.0F, -7.0F, -1.0F, 6.0F, 9.0F, 4.0F, new CubeDeformation(-0.5F)), PartPose.offsetAndRotation(0.0F, -8.3F, -0.4F, 0.0873F, 0.0F, 0.0F));

        vert.addOrReplaceChild("verts_r1", CubeListBuilder.create().texOffs(40, 0).addBox(-5.0F, -4.0F, -1.0F, 8.0F, 6.0F, 5.0F, new CubeDeformation(-0.6F)), PartPose.offsetAndRotation(1.0F, -3.9F, 0.0F, 0.2182F, 0.0F, 0.0F));

        PartDefinition Allhead = vert.addOrReplaceChild("Allhead", CubeListBuilder.create(), PartPose.offset(-1.0F, -20.0F, 0.0F));

        Allhead.addOrReplaceChild("head_r1", CubeListBuilder.create().texOffs(28, 27).addBox(-3.0F, -9.0152F, -1.1736F, 6.0F, 10.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 4.0F, -0.8665F, 0.1745F, 0.0F, 0.0F));

        // This is a second head box with the same size as head_r1 but grown by 0.7 per side, to
        // about 7.4x11.4x6.4, so it encloses the first as a shell. mirror() flips its texture, and
        // mirror(false) turns mirroring off again for any later box in the same builder.
        Allhead.addOrReplaceChild("head1_r1", CubeListBuilder.create().texOffs(28, 12).mirror().addBox(-3.0F, -10.0F, -1.0F, 6.0F, 10.0F, 5.0F, new CubeDeformation(0.7F)).mirror(false), PartPose.offsetAndRotation(1.0F, 4.9012F, -0.8665F, 0.1745F, 0.0F, 0.0F));

        // The arms pivot is tilted by -0.2618 rad, about -15 degrees, around x, so both arms lean
        // together and animations rotate them from that base.
        PartDefinition arms = vert.addOrReplaceChild("arms", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -16.0F, 1.0F, -0.2618F, 0.0F, 0.0F));

        // LeftArm and RightArm are mirror images: the x offset is negated, and the y and z
        // rotations change sign, for example 0.2182 against -0.2182 on y.
        PartDefinition LeftArm = arms.addOrReplaceChild("LeftArm", CubeListBuilder.create(), PartPose.offsetAndRotation(4.725F, 1.1156F, 0.6387F, 0.2182F, 0.2182F, -0.0873F));

        LeftArm.addOrReplaceChild("leftarmupper_r1", CubeListBuilder.create().texOffs(26, 44).addBox(-3.4479F, -3.5633F, 1.866F, 4.0F, 7.0F, 4.0F, new CubeDeformation(-0.625F)), PartPose.offsetAndRotation(3.2901F, 0.3571F, -3.4812F, 0.0345F, -0.0429F, -0.3876F));

        // The forearm carries its own 2x9x2 box and is tilted -0.5236 rad, about -30 degrees, on
        // x, which bends the elbow in the rest pose.
        PartDefinition LeftForeArm = LeftArm.addOrReplaceChild("LeftForeArm", CubeListBuilder.create().texOffs(60, 13).addBox(-1.25F, -2.7441F, -1.7946F, 2.0F, 9.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.2651F, 5.1821F, -0.4812F, -0.5236F, 0.0F, 0.0F));

        PartDefinition LeftHand = LeftForeArm.addOrReplaceChild("LeftHand", CubeListBuilder.create(), PartPose.offset(-0.5F, 6.7559F, -0.0446F));

        LeftHand.addOrReplaceChild("lefthand_r1", CubeListBuilder.create().texOffs(0, 70).addBox(-2.0176F, 1.5F, -1.134F, 3.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(0.95F, -2.55F, -1.575F, 0.524F, -0.0378F, -0.0218F));

        PartDefinition leftpaw = LeftHand.addOrReplaceChild("leftpaw", CubeListBuilder.create(), PartPose.offsetAndRotation(1.0F, 1.0F, -1.0F, 0.6981F, 0.0F, 0.0F));

        // Each paw is built from nine 1x5x1 spikes that all read the same 1x5x1 texture patch at
        // (0, 74); only their pose differs.
        leftpaw.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(0, 74).addBox(0.0F, -6.9924F, -0.8257F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 9.0551F, 2.707F, 0.0873F, 0.0F, 0.0F));

        leftpaw.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(0, 74).addBox(0.9914F, -4.8695F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 7.0551F, 1.707F, 0.0F, 0.0F, -0.1309F));

        leftpaw.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(0, 74).addBox(0.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 6.3532F, 0.7786F, 0.0873F, 0.0F, 0.0F));

        leftpaw.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(0, 74).addBox(0.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.0F, 5.3532F, 1.7786F, 0.0F, 0.0F, 0.1309F));

        leftpaw.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(0, 74).addBox(0.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 6.3532F, -0.2214F, -0.2618F, 0.0F, -0.1745F));

        leftpaw.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(0, 74).addBox(0.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 5.1835F, 2.5647F, 0.0F, 0.0F, -0.1309F));

        leftpaw.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(0, 74).addBox(0.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 5.1835F, 2.5647F, 0.0873F, 0.0F, 0.0F));

        leftpaw.addOrReplaceChild("cube_r8", CubeListBuilder.create().texOffs(0, 74).addBox(-0.6526F, -0.0428F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 0.1835F, 0.5647F, 0.0F, 0.0F, -0.2618F));

        leftpaw.addOrReplaceChild("cube_r9", CubeListBuilder.create().texOffs(0, 74).addBox(0.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.0F, 5.1835F, 1.5647F, 0.0F, 0.0F, 0.1309F));

        // The right arm repeats the left arm with x and the side-dependent angles negated, for
        // example offset -4.725 against 4.725.
        PartDefinition RightArm = arms.addOrReplaceChild("RightArm", CubeListBuilder.create(), PartPose.offsetAndRotation(-4.725F, 1.1156F, 0.6387F, 0.2182F, -0.2182F, 0.0873F));

        RightArm.addOrReplaceChild("rightarmupper_r1", CubeListBuilder.create().texOffs(46, 42).addBox(-0.5521F, -3.5633F, 1.866F, 4.0F, 7.0F, 4.0F, new CubeDeformation(-0.625F)), PartPose.offsetAndRotation(-3.2901F, 0.3571F, -3.4812F, 0.0345F, 0.0429F, 0.3876F));

        PartDefinition RightForeArm = RightArm.addOrReplaceChild("RightForeArm", CubeListBuilder.create().texOffs(68, 13).addBox(-0.75F, -2.7441F, -1.7946F, 2.0F, 9.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.2651F, 5.1821F, -0.4812F, -0.5236F, 0.0F, 0.0F));

        PartDefinition RightHand = RightForeArm.addOrReplaceChild("RightHand", CubeListBuilder.create(), PartPose.offset(0.5F, 6.7559F, -0.0446F));

        RightHand.addOrReplaceChild("righthand_r1", CubeListBuilder.create().texOffs(10, 70).addBox(-0.9824F, 1.5F, -1.134F, 3.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-0.95F, -2.55F, -1.575F, 0.524F, 0.0378F, 0.0218F));

        PartDefinition rightpaw = RightHand.addOrReplaceChild("rightpaw", CubeListBuilder.create(), PartPose.offsetAndRotation(-1.0F, 1.0F, -1.0F, 0.6981F, 0.0F, 0.0F));

        // These right-paw spikes use mirror() so the shared (0, 74) patch is flipped to match the
        // left side, and mirror(false) resets the flag after each box.
        rightpaw.addOrReplaceChild("cube_r10", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-1.0F, 6.3532F, -0.2214F, -0.2618F, 0.0F, 0.1745F));

        rightpaw.addOrReplaceChild("cube_r11", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.0F, -6.9924F, -0.8257F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(1.0F, 9.0551F, 2.707F, 0.0873F, 0.0F, 0.0F));

        rightpaw.addOrReplaceChild("cube_r12", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.0F, 5.3532F, 1.7786F, 0.0F, 0.0F, -0.1309F));

        rightpaw.addOrReplaceChild("cube_r13", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(1.0F, 5.1835F, 2.5647F, 0.0873F, 0.0F, 0.0F));

        rightpaw.addOrReplaceChild("cube_r14", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.0F, 5.1835F, 1.5647F, 0.0F, 0.0F, -0.1309F));

        rightpaw.addOrReplaceChild("cube_r15", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(1.0F, 5.1835F, 2.5647F, 0.0F, 0.0F, 0.1309F));

        rightpaw.addOrReplaceChild("cube_r16", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-0.3474F, -0.0428F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-1.0F, 0.1835F, 0.5647F, 0.0F, 0.0F, 0.2618F));

        rightpaw.addOrReplaceChild("cube_r17", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.9914F, -4.8695F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.0F, 7.0551F, 1.707F, 0.0F, 0.0F, 0.1309F));

        rightpaw.addOrReplaceChild("cube_r18", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.0F, 4.25F, 2.0F, 0.0F, 0.0F, -0.1309F));

        rightpaw.addOrReplaceChild("cube_r19", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-1.0F, -5.0F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(1.0F, 6.3532F, 0.7786F, 0.0873F, 0.0F, 0.0F));

        // back is an empty pivot under vert whose only box sits 12 units above it, so the back
        // plate turns with the torso.
        PartDefinition back = vert.addOrReplaceChild("back", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        back.addOrReplaceChild("back_r1", CubeListBuilder.create().texOffs(4, 0).addBox(-6.0F, -4.9999F, -2.0175F, 10.0F, 5.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, -11.9999F, 0.0F, -0.0175F, 0.0F, 0.0F));

        // belly2, belly and belly3 share the same box, texture patch (73, 21) and offset (0, 0,
        // 5), so they draw in the same place until something moves one of them.
        bellyupper.addOrReplaceChild("belly2", CubeListBuilder.create().texOffs(73, 21).addBox(-1.0F, -17.0F, -4.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 5.0F));

        bellyupper.addOrReplaceChild("belly", CubeListBuilder.create().texOffs(73, 21).addBox(-1.0F, -17.0F, -4.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 5.0F));

        bellyupper.addOrReplaceChild("belly3", CubeListBuilder.create().texOffs(73, 21).addBox(-1.0F, -17.0F, -4.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 5.0F));

        PartDefinition lower = AllBody.addOrReplaceChild("lower", CubeListBuilder.create(), PartPose.offset(0.0F, -13.0F, 0.0F));

        // hiip tilts -0.3054 rad, about -17.5 degrees, around x, and both legs inherit that tilt
        // as their starting angle.
        PartDefinition hiip = lower.addOrReplaceChild("hiip", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -6.0F, 2.0F, -0.3054F, 0.0F, 0.0F));

        PartDefinition LeftLeg = hiip.addOrReplaceChild("LeftLeg", CubeListBuilder.create(), PartPose.offset(3.25F, 3.2774F, 1.1975F));

        LeftLeg.addOrReplaceChild("leftlegupper_r1", CubeListBuilder.create().texOffs(22, 55).addBox(-2.2695F, -2.8285F, -2.1869F, 6.0F, 9.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.45F, -0.225F, -1.0F, -0.1062F, 0.0318F, -0.294F));

        // LeftLowwerLeg carries a 3x7x3 box of its own plus a rotated 2x7x2 child, so the shin is
        // drawn as two overlapping pieces that move as one.
        PartDefinition LeftLowwerLeg = LeftLeg.addOrReplaceChild("LeftLowwerLeg", CubeListBuilder.create().texOffs(50, 72).addBox(-2.0333F, 1.3231F, -1.3972F, 3.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 6.0F, 1.0F, 0.5614F, -0.2351F, 0.0316F));

        LeftLowwerLeg.addOrReplaceChild("leftleglower_r1", CubeListBuilder.create().texOffs(0, 45).addBox(-1.5F, -7.0F, -1.0F, 2.0F, 7.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.4417F, 2.1481F, 0.2778F, 0.0F, 0.1309F, -0.1745F));

        // The foot pivot sits about 9 units below the knee pivot and holds four 1x5x1 toe spikes
        // that reuse the paw texture patch.
        PartDefinition leftfeet = LeftLowwerLeg.addOrReplaceChild("leftfeet", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.2417F, 9.0231F, 0.8778F, -0.1745F, 0.0F, 0.0F));

        leftfeet.addOrReplaceChild("cube_r20", CubeListBuilder.create().texOffs(0, 74).addBox(-0.6526F, -0.0428F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.4819F, 0.4476F, -0.5211F, -0.48F, 0.0F, -0.1309F));

        leftfeet.addOrReplaceChild("cube_r21", CubeListBuilder.create().texOffs(0, 74).addBox(-0.6526F, -0.0428F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.4819F, 0.4476F, 0.4789F, -0.3665F, -0.3172F, -0.8134F));

        leftfeet.addOrReplaceChild("cube_r22", CubeListBuilder.create().texOffs(0, 74).addBox(-0.2491F, -0.8844F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.5181F, -0.5524F, 1.4789F, 0.6863F, 0.1396F, 0.4863F));

        leftfeet.addOrReplaceChild("cube_r23", CubeListBuilder.create().texOffs(0, 74).addBox(-0.2491F, -0.8844F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.4819F, 0.4476F, 1.4789F, 0.0F, 0.0F, -0.3054F));

        // The right leg mirrors the left: x offsets and the y and z angles are negated.
        PartDefinition RightLeg = hiip.addOrReplaceChild("RightLeg", CubeListBuilder.create(), PartPose.offset(-3.25F, 3.2774F, 1.1975F));

        RightLeg.addOrReplaceChild("rightlegupper_r1", CubeListBuilder.create().texOffs(46, 55).addBox(-3.7305F, -2.8285F, -2.1869F, 6.0F, 9.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.45F, -0.225F, -1.0F, -0.1062F, -0.0318F, 0.294F));

        PartDefinition RightLowerLeg = RightLeg.addOrReplaceChild("RightLowerLeg", CubeListBuilder.create().texOffs(38, 72).addBox(-0.9667F, 1.3231F, -1.3972F, 3.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 6.0F, 1.0F, 0.5614F, 0.2351F, -0.0316F));

        RightLowerLeg.addOrReplaceChild("rightleglower_r1", CubeListBuilder.create().texOffs(8, 45).addBox(-0.5F, -7.0F, -1.0F, 2.0F, 7.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.4417F, 2.1481F, 0.2778F, 0.0F, -0.1309F, 0.1745F));

        PartDefinition rightfeet = RightLowerLeg.addOrReplaceChild("rightfeet", CubeListBuilder.create(), PartPose.offsetAndRotation(0.2417F, 9.0231F, 0.8778F, -0.1745F, 0.0F, 0.0F));

        // The right toes flip the shared patch with mirror(), just as the right paw spikes do.
        rightfeet.addOrReplaceChild("cube_r24", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-0.7509F, -0.8844F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-0.4819F, 0.4476F, 1.4789F, 0.0F, 0.0F, 0.3054F));

        rightfeet.addOrReplaceChild("cube_r25", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-0.7509F, -0.8844F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.5181F, -0.5524F, 1.4789F, 0.6863F, -0.1396F, -0.4863F));

        rightfeet.addOrReplaceChild("cube_r26", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-0.3474F, -0.0428F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-1.4819F, 0.4476F, 0.4789F, -0.3665F, 0.3172F, 0.8134F));

        rightfeet.addOrReplaceChild("cube_r27", CubeListBuilder.create().texOffs(0, 74).mirror().addBox(-0.3474F, -0.0428F, -1.0F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-1.4819F, 0.4476F, -0.5211F, -0.48F, 0.0F, 0.1309F));

        // tail is an empty pivot with no boxes; it must still exist because the constructor
        // fetches it by name.
        lower.addOrReplaceChild("tail", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        // All texOffs values are pixel positions in this 128x128 texture; for example, the paw and
        // toe spikes read the patch at (0, 74).
        return LayerDefinition.create(meshDefinition, 128, 128);
    }

    /**
     * Poses the model for one frame. Resting wins outright. Otherwise the first started
     * AnimationState in a fixed order plays and every later one is ignored. Last, the yaw turn is
     * added to bellyupper.
     */
    @Override
    public void setupAnim(HalloweenMonsterRenderState state) {
        // The super call returns every part to its default pose first; this is what keeps the
        // later += on bellyupper.yRot from piling up over frames.
        super.setupAnim(state);

        // 趴下状态
        if (state.resting) {
            // applyStatic poses the model from the clamed animation without reading any
            // AnimationState's elapsed time, so the pose does not advance while resting.
            this.clamedAnimation.applyStatic();
            // The turn is still applied before returning, so the upper body keeps following the
            // entity even while resting.
            this.applyAimToUpperBody(state);
            return;
        }

        // 按优先级只播放一个动画
        if (state.standupAnimationState.isStarted()) {
            // apply works out how far into the animation to sample from ageInTicks and the time
            // the state recorded when it was started.
            this.standupAnimation.apply(state.standupAnimationState, state.ageInTicks);
        }
        else if (state.restdownAnimationState.isStarted()) {
            this.restdownAnimation.apply(state.restdownAnimationState, state.ageInTicks);
        }
        else if (state.torootAnimationState.isStarted()) {
            this.torootAnimation.apply(state.torootAnimationState, state.ageInTicks);
        }
        else if (state.attack1AnimationState.isStarted()) {
            this.attack1Animation.apply(state.attack1AnimationState, state.ageInTicks);
        }
        else if (state.attack2AnimationState.isStarted()) {
            this.attack2Animation.apply(state.attack2AnimationState, state.ageInTicks);
        }
        else if (state.attack3AnimationState.isStarted()) {
            this.attack3Animation.apply(state.attack3AnimationState, state.ageInTicks);
        }
        else if (state.attack4AnimationState.isStarted()) {
            this.attack4Animation.apply(state.attack4AnimationState, state.ageInTicks);
        }
        else if (state.attack5AnimationState.isStarted()) {
            this.attack5Animation.apply(state.attack5AnimationState, state.ageInTicks);
        }
        else if (state.walkAnimationState.isStarted()) {
            this.fastWalkAnimation.apply(state.walkAnimationState, state.ageInTicks);
        }
        else if (state.idleAnimationState.isStarted()) {
            this.idleAnimation.apply(state.idleAnimationState, state.ageInTicks);
        }

        // This runs after the animation, so the turn is added on top of whatever yRot the
        // animation gave bellyupper, not overwritten by it.
        this.applyAimToUpperBody(state);
    }

    /**
     * Converts the render state's yRot from degrees to radians and adds it, so 90 becomes π/2,
     * about 1.5708. Because vert, the head, the arms, the back and the belly parts all hang under
     * bellyupper, they turn together, while lower and the legs keep facing the model's own
     * direction.
     */
    private void applyAimToUpperBody(HalloweenMonsterRenderState state) {
        // 让 bellyupper 跟着实体 yRot（角度转弧度）同步旋转
        this.bellyupper.yRot += state.yRot * ((float) Math.PI / 180F);
    }

}
