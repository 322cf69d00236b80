/*
 * Builds the part tree and texture layout for the miss_greenwood model layer, then poses that tree
 * from a MissGreenwoodRenderState each time setupAnim runs. createBodyLayer describes every part,
 * pivot and cube. The constructor receives the baked root of that layer, looks up the named parts
 * it keeps, and bakes thirteen keyframe animations against the same root. setupAnim lets the base
 * class reset the pose, applies at most one started animation chosen by a fixed priority, and then
 * adds a clamped yaw to the vert part so the upper body and head turn. The part names in
 * createBodyLayer, the getChild chain and the baked animations must all agree.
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
import net.minecraft.util.Mth;

/**
 * The model is typed on MissGreenwoodRenderState, so setupAnim works from a per-frame state
 * snapshot: the started flags of its animation states, ageInTicks and yRot.
 */
public class MissGreenwoodModel extends EntityModel<MissGreenwoodRenderState> {
    /**
     * Pairs the namespace and path with the layer name "main". A root baked under any other layer
     * key would not carry the part names that the constructor looks up.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "miss_greenwood"), "main");
    /**
     * Bound, in degrees, on the yaw added to vert. At 40 the turn stays within about 0.698 radians
     * either side of whatever the animation set.
     */
    private static final float AIM_LIMIT_DEG = 40.0F;

    /**
     * These are baked once in the constructor and reused on every call. In setupAnim each one is
     * driven only by its matching AnimationState on the render state.
     */
    private final KeyframeAnimation standUpAnimation;
    private final KeyframeAnimation crawlDownAnimation;
    private final KeyframeAnimation crawlCrashAnimation;
    private final KeyframeAnimation jumpAttackAnimation;
    private final KeyframeAnimation crash4Animation;
    private final KeyframeAnimation roarAnimation;
    private final KeyframeAnimation catchAnimation;
    private final KeyframeAnimation throwAnimation;
    private final KeyframeAnimation eatAnimation;
    private final KeyframeAnimation crawlWalkAnimation;
    private final KeyframeAnimation crawlIdleAnimation;
    private final KeyframeAnimation standWalkAnimation;
    private final KeyframeAnimation standIdleAnimation;
    /**
     * These handles are resolved once in the constructor, so per-frame code can change rotations
     * without searching the tree again.
     */
    private final ModelPart Root;
    private final ModelPart Mallbody;
    private final ModelPart AllBody;
    private final ModelPart upper;
    private final ModelPart upperbody;
    private final ModelPart bellyupper;
    /**
     * vert is the part that applyAimToUpperBody turns.
     */
    private final ModelPart vert;//this upper torsu



    private final ModelPart Allhead;
    private final ModelPart mouth;
    private final ModelPart mouthup;

    private final ModelPart arms;
    private final ModelPart LeftArm;
    private final ModelPart LeftForeArm;
    private final ModelPart LeftHand;
    private final ModelPart leftpaw;
    private final ModelPart nailleft;
    private final ModelPart RightArm;
    private final ModelPart RightForeArm;
    private final ModelPart RightHand;
    private final ModelPart rightpaw;
    private final ModelPart nailright;
    private final ModelPart back;
    private final ModelPart belly;
    /**
     * lower sits beside upper under AllBody, so the legs and tail hanging from it never receive
     * the yaw added to vert.
     */
    private final ModelPart lower;
    private final ModelPart hiip;
    private final ModelPart LeftLeg;
    private final ModelPart LeftLowwerLeg;
    private final ModelPart leftfeet;
    private final ModelPart leftpawbehind;
    private final ModelPart RightLeg;
    private final ModelPart RightLowerLeg;
    private final ModelPart rightfeet;
    private final ModelPart rightpawbehind;
    private final ModelPart tail;

    /**
     * root is the baked form of createBodyLayer. Passing it to super lets the base model render it
     * and restore its default pose.
     */
    public MissGreenwoodModel(ModelPart root) {
        super(root);
        // Each lookup goes one level down the tree built in createBodyLayer. getChild throws when
        // a name is absent, so every string here must match createBodyLayer exactly, spelling
        // included, or construction fails.
        this.Root = root.getChild("Root");
        this.Mallbody = Root.getChild("Mallbody");
        this.AllBody = Mallbody.getChild("AllBody");
        this.upper = AllBody.getChild("upper");
        this.upperbody = upper.getChild("upperbody");
        this.bellyupper = upperbody.getChild("bellyupper");
        this.vert = bellyupper.getChild("vert");

        // Allhead, arms and back are children of vert, so any rotation added to vert carries the
        // head, both arms and the back with it.
        this.Allhead = vert.getChild("Allhead");
        this.mouth = Allhead.getChild("mouth");
        this.mouthup = mouth.getChild("mouthup");

        this.arms = vert.getChild("arms");
        this.LeftArm = arms.getChild("LeftArm");
        this.LeftForeArm = LeftArm.getChild("LeftForeArm");
        this.LeftHand = LeftForeArm.getChild("LeftHand");
        this.leftpaw = LeftHand.getChild("leftpaw");
        this.nailleft = leftpaw.getChild("nailleft");
        this.RightArm = arms.getChild("RightArm");
        this.RightForeArm = RightArm.getChild("RightForeArm");
        this.RightHand = RightForeArm.getChild("RightHand");
        this.rightpaw = RightHand.getChild("rightpaw");
        this.nailright = rightpaw.getChild("nailright");
        this.back = vert.getChild("back");
        // belly hangs from bellyupper rather than vert, so it keeps facing forward while the aim
        // yaw turns the parts above it.
        this.belly = bellyupper.getChild("belly");
        this.lower = AllBody.getChild("lower");
        this.hiip = lower.getChild("hiip");
        this.LeftLeg = hiip.getChild("LeftLeg");
        this.LeftLowwerLeg = LeftLeg.getChild("LeftLowwerLeg");
        this.leftfeet = LeftLowwerLeg.getChild("leftfeet");
        this.leftpawbehind = leftfeet.getChild("leftpawbehind");
        this.RightLeg = hiip.getChild("RightLeg");
        this.RightLowerLeg = RightLeg.getChild("RightLowerLeg");
        this.rightfeet = RightLowerLeg.getChild("rightfeet");
        this.rightpawbehind = rightfeet.getChild("rightpawbehind");
        this.tail = lower.getChild("tail");

        // bake binds each animation definition to parts of this same root. It runs once here
        // instead of on every frame, and an animation can only drive parts that exist in this
        // tree.
        this.standUpAnimation = MissGreenwoodAnimations.crawlstandup.bake(root);
        this.crawlDownAnimation = MissGreenwoodAnimations.standcrawldown.bake(root);
        this.crawlCrashAnimation = MissGreenwoodAnimations.crawlcrash.bake(root);
        this.jumpAttackAnimation = MissGreenwoodAnimations.crawljumpattact.bake(root);
        this.crash4Animation = MissGreenwoodAnimations.stand4crash.bake(root);
        this.roarAnimation = MissGreenwoodAnimations.standroar.bake(root);
        this.catchAnimation = MissGreenwoodAnimations.standcatch.bake(root);
        this.throwAnimation = MissGreenwoodAnimations.standthrow.bake(root);
        this.eatAnimation = MissGreenwoodAnimations.standeat.bake(root);
        this.crawlWalkAnimation = MissGreenwoodAnimations.crawlwalk.bake(root);
        this.crawlIdleAnimation = MissGreenwoodAnimations.crawlidle.bake(root);
        this.standWalkAnimation = MissGreenwoodAnimations.STANDWALK.bake(root);
        this.standIdleAnimation = MissGreenwoodAnimations.standidle.bake(root);
    }

    /**
     * Offsets are in model pixels relative to the parent's pivot, and rotations are in radians
     * applied on top of the parent's transform. Parts built from an empty CubeListBuilder draw
     * nothing and act only as pivots for their children.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Root's offset of 23 and Mallbody's offset of -3 put the body pivot at y 20. upper's
        // offset of -14 then puts the upper pivot at 23 - 3 + 0 - 14 = 6 in model space, where y
        // grows downward.
        PartDefinition Root = partdefinition.addOrReplaceChild("Root", CubeListBuilder.create(), PartPose.offset(0.0F, 23.0F, 0.0F));
        PartDefinition Mallbody = Root.addOrReplaceChild("Mallbody", CubeListBuilder.create(), PartPose.offset(0.0F, -3.0F, 0.0F));
        PartDefinition AllBody = Mallbody.addOrReplaceChild("AllBody", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
        PartDefinition upper = AllBody.addOrReplaceChild("upper", CubeListBuilder.create(), PartPose.offset(0.0F, -14.0F, 0.0F));
        PartDefinition upperbody = upper.addOrReplaceChild("upperbody", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
        PartDefinition bellyupper = upperbody.addOrReplaceChild("bellyupper", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
        // A deformation of -0.5 shrinks the box by 0.5 on every side while keeping the same
        // texture region, so this 8x7x4 box renders as 7x6x3.
        PartDefinition vert = bellyupper.addOrReplaceChild("vert", CubeListBuilder.create().texOffs(76, 0).addBox(-4.0F, -7.9F, -2.0F, 8.0F, 7.0F, 4.0F, new CubeDeformation(-0.5F)), PartPose.offset(0.0F, -1.0F, 1.0F));

        // verts_r1 is not kept in a field. It exists only to hold a cube tilted 0.0873 rad, about
        // 5 degrees, and it moves with vert.
        PartDefinition verts_r1 = vert.addOrReplaceChild("verts_r1", CubeListBuilder.create().texOffs(28, 65).addBox(-5.0F, -4.0F, -1.0F, 8.0F, 6.0F, 5.0F, new CubeDeformation(-0.6F))
                , PartPose.offsetAndRotation(1.0F, 2.1F, -1.0F, 0.0873F, 0.0F, 0.0F));

        // The head pivot sits 15 units above vert and is pitched 0.6545 rad, about 37.5 degrees.
        // The deformation of 1.5 inflates the 6x10x5 box to 9x13x8.
        PartDefinition Allhead = vert.addOrReplaceChild("Allhead", CubeListBuilder.create().texOffs(101, 67).addBox(-2.1F, -12.2393F, -0.1926F, 6.0F, 10.0F, 5.0F, new CubeDeformation(1.5F)), PartPose.offsetAndRotation(-1.0F, -15.0F, -3.0F, 0.6545F, 0.0F, 0.0F));

        // mirror() flips the texture of the next box, and mirror(false) turns flipping off again
        // for any later box on the builder. This part and furryleft_r2 share texOffs 46,86 and sit
        // at x -1.8 and 3.8, mirrored about x = 1 with opposite yaw and roll.
        PartDefinition furryright_r1 = Allhead.addOrReplaceChild("furryright_r1", CubeListBuilder.create().texOffs(46, 86).mirror().addBox(-5.2008F, -2.6526F, -0.7321F, 6.0F, 9.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-1.8F, -12.9393F, 1.9574F, -0.8902F, 0.2F, -0.636F));

        PartDefinition cube_r1 = Allhead.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(60, 33).addBox(-2.0F, -2.0F, 0.0F, 5.0F, 5.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.5F, -9.2393F, -3.2926F, 0.3927F, 0.0F, 0.0F));

        PartDefinition head_r1 = Allhead.addOrReplaceChild("head_r1", CubeListBuilder.create().texOffs(54, 71).addBox(0.0F, -10.0F, -1.0F, 6.0F, 10.0F, 5.0F, new CubeDeformation(0.5F)), PartPose.offsetAndRotation(-2.1F, 0.7607F, 0.5574F, 0.1745F, 0.0F, 0.0F));

        // faceright_r1 and faceleft_r1 sit at x 1.1 and 0.9, again centred on x = 1, with their
        // yaw and roll signs flipped. A change to one side needs the mirrored change on the other.
        PartDefinition faceright_r1 = Allhead.addOrReplaceChild("faceright_r1", CubeListBuilder.create().texOffs(64, 46).addBox(-6.0F, -7.0F, -1.0F, 6.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.1F, -10.2893F, -4.2426F, -0.4543F, -0.1183F, -1.4259F));

        PartDefinition furryright_r2 = Allhead.addOrReplaceChild("furryright_r2", CubeListBuilder.create().texOffs(86, 27).addBox(-5.2008F, -3.6526F, -0.7321F, 6.0F, 10.0F, 2.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(-4.4F, -7.3393F, -0.0426F, -0.7154F, -0.3599F, -1.0557F));

        PartDefinition furryleft_r1 = Allhead.addOrReplaceChild("furryleft_r1", CubeListBuilder.create().texOffs(46, 86).addBox(-0.7992F, -3.6526F, -0.7321F, 6.0F, 10.0F, 2.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(6.4F, -7.3393F, -0.0426F, -0.7154F, 0.3599F, 1.0557F));

        PartDefinition furryleft_r2 = Allhead.addOrReplaceChild("furryleft_r2", CubeListBuilder.create().texOffs(46, 86).addBox(-0.7992F, -2.6526F, -0.7321F, 6.0F, 9.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.8F, -12.9393F, 1.9574F, -0.8902F, -0.2F, 0.636F));

        PartDefinition faceleft_r1 = Allhead.addOrReplaceChild("faceleft_r1", CubeListBuilder.create().texOffs(64, 12).addBox(0.0F, -7.0F, -1.0F, 6.0F, 7.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.9F, -10.2893F, -4.2426F, -0.4543F, 0.1183F, 1.4259F));

        // The two ear cubes sit at x 4 and -2, centred on x = 1, with roll of +0.48 and -0.48.
        PartDefinition leftear_r1 = Allhead.addOrReplaceChild("leftear_r1", CubeListBuilder.create().texOffs(92, 63).addBox(-1.0F, -4.0F, -1.0F, 4.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, -11.2393F, 1.4574F, 0.0F, 0.0F, 0.48F));

        PartDefinition rightear_r1 = Allhead.addOrReplaceChild("rightear_r1", CubeListBuilder.create().texOffs(92, 57).addBox(-3.0F, -4.0F, -1.0F, 4.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.0F, -11.2393F, 1.4574F, 0.0F, 0.0F, -0.48F));

        // mouth is an empty pivot. Rotating it moves mouth_r1, mouthup and all four small cubes,
        // while mouthup can also be rotated on its own on top of that.
        PartDefinition mouth = Allhead.addOrReplaceChild("mouth", CubeListBuilder.create(), PartPose.offset(0.0F, -3.0F, -3.0F));

        // A deformation of -0.25 turns each 1x2x1 cube into 0.5x1.5x0.5. cube_r2 and cube_r3 sit
        // at x -0.75 and 2.75, mirrored about x = 1.
        PartDefinition cube_r2 = mouth.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(2, 20).mirror().addBox(-1.0F, -2.0F, -1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)).mirror(false), PartPose.offsetAndRotation(-0.75F, 0.8F, -7.0F, -0.0555F, -0.5648F, 0.1034F));

        PartDefinition cube_r3 = mouth.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(2, 20).addBox(0.0F, -2.0F, -1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(2.75F, 0.8F, -7.0F, -0.0555F, 0.5648F, -0.1034F));

        PartDefinition mouth_r1 = mouth.addOrReplaceChild("mouth_r1", CubeListBuilder.create().texOffs(64, 61).addBox(-4.0F, -1.0F, -4.0F, 6.0F, 2.0F, 8.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(2.0F, 0.3607F, -4.2926F, 0.1309F, 0.0F, 0.0F));

        // mouthup's own box is a child of mouth, so it moves with mouth before any rotation of its
        // own is applied.
        PartDefinition mouthup = mouth.addOrReplaceChild("mouthup", CubeListBuilder.create().texOffs(0, 59).addBox(-2.0F, -2.4393F, -7.5426F, 6.0F, 3.0F, 8.0F, new CubeDeformation(-0.1F)), PartPose.offset(0.0F, -1.0F, -1.0F));

        // cube_r4 and cube_r5 are children of mouthup, so they follow mouthup rather than the
        // lower cubes under mouth.
        PartDefinition cube_r4 = mouthup.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(2, 20).mirror().addBox(-1.0F, -2.0F, -1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)).mirror(false), PartPose.offsetAndRotation(-0.75F, 2.0F, -5.0F, 0.137F, -0.5522F, -0.257F));

        PartDefinition cube_r5 = mouthup.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(2, 20).addBox(0.0F, -2.0F, -1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(2.75F, 2.0F, -5.0F, 0.137F, 0.5522F, 0.257F));

        // The arm pivot is 14 units above vert and 4 forward, pitched 0.2182 rad, about 12.5
        // degrees. Both arms inherit this pitch.
        PartDefinition arms = vert.addOrReplaceChild("arms", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -14.0F, -4.0F, 0.2182F, 0.0F, 0.0F));

        // LeftArm at x 6.725 and RightArm at x -6.725 use yaw and roll of opposite sign, so the
        // two sides stay mirror images.
        PartDefinition LeftArm = arms.addOrReplaceChild("LeftArm", CubeListBuilder.create(), PartPose.offsetAndRotation(6.725F, 1.3341F, 1.4849F, 0.2182F, 0.2182F, -0.0873F));

        // The two shoulder cubes are the same 6x11x6 size one unit apart in y. This one is
        // inflated by 0.2 so that it forms an outer layer, and both are rolled -0.9163 rad, about
        // -52.5 degrees.
        PartDefinition leftshoulder_r1 = LeftArm.addOrReplaceChild("leftshoulder_r1", CubeListBuilder.create().texOffs(57, 96).addBox(-5.0F, -11.0F, -1.0F, 6.0F, 11.0F, 6.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(7.0377F, 1.7149F, -1.4591F, 0.0F, 0.0F, -0.9163F));

        PartDefinition leftshoulder_r2 = LeftArm.addOrReplaceChild("leftshoulder_r2", CubeListBuilder.create().texOffs(36, 36).addBox(-5.0F, -11.0F, -1.0F, 6.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.0377F, 2.7149F, -1.4591F, 0.0F, 0.0F, -0.9163F));

        PartDefinition leftarmupper_r1 = LeftArm.addOrReplaceChild("leftarmupper_r1", CubeListBuilder.create().texOffs(0, 70).addBox(-5.4479F, -3.5633F, 1.866F, 6.0F, 7.0F, 6.0F, new CubeDeformation(-0.625F)), PartPose.offsetAndRotation(8.8127F, 4.8899F, -4.4592F, 0.0345F, -0.0429F, -0.3876F));

        // The forearm is pitched -1.3526 rad, about -77.5 degrees. LeftHand, leftpaw and nailleft
        // hang beneath it, so bending the forearm moves all three.
        PartDefinition LeftForeArm = LeftArm.addOrReplaceChild("LeftForeArm", CubeListBuilder.create().texOffs(88, 11).addBox(-2.25F, -1.7441F, -1.7947F, 4.0F, 9.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(7.7877F, 9.7149F, 1.5409F, -1.3526F, 0.0F, 0.0F));

        PartDefinition LeftHand = LeftForeArm.addOrReplaceChild("LeftHand", CubeListBuilder.create(), PartPose.offset(-0.5F, 6.7559F, -0.0447F));

        PartDefinition lefthand_r1 = LeftHand.addOrReplaceChild("lefthand_r1", CubeListBuilder.create().texOffs(34, 89).addBox(-2.0176F, -1.5F, -1.134F, 3.0F, 6.0F, 2.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(0.8F, 0.7F, 0.175F, 0.524F, -0.0378F, -0.0218F));

        // leftpaw is offset 5 down and 2 along z from the hand pivot, so rotating it swings
        // lefthand_r2 and nailleft around that point.
        PartDefinition leftpaw = LeftHand.addOrReplaceChild("leftpaw", CubeListBuilder.create(), PartPose.offset(0.0F, 5.0F, 2.0F));

        PartDefinition lefthand_r2 = leftpaw.addOrReplaceChild("lefthand_r2", CubeListBuilder.create().texOffs(87, 105).addBox(-1.9958F, -0.4846F, -0.9608F, 3.0F, 4.0F, 2.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(0.8F, -0.3F, -0.825F, 0.1749F, -0.0378F, -0.0218F));

        // Both nail boxes sit on one builder and read the same texture region at 1,0. They differ
        // only in x position, at 0.9 and -1.2.
        PartDefinition nailleft = leftpaw.addOrReplaceChild("nailleft", CubeListBuilder.create().texOffs(1, 0).addBox(0.9F, 0.0F, -2.1F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(1, 0).addBox(-1.2F, 0.0F, -2.1F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 1.1F));

        // This mirrors LeftArm: same y and z offsets, negated x, and negated yaw and roll.
        PartDefinition RightArm = arms.addOrReplaceChild("RightArm", CubeListBuilder.create(), PartPose.offsetAndRotation(-6.725F, 1.3341F, 1.4849F, 0.2182F, -0.2182F, 0.0873F));

        PartDefinition rightshoulder_r1 = RightArm.addOrReplaceChild("rightshoulder_r1", CubeListBuilder.create().texOffs(57, 96).mirror().addBox(-1.0F, -11.0F, -1.0F, 6.0F, 11.0F, 6.0F, new CubeDeformation(0.2F)).mirror(false), PartPose.offsetAndRotation(-7.0377F, 1.7149F, -1.4591F, 0.0F, 0.0F, 0.9163F));

        PartDefinition rightarmupper_r1 = RightArm.addOrReplaceChild("rightarmupper_r1", CubeListBuilder.create().texOffs(0, 70).mirror().addBox(-0.5521F, -3.5633F, 1.866F, 6.0F, 7.0F, 6.0F, new CubeDeformation(-0.625F)).mirror(false), PartPose.offsetAndRotation(-8.8127F, 4.8899F, -4.4592F, 0.0345F, 0.0429F, 0.3876F));

        PartDefinition cube_r6 = RightArm.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(40, 16).addBox(-1.0F, -11.0F, -1.0F, 6.0F, 11.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-7.0377F, 2.7149F, -1.4591F, 0.0F, 0.0F, 0.9163F));

        PartDefinition rightarmupper_r2 = RightArm.addOrReplaceChild("rightarmupper_r2", CubeListBuilder.create().texOffs(40, 32).addBox(-0.5521F, -4.5633F, 1.866F, 4.0F, 8.0F, 4.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(0.475F, 5.925F, -4.0F, 0.0F, 0.0F, 0.1309F));

        // The right forearm box spans x -1.75 to 2.25, the mirror of the left box's -2.25 to 1.75.
        // With mirror() on, the same texture reads flipped.
        PartDefinition RightForeArm = RightArm.addOrReplaceChild("RightForeArm", CubeListBuilder.create().texOffs(88, 11).mirror().addBox(-1.75F, -1.7441F, -1.7947F, 4.0F, 9.0F, 4.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-7.7877F, 9.7149F, 1.5409F, -1.3526F, 0.0F, 0.0F));

        PartDefinition RightHand = RightForeArm.addOrReplaceChild("RightHand", CubeListBuilder.create(), PartPose.offset(0.5F, 6.7559F, -0.0447F));

        PartDefinition righthand_r1 = RightHand.addOrReplaceChild("righthand_r1", CubeListBuilder.create().texOffs(34, 89).mirror().addBox(-0.9824F, -1.5F, -1.134F, 3.0F, 6.0F, 2.0F, new CubeDeformation(0.1F)).mirror(false), PartPose.offsetAndRotation(-0.8F, 0.7F, 0.175F, 0.524F, 0.0378F, 0.0218F));

        PartDefinition rightpaw = RightHand.addOrReplaceChild("rightpaw", CubeListBuilder.create(), PartPose.offset(0.0F, 5.0F, 2.0F));

        PartDefinition righthand_r2 = rightpaw.addOrReplaceChild("righthand_r2", CubeListBuilder.create().texOffs(87, 105).mirror().addBox(-1.0042F, -0.4846F, -0.9608F, 3.0F, 4.0F, 2.0F, new CubeDeformation(0.1F)).mirror(false), PartPose.offsetAndRotation(-0.8F, -0.3F, -0.825F, 0.1749F, 0.0378F, 0.0218F));

        // mirror() is called again before the second box because the mirror(false) after the first
        // box switched flipping off.
        PartDefinition nailright = rightpaw.addOrReplaceChild("nailright", CubeListBuilder.create().texOffs(1, 0).mirror().addBox(-1.9F, 0.0F, -2.1F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false)
                .texOffs(1, 0).mirror().addBox(0.2F, 0.0F, -2.1F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offset(0.0F, 0.0F, 1.1F));

        // back is an empty pivot at vert's own origin, so back_r1 and backfur_r1 turn about the
        // same point as vert.
        PartDefinition back = vert.addOrReplaceChild("back", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        PartDefinition back_r1 = back.addOrReplaceChild("back_r1", CubeListBuilder.create().texOffs(-4, 36).addBox(-12.0F, -15.5F, -2.15F, 16.0F, 17.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(4.0F, -1.0909F, -1.7901F, -0.0175F, 0.0F, 0.0F));

        // This fur shell repeats the 16x17x6 back box, inflated by 0.45 and set 3.25 units further
        // back in z. Its box layout is 2*(16+6) = 44 wide and 6+17 = 23 tall, so at texOffs 1,97
        // it covers u 1 to 45 and v 97 to 120 of the 128 texture.
        PartDefinition backfur_r1 = back.addOrReplaceChild("backfur_r1", CubeListBuilder.create().texOffs(1, 97).addBox(-12.0F, -15.5F, -2.15F, 16.0F, 17.0F, 6.0F, new CubeDeformation(0.45F)), PartPose.offsetAndRotation(4.0F, -1.0909F, -5.0401F, -0.1047F, 0.0F, 0.0F));

        PartDefinition belly = bellyupper.addOrReplaceChild("belly", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        // This uses the same box and texOffs as backfur_r1, so the belly fur and the back fur read
        // one texture region.
        PartDefinition bellyfur_r1 = belly.addOrReplaceChild("bellyfur_r1", CubeListBuilder.create().texOffs(1, 97).addBox(-12.0F, -15.5F, -2.15F, 16.0F, 17.0F, 6.0F, new CubeDeformation(0.45F)), PartPose.offsetAndRotation(4.0F, 11.075F, -2.525F, -0.192F, 0.0F, 0.0F));

        // The belly cube is pitched 0.8508 rad, about 48.7 degrees, and shrunk by 0.4 on each
        // side, from 16x10x8 to 15.2x9.2x7.2.
        PartDefinition belly_r1 = belly.addOrReplaceChild("belly_r1", CubeListBuilder.create().texOffs(0, 0).addBox(-12.0F, -10.0F, -1.0F, 16.0F, 10.0F, 8.0F, new CubeDeformation(-0.4F)), PartPose.offsetAndRotation(4.0F, 3.35F, 0.725F, 0.8508F, 0.0F, 0.0F));

        // lower's offset of -13 puts its pivot at y 7, one unit below upper's pivot at 6.
        PartDefinition lower = AllBody.addOrReplaceChild("lower", CubeListBuilder.create(), PartPose.offset(0.0F, -13.0F, 0.0F));

        // hiip is pitched -0.3054 rad, about -17.5 degrees. Both legs hang from it, so tilting
        // hiip tilts both legs together.
        PartDefinition hiip = lower.addOrReplaceChild("hiip", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, -0.3054F, 0.0F, 0.0F));

        // The legs sit at x 5 and x -5 with roll of -0.3054 and +0.3054, mirror images of each
        // other.
        PartDefinition LeftLeg = hiip.addOrReplaceChild("LeftLeg", CubeListBuilder.create(), PartPose.offsetAndRotation(5.0F, 0.0F, 1.0F, 0.0F, 0.0F, -0.3054F));

        PartDefinition leftlegupper_r1 = LeftLeg.addOrReplaceChild("leftlegupper_r1", CubeListBuilder.create().texOffs(0, 83).addBox(-0.5F, -8.0F, -1.0F, 6.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.45F, 9.775F, -1.0F, -0.0918F, 0.0622F, 0.0102F));

        PartDefinition hipleft_r1 = LeftLeg.addOrReplaceChild("hipleft_r1", CubeListBuilder.create().texOffs(36, 53).addBox(0.0F, -4.0F, -0.5F, 8.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-3.65F, 0.75F, -0.8F, 0.0884F, -0.0702F, -0.0447F));

        // The lower leg pivot is 7 below the hip. It is pitched 0.9163 rad, about 52.5 degrees,
        // and rolled 0.3491 rad, about 20 degrees. leftfeet and leftpawbehind follow it.
        PartDefinition LeftLowwerLeg = LeftLeg.addOrReplaceChild("LeftLowwerLeg", CubeListBuilder.create(), PartPose.offsetAndRotation(2.0F, 7.0F, 0.0F, 0.9163F, 0.0F, 0.3491F));

        PartDefinition leftleglower_r1 = LeftLowwerLeg.addOrReplaceChild("leftleglower_r1", CubeListBuilder.create().texOffs(76, 71).addBox(-0.5F, -7.0F, -1.0F, 5.0F, 7.0F, 6.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(-2.3F, 5.125F, -1.0F, 0.0F, 0.0436F, -0.1745F));

        // The foot is pitched back -0.5672 rad, about -32.5 degrees, relative to the lower leg.
        PartDefinition leftfeet = LeftLowwerLeg.addOrReplaceChild("leftfeet", CubeListBuilder.create().texOffs(88, 42).addBox(-2.775F, -2.7F, -1.275F, 3.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.0F, 6.0F, -0.4F, -0.5672F, 0.0F, 0.0F));

        // A pitch of -1.6144 rad, about -92.5 degrees, lays these two toe boxes almost at right
        // angles to the foot.
        PartDefinition leftpawbehind = leftfeet.addOrReplaceChild("leftpawbehind", CubeListBuilder.create().texOffs(1, 0).addBox(1.0F, 0.0F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(1, 0).addBox(-1.0F, 0.0F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.5873F, 3.8048F, -1.6189F, -1.6144F, 0.0F, 0.0F));

        // This reuses texOffs 34,89 from lefthand_r1 with a 3x4x2 box instead of 3x6x2, so it
        // reads a smaller region that starts at the same corner.
        PartDefinition lefthand_r3 = leftpawbehind.addOrReplaceChild("lefthand_r3", CubeListBuilder.create().texOffs(34, 89).addBox(-2.0176F, 0.5F, -1.134F, 3.0F, 4.0F, 2.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(0.8F, -1.3F, -0.825F, 0.1749F, -0.0378F, -0.0218F));

        PartDefinition RightLeg = hiip.addOrReplaceChild("RightLeg", CubeListBuilder.create(), PartPose.offsetAndRotation(-5.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.3054F));

        PartDefinition rightlegupper_r1 = RightLeg.addOrReplaceChild("rightlegupper_r1", CubeListBuilder.create().texOffs(76, 84).addBox(-5.5F, -8.0F, -1.0F, 6.0F, 4.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.45F, 9.775F, -1.0F, -0.0918F, -0.0622F, -0.0102F));

        PartDefinition hipright_r1 = RightLeg.addOrReplaceChild("hipright_r1", CubeListBuilder.create().texOffs(48, 0).addBox(-8.0F, -4.0F, -0.5F, 8.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(3.65F, 0.75F, -0.8F, 0.0884F, 0.0702F, 0.0447F));

        // This mirrors LeftLowwerLeg: negated x and negated roll of -0.3491, with the same pitch.
        PartDefinition RightLowerLeg = RightLeg.addOrReplaceChild("RightLowerLeg", CubeListBuilder.create(), PartPose.offsetAndRotation(-2.0F, 7.0F, 0.0F, 0.9163F, 0.0F, -0.3491F));

        PartDefinition rightleglower_r1 = RightLowerLeg.addOrReplaceChild("rightleglower_r1", CubeListBuilder.create().texOffs(24, 76).addBox(-4.5F, -7.0F, -1.0F, 5.0F, 7.0F, 6.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(2.3F, 5.125F, -1.0F, 0.0F, -0.0436F, 0.1745F));

        PartDefinition rightfeet = RightLowerLeg.addOrReplaceChild("rightfeet", CubeListBuilder.create().texOffs(62, 86).addBox(-0.225F, -2.7F, -1.275F, 3.0F, 7.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.0F, 6.0F, -0.4F, -0.5672F, 0.0F, 0.0F));

        // As in nailright, mirror() is repeated before the second box because mirror(false) reset
        // it after the first.
        PartDefinition rightpawbehind = rightfeet.addOrReplaceChild("rightpawbehind", CubeListBuilder.create().texOffs(1, 0).mirror().addBox(-2.0F, 0.0F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false)
                .texOffs(1, 0).mirror().addBox(0.0F, 0.0F, -1.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(1.5873F, 3.8048F, -1.6189F, -1.6144F, 0.0F, 0.0F));

        PartDefinition righthand_r3 = rightpawbehind.addOrReplaceChild("righthand_r3", CubeListBuilder.create().texOffs(34, 89).mirror().addBox(-0.9824F, 0.5F, -1.134F, 3.0F, 4.0F, 2.0F, new CubeDeformation(0.1F)).mirror(false), PartPose.offsetAndRotation(-0.8F, -1.3F, -0.825F, 0.1749F, 0.0378F, 0.0218F));

        // tail is an empty pivot at lower's origin. Rotating it swings both tail cubes together.
        PartDefinition tail = lower.addOrReplaceChild("tail", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        // The first tail cube is 4x4x16, pitched -0.8727 rad, about -50 degrees. The second, at
        // 4x4x10, sits further down and back at -0.5236 rad, about -30 degrees.
        PartDefinition cube_r7 = tail.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(88, 81).addBox(-2.0F, -2.0F, -1.0F, 4.0F, 4.0F, 16.0F, new CubeDeformation(0.4F)), PartPose.offsetAndRotation(0.0F, -2.0F, 5.0F, -0.8727F, 0.0F, 0.0F));

        PartDefinition cube_r8 = tail.addOrReplaceChild("cube_r8", CubeListBuilder.create().texOffs(6, 22).addBox(-2.0F, -2.0F, -1.0F, 4.0F, 4.0F, 10.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(0.0F, 6.1F, 11.4F, -0.5236F, 0.0F, 0.0F));
        // The texture is 128x128, so each texOffs plus its box layout has to stay inside that
        // size.
        return LayerDefinition.create(meshdefinition, 128, 128);
    }





    /**
     * Poses the baked tree for one render state. The base reset runs first, then a single keyframe
     * animation, then the aim yaw; each step builds on the one before it.
     */
    @Override
    public void setupAnim(MissGreenwoodRenderState greenwoodRenderState) {
        // The base call restores every part to its baked default pose. Without it the += in
        // applyAimToUpperBody would stack onto the previous frame's yaw.
        super.setupAnim(greenwoodRenderState);
       // Only the first started state in this chain is applied. The order is transitions first,
       // then eat, catch, throw, roar and the crash and attack actions, then walking, then idle.
       // If standup and eat are both started, for example, only standup plays.
       if (greenwoodRenderState.standupAnimationState.isStarted()) {
           // apply samples the animation at the time elapsed since standupAnimationState was
           // started, measured against ageInTicks, and writes the results onto the parts.
           this.standUpAnimation.apply(greenwoodRenderState.standupAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.crawldownAnimationState.isStarted()) {
           this.crawlDownAnimation.apply(greenwoodRenderState.crawldownAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.eatAnimationState.isStarted()) {
           this.eatAnimation.apply(greenwoodRenderState.eatAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.catchAnimationState.isStarted()) {
           this.catchAnimation.apply(greenwoodRenderState.catchAnimationState, greenwoodRenderState.ageInTicks);
       } else if(greenwoodRenderState.throwAnimationState.isStarted()) {
           this.throwAnimation.apply(greenwoodRenderState.throwAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.roarAnimationState.isStarted()) {
           this.roarAnimation.apply(greenwoodRenderState.roarAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.crash4AnimationState.isStarted()) {
           this.crash4Animation.apply(greenwoodRenderState.crash4AnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.jumpattackAnimationState.isStarted()) {
           this.jumpAttackAnimation.apply(greenwoodRenderState.jumpattackAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.crawlcrashAnimationState.isStarted()) {
           this.crawlCrashAnimation.apply(greenwoodRenderState.crawlcrashAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.crawlWalkAnimationState.isStarted()) {
           // Walking ranks below every action. If crawlWalk and standWalk are both started, the
           // crawl walk wins.
           this.crawlWalkAnimation.apply(greenwoodRenderState.crawlWalkAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.standWalkAnimationState.isStarted()) {
           this.standWalkAnimation.apply(greenwoodRenderState.standWalkAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.crawlIdleAnimationState.isStarted()) {
           // The idles rank last. When no state is started, no branch runs and the model keeps its
           // default pose, with only the aim yaw added.
           this.crawlIdleAnimation.apply(greenwoodRenderState.crawlIdleAnimationState, greenwoodRenderState.ageInTicks);
       } else if (greenwoodRenderState.standIdleAnimationState.isStarted()) {
           this.standIdleAnimation.apply(greenwoodRenderState.standIdleAnimationState, greenwoodRenderState.ageInTicks);
       }
       // This runs after the animation so the yaw adds to whatever rotation the keyframes gave
       // vert, rather than being overwritten by them.
       applyAimToUpperBody(greenwoodRenderState);
    }

    /**
     * state.yRot is treated as degrees. It is clamped to plus or minus 40 and converted to radians
     * before being added, so 65 becomes 40 and then 0.698 rad, and -10 becomes -0.1745 rad.
     * Because vert carries the head, arms and back, all of them turn with it.
     */
    private void applyAimToUpperBody(final MissGreenwoodRenderState state) {
        // 只挂在上肢和头部：不要把 yRot 加到 Root（避免全身扭曲）
        this.vert.yRot += Mth.clamp(state.yRot, -AIM_LIMIT_DEG, AIM_LIMIT_DEG) * Mth.DEG_TO_RAD;
    }

}
