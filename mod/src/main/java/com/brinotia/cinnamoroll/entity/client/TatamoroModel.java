/*
 * Builds and animates the client-side model for the Tatamoro entity. createBodyLayer defines a
 * tree of nested bones. The constructor looks up the named bones in the baked tree and bakes
 * seventeen keyframe clips against the same root. setupAnim poses the model each frame from a
 * TatamoroRenderState: the superclass call restores the default pose, then at most one clip is
 * applied, and the upper body is turned toward the state's yRot, clamped to 35 degrees either way.
 * The clip is chosen as the first started AnimationState in a fixed priority order. Walk and idle
 * each pair a combat clip with a normal clip under one shared AnimationState, and the state's
 * inCombat flag chooses between them.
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
 * The generic parameter ties setupAnim to TatamoroRenderState. Its AnimationState fields and its
 * inCombat, ageInTicks and yRot values drive every pose change made below.
 */
public class TatamoroModel extends EntityModel<TatamoroRenderState> {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
        Identifier.fromNamespaceAndPath("cinnamoroll_friends", "tatamoro"), "main");

    /**
     * Half-width of the allowed upper-body yaw, in degrees. applyAimToUpperBody clamps to the
     * range -35 to 35 and then converts to radians, so the torso turns by at most about 0.611
     * radians each way.
     */
    private static final float AIM_LIMIT_DEG = 35.0f;

    /**
     * One baked clip per move. Each clip is replayed only while its matching AnimationState in the
     * render state is started, and only if no higher-priority state in setupAnim's chain is
     * started.
     */
    private final KeyframeAnimation prepareAnimation;
    private final KeyframeAnimation fist0Animation;
    private final KeyframeAnimation fist1Animation;
    private final KeyframeAnimation hand0Animation;
    private final KeyframeAnimation hand1Animation;
    private final KeyframeAnimation slab0Animation;
    private final KeyframeAnimation slab1Animation;
    private final KeyframeAnimation shenglongAnimation;
    private final KeyframeAnimation jumpAnimation;
    private final KeyframeAnimation dashAnimation;
    private final KeyframeAnimation guardEnterAnimation;
    private final KeyframeAnimation guardHoldAnimation;
    private final KeyframeAnimation guardExitAnimation;
    /**
     * walkAnimation and idleAnimation are the combat versions, and the two normal fields below are
     * the non-combat versions. Each pair is driven by a single shared AnimationState, so only one
     * clip of a pair plays in any frame.
     */
    private final KeyframeAnimation walkAnimation;
    private final KeyframeAnimation idleAnimation;
    private final KeyframeAnimation normalWalkAnimation;
    private final KeyframeAnimation normalIdleAnimation;

    /**
     * Bone handles that mirror the tree built in createBodyLayer. Root leads to Mallbody and then
     * AllBody, which splits into upper (chest, head and arms, all under vert) and lower (hips,
     * legs and waist). Rotating a bone also moves every bone beneath it.
     */
    private final ModelPart Root;
    private final ModelPart Mallbody;
    private final ModelPart AllBody;
    private final ModelPart upper;
    private final ModelPart upperbody;
    private final ModelPart bellyupper;
    private final ModelPart vert;
    private final ModelPart Allhead;
    private final ModelPart hair;
    private final ModelPart mouth;
    private final ModelPart arms;
    /**
     * Each arm chains shoulder, forearm, hand and finger, so a rotation on an upper link carries
     * all the lower links with it.
     */
    private final ModelPart LeftArm;
    private final ModelPart LeftForeArm;
    private final ModelPart LeftHand;
    private final ModelPart leftfinger;
    private final ModelPart RightArm;
    private final ModelPart RightForeArm;
    private final ModelPart RightHand;
    private final ModelPart rightfinger;
    private final ModelPart lower;
    private final ModelPart hiip;
    /**
     * Each leg chains thigh and lower leg, both hanging from hiip rather than from waist.
     */
    private final ModelPart LeftLeg;
    private final ModelPart LeftLowwerLeg;
    private final ModelPart RightLeg;
    private final ModelPart RightLowerLeg;
    private final ModelPart waist;

    /**
     * Expects the part tree baked from createBodyLayer's definition, the layer keyed by
     * LAYER_LOCATION. Each getChild call walks down one level by exact name. The lookups must
     * therefore go parent before child, and a renamed or missing bone makes construction fail.
     */
    public TatamoroModel(ModelPart root) {
        // Passing root to the superclass lets EntityModel render and reset the whole tree. That
        // includes the rotated cube_r and _r1 sub-parts, which get no field here but still follow
        // their parents.
        super(root);
        this.Root = root.getChild("Root");
        this.Mallbody = this.Root.getChild("Mallbody");
        this.AllBody = this.Mallbody.getChild("AllBody");
        this.upper = this.AllBody.getChild("upper");
        this.upperbody = this.upper.getChild("upperbody");
        this.bellyupper = this.upperbody.getChild("bellyupper");
        // vert is the bone that applyAimToUpperBody turns. The head, the arms and the chest pieces
        // all hang below it, so all of them follow the aim.
        this.vert = this.bellyupper.getChild("vert");
        this.Allhead = this.vert.getChild("Allhead");
        this.hair = this.Allhead.getChild("hair");
        this.mouth = this.Allhead.getChild("mouth");
        this.arms = this.vert.getChild("arms");
        this.LeftArm = this.arms.getChild("LeftArm");
        this.LeftForeArm = this.LeftArm.getChild("LeftForeArm");
        this.LeftHand = this.LeftForeArm.getChild("LeftHand");
        this.leftfinger = this.LeftHand.getChild("leftfinger");
        this.RightArm = this.arms.getChild("RightArm");
        this.RightForeArm = this.RightArm.getChild("RightForeArm");
        this.RightHand = this.RightForeArm.getChild("RightHand");
        this.rightfinger = this.RightHand.getChild("rightfinger");
        this.lower = this.AllBody.getChild("lower");
        this.hiip = this.lower.getChild("hiip");
        this.LeftLeg = this.hiip.getChild("LeftLeg");
        // The lookup string is spelled exactly as the name given in createBodyLayer. The match
        // depends on that string, not on the field name.
        this.LeftLowwerLeg = this.LeftLeg.getChild("LeftLowwerLeg");
        this.RightLeg = this.hiip.getChild("RightLeg");
        this.RightLowerLeg = this.RightLeg.getChild("RightLowerLeg");
        this.waist = this.lower.getChild("waist");

        // 动画对象使用 KeyframeAnimation 承载。
        this.prepareAnimation = TatamoroAnimations.karateprepare.bake(root);
        // Each bake call, including the prepare call just above, binds a clip's channels to bones
        // of this same root by name. Renaming a bone in createBodyLayer therefore means the clip
        // definitions in TatamoroAnimations must be changed to match.
        this.fist0Animation = TatamoroAnimations.karatfist0.bake(root);
        this.fist1Animation = TatamoroAnimations.karatfist1.bake(root);
        this.hand0Animation = TatamoroAnimations.karathand0.bake(root);
        this.hand1Animation = TatamoroAnimations.karathand1.bake(root);
        this.slab0Animation = TatamoroAnimations.karateslab0.bake(root);
        this.slab1Animation = TatamoroAnimations.karateslab1.bake(root);
        this.shenglongAnimation = TatamoroAnimations.karatshenglong1.bake(root);
        this.jumpAnimation = TatamoroAnimations.karatjump.bake(root);
        this.dashAnimation = TatamoroAnimations.karatdash.bake(root);
        this.guardEnterAnimation = TatamoroAnimations.karattodefence.bake(root);
        this.guardHoldAnimation = TatamoroAnimations.karatdefence.bake(root);
        this.guardExitAnimation = TatamoroAnimations.karatdefencefin.bake(root);
        this.walkAnimation = TatamoroAnimations.karatmove.bake(root);
        this.idleAnimation = TatamoroAnimations.karatidle.bake(root);
        // FASTWALK and IDLE are the non-combat clips. setupAnim uses them instead of karatmove and
        // karatidle whenever the state's inCombat flag is false.
        this.normalWalkAnimation = TatamoroAnimations.FASTWALK.bake(root);
        this.normalIdleAnimation = TatamoroAnimations.IDLE.bake(root);
    }


    /**
     * Builds the mesh as a tree in which each PartPose offset is relative to the parent's pivot,
     * in model units with y pointing down. The finished layer declares a 128 by 128 texture. Every
     * texOffs below is a pixel corner in that sheet, and UVs are scaled by those dimensions, so
     * they only line up with a texture image of that size.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // The Root pivot is at y 23. With Mallbody at -7 and AllBody at 0, AllBody sits at y 16.
        // From there upper at -14 lands at y 2 and lower at -11 lands at y 5 in model space.
        PartDefinition Root = partdefinition.addOrReplaceChild("Root", CubeListBuilder.create(), PartPose.offset(0.0F, 23.0F, 0.0F));

        PartDefinition Mallbody = Root.addOrReplaceChild("Mallbody", CubeListBuilder.create(), PartPose.offset(0.0F, -7.0F, 0.0F));

        // Groups built from an empty CubeListBuilder add no geometry. They act only as pivots, so
        // a rotation or offset applied to one moves everything nested under it at once.
        PartDefinition AllBody = Mallbody.addOrReplaceChild("AllBody", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        PartDefinition upper = AllBody.addOrReplaceChild("upper", CubeListBuilder.create(), PartPose.offset(0.0F, -14.0F, 0.0F));

        PartDefinition upperbody = upper.addOrReplaceChild("upperbody", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        PartDefinition bellyupper = upperbody.addOrReplaceChild("bellyupper", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        // The _r1 and cube_r children carry a fixed rotation in radians in their PartPose. This
        // lets a tilted box sit under a parent bone that has no rotation of its own. Here the
        // plate tilts 0.1309 radians about x around a point 2 down and 5 back from bellyupper.
        bellyupper.addOrReplaceChild("cover_r1", CubeListBuilder.create().texOffs(0, 82).addBox(-4.0F, 0.0F, -1.0F, 8.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 2.0F, 5.0F, 0.1309F, 0.0F, 0.0F));

        // CubeDeformation(0.6F) grows the 8x3x4 box by 0.6 on every side, so it is drawn as
        // 9.2x4.2x5.2. The UV layout still follows the original 8x3x4 size.
        bellyupper.addOrReplaceChild("belly_r1", CubeListBuilder.create().texOffs(0, 31).addBox(-4.0F, -3.0F, -1.0F, 8.0F, 3.0F, 4.0F, new CubeDeformation(0.6F)), PartPose.offsetAndRotation(0.0F, 1.35F, 0.225F, 0.1527F, 0.0F, 0.0F));

        // bellyupper shares upper's pivot at y 2, so vert sits at y 1, z 1 in model space. The
        // head, the arms and the chest boxes are nested here, which is why turning vert turns the
        // whole upper body while the legs stay put.
        PartDefinition vert = bellyupper.addOrReplaceChild("vert", CubeListBuilder.create(), PartPose.offset(0.0F, -1.0F, 1.0F));

        vert.addOrReplaceChild("chestbone_r1", CubeListBuilder.create().texOffs(24, 24).addBox(-4.0F, -3.5F, -2.15F, 8.0F, 5.0F, 4.0F, new CubeDeformation(1.05F)), PartPose.offsetAndRotation(0.0F, -7.425F, 0.425F, -0.1484F, 0.0F, 0.0F));

        // mirror() flips this box's texture horizontally, so chest_r1 shows the same UV block at
        // (32,0) as chest_r2, but reversed. Its pose also negates chest_r2's x offset and its y
        // and z rotations. mirror(false) resets the builder so that any box added after it is not
        // flipped.
        vert.addOrReplaceChild("chest_r1", CubeListBuilder.create().texOffs(32, 0).mirror().addBox(-3.0F, -4.0F, -1.0F, 6.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(2.9F, -8.5F, -2.6F, -0.1747F, -0.0038F, 0.0872F));

        vert.addOrReplaceChild("chest_r2", CubeListBuilder.create().texOffs(32, 0).addBox(-3.0F, -4.0F, -1.0F, 6.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.9F, -8.5F, -2.6F, -0.1747F, 0.0038F, -0.0872F));

        vert.addOrReplaceChild("verts_r1", CubeListBuilder.create().texOffs(0, 16).addBox(-5.0F, -9.0F, -1.0F, 8.0F, 11.0F, 4.0F, new CubeDeformation(0.4F)), PartPose.offsetAndRotation(1.0F, -1.9F, -1.0F, -0.0873F, 0.0F, 0.0F));

        // Allhead holds three boxes in one builder. Its 8x8x8 box has deformation -1, so it
        // renders as 6x6x6 while still sampling the 8x8x8 UV block at (0,0). Its pivot lands at x
        // -1, y -9, z 2 in model space.
        PartDefinition Allhead = vert.addOrReplaceChild("Allhead", CubeListBuilder.create().texOffs(0, 0).addBox(-3.0F, -11.1F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(-1.0F))
                .texOffs(42, 59).addBox(-0.7F, -5.0F, -0.9F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F))
                .texOffs(52, 7).addBox(0.0F, -6.525F, -3.95F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.2F)), PartPose.offset(-1.0F, -10.0F, 1.0F));

        // The side details of the face come in left and right pairs placed symmetrically about x
        // 1, the center of the head box, with the y and z rotations negated. For example, cube_r1
        // at x -2.5 and cube_r7 at x 4.5 each sit 3.5 from that center.
        Allhead.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(62, 35).mirror().addBox(-1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.2F)).mirror(false), PartPose.offsetAndRotation(-2.5F, -10.5F, -4.0F, -0.9155F, 0.7056F, -0.601F));

        Allhead.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(53, 7).mirror().addBox(0.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(0.5F, -6.775F, -2.5F, -0.2182F, 0.0F, 0.0F));

        Allhead.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(67, 14).mirror().addBox(-0.75F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(-3.7F, -10.95F, -2.75F, 0.1239F, -0.3736F, -0.3289F));

        Allhead.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(28, 59).addBox(-2.0F, -2.0F, -1.0F, 3.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.6F, -9.9F, -2.0F, -0.2182F, 0.0F, 0.0F));

        Allhead.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(51, 20).addBox(-0.299F, -0.8152F, -3.4878F, 1.0F, 1.0F, 3.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(-1.1F, -6.2F, -2.4F, 0.8203F, 0.5236F, 0.0F));

        // neck_r1 and neck_r2 are another mirrored pair. Their x offsets of 4.975 and -2.975 are
        // each 3.975 from x 1, and their z rotations are -1.2217 and +1.2217.
        Allhead.addOrReplaceChild("neck_r1", CubeListBuilder.create().texOffs(42, 59).mirror().addBox(0.0F, -3.0F, -1.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(1.0F)).mirror(false), PartPose.offsetAndRotation(4.975F, 0.925F, 0.1F, 0.0F, 0.0F, -1.2217F));

        Allhead.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(57, 62).addBox(0.0F, -1.0F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(2.2F, -5.45F, -3.0F, -0.3046F, -0.7056F, 0.601F));

        Allhead.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(62, 35).addBox(0.0F, -1.0F, -1.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.2F)), PartPose.offsetAndRotation(4.5F, -10.5F, -4.0F, -0.9155F, -0.7056F, 0.601F));

        Allhead.addOrReplaceChild("cube_r8", CubeListBuilder.create().texOffs(67, 14).addBox(-0.25F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(5.7F, -10.95F, -2.75F, 0.1239F, 0.3736F, 0.3289F));

        Allhead.addOrReplaceChild("cube_r9", CubeListBuilder.create().texOffs(51, 20).mirror().addBox(-0.701F, -0.8152F, -3.4878F, 1.0F, 1.0F, 3.0F, new CubeDeformation(-0.25F)).mirror(false), PartPose.offsetAndRotation(3.1F, -6.2F, -2.4F, 0.8203F, -0.5236F, 0.0F));

        Allhead.addOrReplaceChild("nose_r1", CubeListBuilder.create().texOffs(65, 27).addBox(0.0F, -1.0F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(0.5F, -5.675F, -5.9F, -0.2182F, 0.0F, 0.0F));

        Allhead.addOrReplaceChild("nose_r2", CubeListBuilder.create().texOffs(65, 27).addBox(0.0F, -1.0F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.5F, -5.775F, -3.9F, 0.3927F, 0.0F, 0.0F));

        Allhead.addOrReplaceChild("cube_r10", CubeListBuilder.create().texOffs(57, 62).addBox(-1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(-0.2F, -5.45F, -3.0F, -0.3046F, 0.7056F, -0.601F));

        Allhead.addOrReplaceChild("neck_r2", CubeListBuilder.create().texOffs(42, 59).addBox(-3.0F, -3.0F, -1.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(1.0F)), PartPose.offsetAndRotation(-2.975F, 0.925F, 0.1F, 0.0F, 0.0F, 1.2217F));

        // hair is an empty pivot at Allhead's origin that groups every strand below. A clip that
        // moves hair therefore moves all strands together, and they also follow the head.
        PartDefinition hair = Allhead.addOrReplaceChild("hair", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));

        // Every strand samples the same texture block at (8,63), drawn as either a 1x6x1 or a
        // 1x5x1 box, and strands differ only in pose. A mirrored strand starts its box at -0.4354
        // instead of -0.5646, so it spans -0.4354 to 0.5646 and is the exact reflection of the
        // unmirrored span about the pivot.
        hair.addOrReplaceChild("cube_r11", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -0.0379F, -0.5667F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.1F, -9.7F, -2.0F, -0.2377F, 0.5842F, 0.4225F));

        hair.addOrReplaceChild("cube_r12", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.1F, -8.0F, 2.0F, 0.1028F, 0.0289F, -0.4882F));

        hair.addOrReplaceChild("cube_r13", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(1.1F, -8.0F, 3.0F, 0.9803F, -0.8252F, -0.9518F));

        hair.addOrReplaceChild("cube_r14", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.1F, -8.0F, 3.0F, 0.7221F, 0.9678F, 0.7886F));

        hair.addOrReplaceChild("cube_r15", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-3.35F, -3.6F, 3.0F, 0.9736F, 0.0794F, 0.4147F));

        hair.addOrReplaceChild("cube_r16", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.1F, -8.0F, 2.0F, 0.1028F, -0.0289F, 0.4882F));

        hair.addOrReplaceChild("cube_r17", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -0.0379F, -0.5667F, 1.0F, 5.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-4.25F, -4.55F, -2.5F, -0.8014F, 0.0422F, -0.052F));

        hair.addOrReplaceChild("cube_r18", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-1.7F, -5.0F, -2.0F, -0.6899F, 0.0201F, 0.2278F));

        hair.addOrReplaceChild("cube_r19", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(2.1F, -8.0F, 3.0F, 0.8029F, -0.9959F, -0.7283F));

        hair.addOrReplaceChild("cube_r20", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-2.6F, -6.0F, -3.25F, -0.5907F, 0.9084F, -0.3779F));

        hair.addOrReplaceChild("cube_r21", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(2.1F, -5.0F, 3.0F, 0.9803F, -0.8252F, -0.9518F));

        hair.addOrReplaceChild("cube_r22", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.1F, -9.0F, 1.0F, 0.0164F, 0.6679F, 0.5861F));

        // Strands at y -11 sit along the top of the head box, whose top edge is at -11.1. Strands
        // at y -3.6 to -5 hang near its lower sides.
        hair.addOrReplaceChild("cube_r23", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.1F, -11.0F, 2.4F, 1.0814F, 0.6376F, 1.1024F));

        hair.addOrReplaceChild("cube_r24", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -0.0379F, -0.5667F, 1.0F, 5.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(0.5F, -3.75F, -3.55F, -0.8383F, -0.4769F, 0.3674F));

        hair.addOrReplaceChild("cube_r25", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-2.1F, -8.0F, 0.0F, 0.0155F, -0.0289F, 0.4882F));

        hair.addOrReplaceChild("cube_r26", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.1F, -11.0F, 2.0F, 0.4504F, -0.2149F, -0.8495F));

        hair.addOrReplaceChild("cube_r27", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.1F, -11.0F, -2.0F, -0.3743F, 0.8624F, 0.0563F));

        hair.addOrReplaceChild("cube_r28", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(1.1F, -11.0F, 2.6F, 1.0052F, -0.7886F, -0.9863F));

        hair.addOrReplaceChild("cube_r29", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.8F, -6.4F, 3.0F, 0.5912F, -0.9678F, -0.7886F));

        hair.addOrReplaceChild("cube_r30", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.1F, -8.0F, 3.0F, 0.7221F, -0.9678F, -0.7886F));

        hair.addOrReplaceChild("cube_r31", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(2.1F, -11.0F, 2.4F, 1.0814F, -0.6376F, -1.1024F));

        hair.addOrReplaceChild("cube_r32", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.1F, -11.0F, 1.0F, 0.2656F, 0.0263F, 0.435F));

        hair.addOrReplaceChild("cube_r33", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.1F, -11.0F, 2.0F, 0.9616F, 0.7886F, 0.9863F));

        hair.addOrReplaceChild("cube_r34", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.9F, -11.0F, 2.6F, 1.0052F, 0.7886F, 0.9863F));

        hair.addOrReplaceChild("cube_r35", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.8F, -6.4F, 3.0F, 0.5912F, 0.9678F, 0.7886F));

        hair.addOrReplaceChild("cube_r36", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.1F, -5.0F, 3.0F, 0.9803F, 0.8252F, 0.9518F));

        hair.addOrReplaceChild("cube_r37", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.9F, -8.0F, 3.0F, 0.9803F, 0.8252F, 0.9518F));

        hair.addOrReplaceChild("cube_r38", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.1F, -8.0F, 3.0F, 0.8029F, 0.9959F, 0.7283F));

        hair.addOrReplaceChild("cube_r39", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.1F, -11.0F, 2.0F, 0.4504F, 0.2149F, 0.8495F));

        hair.addOrReplaceChild("cube_r40", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.1F, -11.0F, -1.0F, 0.0038F, -0.0263F, -0.435F));

        hair.addOrReplaceChild("cube_r41", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.1F, -11.0F, 1.0F, 0.2656F, -0.0263F, -0.435F));

        hair.addOrReplaceChild("cube_r42", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.1F, -11.0F, 2.0F, 0.9616F, -0.7886F, -0.9863F));

        hair.addOrReplaceChild("cube_r43", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.1F, -11.0F, 0.0F, 0.0911F, -0.796F, -0.8885F));

        hair.addOrReplaceChild("cube_r44", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.9F, -8.7F, -2.0F, -0.142F, 0.6206F, 0.402F));

        hair.addOrReplaceChild("cube_r45", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.1F, -11.0F, -1.0F, 0.0038F, 0.0263F, 0.435F));

        hair.addOrReplaceChild("cube_r46", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.9F, -8.7F, -2.0F, -0.142F, -0.6206F, -0.402F));

        hair.addOrReplaceChild("cube_r47", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(5.35F, -3.6F, 3.0F, 0.9736F, -0.0794F, -0.4147F));

        hair.addOrReplaceChild("cube_r48", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(4.1F, -9.0F, 1.0F, 0.0164F, -0.6679F, -0.5861F));

        hair.addOrReplaceChild("cube_r49", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(4.1F, -8.0F, 0.0F, 0.0155F, 0.0289F, -0.4882F));

        hair.addOrReplaceChild("cube_r50", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -0.0379F, -0.5667F, 1.0F, 5.0F, 1.0F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(1.5F, -3.75F, -3.55F, -0.8383F, 0.4769F, -0.3674F));

        hair.addOrReplaceChild("cube_r51", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(3.7F, -5.0F, -2.0F, -0.6899F, -0.0201F, -0.2278F));

        hair.addOrReplaceChild("cube_r52", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(4.6F, -6.0F, -3.25F, -0.5907F, -0.9084F, 0.3779F));

        hair.addOrReplaceChild("cube_r53", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -0.0379F, -0.5667F, 1.0F, 5.0F, 1.0F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(6.25F, -4.55F, -2.5F, -0.8014F, -0.0422F, 0.052F));

        hair.addOrReplaceChild("cube_r54", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(3.1F, -11.0F, -2.0F, -0.3743F, -0.8624F, -0.0563F));

        hair.addOrReplaceChild("cube_r55", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-1.1F, -11.0F, 0.0F, 0.0911F, 0.796F, 0.8885F));

        // mouth is an empty pivot at (0,-3,1) inside Allhead. Its pieces are placed relative to
        // that point, so a clip that rotates mouth swings all of them about it.
        PartDefinition mouth = Allhead.addOrReplaceChild("mouth", CubeListBuilder.create(), PartPose.offset(0.0F, -3.0F, 1.0F));

        // These four thin pieces use box y origins of 0.9621 instead of -1.0379. That shifts each
        // 1x4x1 span down by exactly 2 while keeping the same texture block at (8,63).
        mouth.addOrReplaceChild("cube_r56", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, 0.9621F, -0.5667F, 1.0F, 4.0F, 1.0F, new CubeDeformation(-0.1F)), PartPose.offsetAndRotation(-0.5F, -1.45F, -3.6F, -0.8734F, 0.4447F, -0.5894F));

        mouth.addOrReplaceChild("cube_r57", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, 0.9621F, -0.5667F, 1.0F, 4.0F, 1.0F, new CubeDeformation(-0.2F)).mirror(false), PartPose.offsetAndRotation(1.3F, 1.35F, -7.4F, -0.2816F, -0.618F, 0.1872F));

        mouth.addOrReplaceChild("cube_r58", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.2F, -0.25F, -5.6F, -0.6751F, 0.6079F, -0.4356F));

        mouth.addOrReplaceChild("cube_r59", CubeListBuilder.create().texOffs(8, 63).addBox(-0.5646F, 0.9621F, -0.5667F, 1.0F, 4.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offsetAndRotation(0.7F, 1.35F, -7.4F, -0.2816F, 0.618F, -0.1872F));

        mouth.addOrReplaceChild("cube_r60", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, -1.0379F, -0.5667F, 1.0F, 6.0F, 1.0F, new CubeDeformation(-0.2F)).mirror(false), PartPose.offsetAndRotation(1.8F, -0.25F, -5.6F, -0.6751F, -0.6079F, 0.4356F));

        mouth.addOrReplaceChild("cube_r61", CubeListBuilder.create().texOffs(8, 63).mirror().addBox(-0.4354F, 0.9621F, -0.5667F, 1.0F, 4.0F, 1.0F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offsetAndRotation(2.5F, -1.45F, -3.6F, -0.8734F, -0.4447F, 0.5894F));

        // cube_r62 is the flat 4x1x4 plate of the mouth, tilted 0.2618 radians about x. It is the
        // only mouth piece with its own texture block, at (32,10).
        mouth.addOrReplaceChild("cube_r62", CubeListBuilder.create().texOffs(32, 10).addBox(-3.0F, -1.0F, -1.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0F, -0.475F, -3.6F, 0.2618F, 0.0F, 0.0F));

        mouth.addOrReplaceChild("cube_r63", CubeListBuilder.create().texOffs(52, 21).mirror().addBox(-1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.25F)).mirror(false), PartPose.offsetAndRotation(3.2F, -1.4F, -5.5F, -0.6255F, -0.1302F, -0.1333F));

        mouth.addOrReplaceChild("cube_r64", CubeListBuilder.create().texOffs(52, 21).addBox(0.0F, -1.0F, -1.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.25F)), PartPose.offsetAndRotation(-1.2F, -1.4F, -5.5F, -0.6255F, 0.1302F, 0.1333F));

        // The arms pivot sits 10 above vert, which is y -9, z 1 in model space. Both arm chains
        // and the inflated back plate hang from it, so all of them follow the aim yaw applied to
        // vert.
        PartDefinition arms = vert.addOrReplaceChild("arms", CubeListBuilder.create(), PartPose.offset(0.0F, -10.0F, 0.0F));

        arms.addOrReplaceChild("back_r1", CubeListBuilder.create().texOffs(27, 27).addBox(-4.0F, -1.5F, -2.15F, 8.0F, 3.0F, 1.0F, new CubeDeformation(1.4F)), PartPose.offsetAndRotation(0.0F, -0.225F, 4.225F, -0.1484F, 0.0F, 0.0F));

        // The LeftArm and RightArm pivots are at x +5.875 and -5.875 from arms. Right-side boxes
        // reverse their x ranges, for example -0.75 versus -0.25 as the start of a 1-wide box, and
        // negate their y and z rotations, so each right piece mirrors its left counterpart.
        PartDefinition LeftArm = arms.addOrReplaceChild("LeftArm", CubeListBuilder.create(), PartPose.offset(5.875F, 0.1F, 1.0F));

        LeftArm.addOrReplaceChild("cube_r65", CubeListBuilder.create().texOffs(0, 0).addBox(-0.4437F, -1.4852F, 0.1566F, 0.0F, 2.0F, 0.0F, new CubeDeformation(-0.6F)), PartPose.offsetAndRotation(3.625F, 3.325F, 1.125F, 2.618F, 0.0F, -3.1416F));

        LeftArm.addOrReplaceChild("leftarmupper_r1", CubeListBuilder.create().texOffs(0, 46).mirror().addBox(-3.0F, -1.0F, 0.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.375F)).mirror(false), PartPose.offsetAndRotation(3.625F, 2.175F, -2.0F, -0.0436F, 0.0F, -0.1309F));

        LeftArm.addOrReplaceChild("cube_r66", CubeListBuilder.create().texOffs(67, 14).addBox(-0.25F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(1.825F, -2.05F, 1.25F, 0.0509F, 0.382F, 0.0974F));

        LeftArm.addOrReplaceChild("cube_r67", CubeListBuilder.create().texOffs(67, 14).addBox(-0.25F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(2.825F, -0.05F, 2.25F, -0.6364F, 0.3923F, 0.0472F));

        LeftArm.addOrReplaceChild("cube_r68", CubeListBuilder.create().texOffs(67, 14).addBox(-0.25F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(2.825F, -1.05F, -0.75F, 0.2277F, 0.4191F, 0.1462F));

        // The two shoulder blocks use separate texture blocks, at (32,51) on the left and (48,51)
        // on the right. Their z rotations are -0.6981 and +0.6981 about their pivots 0.1 inward of
        // each arm pivot.
        LeftArm.addOrReplaceChild("leftshoulder_r1", CubeListBuilder.create().texOffs(32, 51).addBox(-3.0F, 0.0F, 0.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.4F)), PartPose.offsetAndRotation(0.1F, -2.325F, -2.0F, 0.0F, 0.0F, -0.6981F));

        // The elbow pivot sits 4 out along x, 8 down and 0.5 toward -z from the shoulder pivot.
        // Rotating LeftArm swings this forearm, the hand and the finger around the shoulder, while
        // rotating LeftForeArm bends only the part from the elbow down.
        PartDefinition LeftForeArm = LeftArm.addOrReplaceChild("LeftForeArm", CubeListBuilder.create(), PartPose.offset(4.0F, 8.0F, -0.5F));

        LeftForeArm.addOrReplaceChild("cube_r69", CubeListBuilder.create().texOffs(67, 14).addBox(-0.25F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(-0.175F, -1.05F, 2.75F, -0.7027F, 0.2292F, -0.1682F));

        LeftForeArm.addOrReplaceChild("leftamlower_r1", CubeListBuilder.create().texOffs(0, 63).addBox(-2.5F, -3.8105F, -2.341F, 2.0F, 5.0F, 2.0F, new CubeDeformation(1.0F)), PartPose.offsetAndRotation(-1.925F, -0.2F, 1.6F, 0.0F, -0.0873F, 3.1416F));

        // The hand pivot is 6.5 below the elbow. Both hand boxes are attached directly to this
        // bone, so a wrist rotation in a clip moves them together, along with the finger.
        PartDefinition LeftHand = LeftForeArm.addOrReplaceChild("LeftHand", CubeListBuilder.create().texOffs(16, 54).addBox(-1.75F, -1.8F, -1.775F, 4.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
                .texOffs(0, 71).addBox(-2.0F, -2.0F, 0.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.0F, 6.5F, -0.25F));

        // leftfinger is a separate bone so that its 4x2x4 box can turn relative to the palm. Its
        // pivot sits 1.2 down and 1.775 toward -z from the hand pivot, and deformation -0.1
        // shrinks the box slightly on every side.
        LeftHand.addOrReplaceChild("leftfinger", CubeListBuilder.create().texOffs(16, 51).addBox(-1.5F, -1.8F, 0.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(-0.1F)), PartPose.offset(-0.25F, 1.2F, -1.775F));

        PartDefinition RightArm = arms.addOrReplaceChild("RightArm", CubeListBuilder.create(), PartPose.offset(-5.875F, 0.1F, 1.0F));

        RightArm.addOrReplaceChild("cube_r70", CubeListBuilder.create().texOffs(67, 14).mirror().addBox(-0.75F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)).mirror(false), PartPose.offsetAndRotation(-2.825F, -0.05F, 2.25F, -0.6364F, -0.3923F, -0.0472F));

        RightArm.addOrReplaceChild("cube_r71", CubeListBuilder.create().texOffs(67, 14).mirror().addBox(-0.75F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)).mirror(false), PartPose.offsetAndRotation(-2.825F, -1.05F, -0.75F, 0.2277F, -0.4191F, -0.1462F));

        RightArm.addOrReplaceChild("cube_r72", CubeListBuilder.create().texOffs(67, 14).mirror().addBox(-0.75F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)).mirror(false), PartPose.offsetAndRotation(-1.825F, -2.05F, 1.25F, 0.0509F, -0.382F, -0.0974F));

        RightArm.addOrReplaceChild("cube_r73", CubeListBuilder.create().texOffs(0, 0).addBox(0.4437F, -1.4852F, 0.1566F, 0.0F, 2.0F, 0.0F, new CubeDeformation(-0.6F)), PartPose.offsetAndRotation(-3.625F, 3.325F, 1.125F, 2.618F, 0.0F, 3.1416F));

        RightArm.addOrReplaceChild("rightshoulderupper_r1", CubeListBuilder.create().texOffs(48, 51).addBox(-1.0F, 0.0F, 0.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.4F)), PartPose.offsetAndRotation(-0.1F, -2.325F, -2.0F, 0.0F, 0.0F, 0.6981F));

        RightArm.addOrReplaceChild("rightarmupper_r1", CubeListBuilder.create().texOffs(0, 46).addBox(-1.0F, -1.0F, 0.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.375F)), PartPose.offsetAndRotation(-3.625F, 2.175F, -2.0F, -0.0436F, 0.0F, 0.1309F));

        PartDefinition RightForeArm = RightArm.addOrReplaceChild("RightForeArm", CubeListBuilder.create(), PartPose.offset(-4.0F, 8.0F, -0.5F));

        RightForeArm.addOrReplaceChild("cube_r74", CubeListBuilder.create().texOffs(67, 14).mirror().addBox(-0.75F, -3.0F, -1.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.1F)).mirror(false), PartPose.offsetAndRotation(0.175F, -1.05F, 2.75F, -0.7027F, -0.2292F, 0.1682F));

        RightForeArm.addOrReplaceChild("rightamlower_r1", CubeListBuilder.create().texOffs(64, 19).addBox(0.5F, -3.8105F, -2.341F, 2.0F, 5.0F, 2.0F, new CubeDeformation(1.0F)), PartPose.offsetAndRotation(1.925F, -0.2F, 1.6F, 0.0F, 0.0873F, -3.1416F));

        // Both boxes mirror here, and each mirror(false) matters. Without it the builder would
        // keep mirroring whatever box is added next in the same chain.
        PartDefinition RightHand = RightForeArm.addOrReplaceChild("RightHand", CubeListBuilder.create().texOffs(18, 53).mirror().addBox(-2.25F, -1.8F, -1.775F, 4.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false)
                .texOffs(0, 71).mirror().addBox(0.0F, -2.0F, 0.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offset(1.0F, 6.5F, -0.25F));

        RightHand.addOrReplaceChild("rightfinger", CubeListBuilder.create().texOffs(16, 51).mirror().addBox(-2.5F, -1.8F, 0.0F, 4.0F, 2.0F, 4.0F, new CubeDeformation(-0.1F)).mirror(false), PartPose.offset(0.25F, 1.2F, -1.775F));

        // lower is at y 5 in model space (16 minus 11), and hiip sits 1 below it at y 6. hiip
        // holds both legs, so a hip rotation carries both legs, while waist is a sibling that does
        // not follow it.
        PartDefinition lower = AllBody.addOrReplaceChild("lower", CubeListBuilder.create(), PartPose.offset(0.0F, -11.0F, 0.0F));

        PartDefinition hiip = lower.addOrReplaceChild("hiip", CubeListBuilder.create(), PartPose.offset(0.0F, 1.0F, 0.0F));

        // The leg pivots are at x +4 and -4, 1 above hiip, which is back at y 5. The thigh box
        // starts 1.75 below the pivot, so rotating the leg swings the whole leg from that hip
        // point.
        PartDefinition LeftLeg = hiip.addOrReplaceChild("LeftLeg", CubeListBuilder.create().texOffs(36, 41).addBox(-1.65F, 1.75F, -1.3F, 4.0F, 6.0F, 4.0F, new CubeDeformation(0.5F)), PartPose.offset(4.0F, -1.0F, 1.0F));

        LeftLeg.addOrReplaceChild("leftlegupper_r1", CubeListBuilder.create().texOffs(0, 55).addBox(0.5F, -8.0F, -1.0F, 3.0F, 4.0F, 4.0F, new CubeDeformation(0.5F)), PartPose.offsetAndRotation(-1.65F, 10.775F, -1.5F, -0.0918F, 0.0622F, 0.0102F));

        // The lower-leg pivot is 9 below the hip pivot and 0.3 outward in x. Its second box spans
        // y 7.3 to 9.3 before the 0.75 inflation, and it is deeper (6) than the shin box above it
        // (4).
        PartDefinition LeftLowwerLeg = LeftLeg.addOrReplaceChild("LeftLowwerLeg", CubeListBuilder.create().texOffs(50, 10).addBox(-1.8F, 1.625F, -1.25F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.5F))
                .texOffs(24, 33).addBox(-1.775F, 7.3F, -3.525F, 4.0F, 2.0F, 6.0F, new CubeDeformation(0.75F)), PartPose.offset(0.3F, 9.0F, 0.0F));

        LeftLowwerLeg.addOrReplaceChild("leftleglowerbone_r1", CubeListBuilder.create().texOffs(52, 41).addBox(0.5F, -4.0F, -1.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(-2.3F, 1.375F, -1.0F, -0.1745F, 0.0F, 0.0F));

        // RightLeg mirrors LeftLeg. Its box starts at x -2.35 instead of -1.65 with the same width
        // of 4, so the two spans are reflections about their pivots.
        PartDefinition RightLeg = hiip.addOrReplaceChild("RightLeg", CubeListBuilder.create().texOffs(20, 41).addBox(-2.35F, 1.75F, -1.3F, 4.0F, 6.0F, 4.0F, new CubeDeformation(0.5F)), PartPose.offset(-4.0F, -1.0F, 1.0F));

        RightLeg.addOrReplaceChild("rightlegupper_r1", CubeListBuilder.create().texOffs(14, 59).addBox(-3.5F, -8.0F, -1.0F, 3.0F, 4.0F, 4.0F, new CubeDeformation(0.5F)), PartPose.offsetAndRotation(1.65F, 10.775F, -1.5F, -0.0918F, -0.0622F, -0.0102F));

        // The two boxes are listed in the opposite order from LeftLowwerLeg. Order within one
        // builder does not change placement, because each box keeps its own texOffs and origin.
        PartDefinition RightLowerLeg = RightLeg.addOrReplaceChild("RightLowerLeg", CubeListBuilder.create().texOffs(0, 38).addBox(-2.225F, 7.3F, -3.525F, 4.0F, 2.0F, 6.0F, new CubeDeformation(0.75F))
                .texOffs(48, 24).addBox(-2.2F, 1.625F, -1.25F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.5F)), PartPose.offset(-0.3F, 9.0F, 0.0F));

        RightLowerLeg.addOrReplaceChild("rightleglowerbone_r1", CubeListBuilder.create().texOffs(52, 41).addBox(-4.5F, -4.0F, -1.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(-0.05F)), PartPose.offsetAndRotation(2.3F, 1.375F, -1.0F, -0.1745F, 0.0F, 0.0F));

        // waist carries a 10x3x5 box inflated by 1 plus two tilted plates. It hangs from lower
        // rather than hiip, so it is not moved by leg or hip rotations.
        PartDefinition waist = lower.addOrReplaceChild("waist", CubeListBuilder.create().texOffs(22, 81).addBox(-5.0F, -1.7F, -1.0F, 10.0F, 3.0F, 5.0F, new CubeDeformation(1.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));

        // cover_r2 reuses cover_r1's texture block at (0,82) but tilts -0.3927 radians about x
        // instead of 0.1309, angled the other way from the upper plate.
        waist.addOrReplaceChild("cover_r2", CubeListBuilder.create().texOffs(0, 82).addBox(-4.0F, 0.0F, -1.0F, 8.0F, 12.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -1.0F, -1.0F, -0.3927F, 0.0F, 0.0F));

        waist.addOrReplaceChild("weist_r1", CubeListBuilder.create().texOffs(24, 16).addBox(-4.0F, -3.0F, -1.0F, 8.0F, 3.0F, 5.0F, new CubeDeformation(0.7F)), PartPose.offsetAndRotation(0.0F, 0.65F, 0.225F, 0.0654F, 0.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 128, 128);
    }

    @Override
    public void setupAnim(TatamoroRenderState state) {
        // The superclass call runs first so that every bone starts the frame from its defined
        // pose. Without that reset, the += in applyAimToUpperBody and the clip offsets would pile
        // up from frame to frame.
        super.setupAnim(state);
        // The else-if chain is a priority order. Only the first started state is applied, even
        // when several are started at once. For example, if both prepareAnimationState and
        // walkAnimationState are started, only the prepare clip plays that frame. Moving a branch
        // changes which move wins.
        if (state.prepareAnimationState.isStarted()) {
            this.prepareAnimation.apply(state.prepareAnimationState, state.ageInTicks);
        } else if (state.fist0AnimationState.isStarted()) {
            this.fist0Animation.apply(state.fist0AnimationState, state.ageInTicks);
        } else if (state.fist1AnimationState.isStarted()) {
            this.fist1Animation.apply(state.fist1AnimationState, state.ageInTicks);
        } else if (state.hand0AnimationState.isStarted()) {
            this.hand0Animation.apply(state.hand0AnimationState, state.ageInTicks);
        } else if (state.hand1AnimationState.isStarted()) {
            this.hand1Animation.apply(state.hand1AnimationState, state.ageInTicks);
        } else if (state.slab0AnimationState.isStarted()) {
            this.slab0Animation.apply(state.slab0AnimationState, state.ageInTicks);
        } else if (state.slab1AnimationState.isStarted()) {
            this.slab1Animation.apply(state.slab1AnimationState, state.ageInTicks);
        } else if (state.shenglongAnimationState.isStarted()) {
            this.shenglongAnimation.apply(state.shenglongAnimationState, state.ageInTicks);
        } else if (state.jumpAnimationState.isStarted()) {
            this.jumpAnimation.apply(state.jumpAnimationState, state.ageInTicks);
        } else if (state.dashAnimationState.isStarted()) {
            this.dashAnimation.apply(state.dashAnimationState, state.ageInTicks);
        } else if (state.guardEnterAnimationState.isStarted()) {
            // The three guard clips are checked as enter, hold and exit, and all three are checked
            // before walk and idle. A started guard state therefore suppresses the walk and idle
            // clips.
            this.guardEnterAnimation.apply(state.guardEnterAnimationState, state.ageInTicks);
        } else if (state.guardHoldAnimationState.isStarted()) {
            this.guardHoldAnimation.apply(state.guardHoldAnimationState, state.ageInTicks);
        } else if (state.guardExitAnimationState.isStarted()) {
            // In the walk and idle branches below, inCombat is read every frame to choose the clip
            // while the same AnimationState keeps timing. Flipping the flag switches clips
            // mid-cycle at the current elapsed time instead of restarting.
            this.guardExitAnimation.apply(state.guardExitAnimationState, state.ageInTicks);
        } else if (state.walkAnimationState.isStarted()) {
            (state.inCombat ? this.walkAnimation : this.normalWalkAnimation).apply(state.walkAnimationState, state.ageInTicks);
        } else if (state.idleAnimationState.isStarted()) {
            (state.inCombat ? this.idleAnimation : this.normalIdleAnimation).apply(state.idleAnimationState, state.ageInTicks);
        }
        // The aim is applied after the clip, so it adds to whatever yaw the clip gave vert. It
        // runs even when no state is started, in which case it turns the default pose.
        this.applyAimToUpperBody(state);
    }

    /**
     * Turns only vert, so the chest, head and arms follow while the hips, legs and waist keep
     * facing the body direction.
     */
    private void applyAimToUpperBody(TatamoroRenderState state) {
        // yRot is read as degrees, clamped, then converted to radians. For example, 50 becomes 35,
        // which gives 35 × π/180 ≈ 0.6109. A value of -10 stays -10, which gives about -0.1745.
        // Inputs beyond ±35 all produce the same maximum turn.
        this.vert.yRot += Mth.clamp(state.yRot, -AIM_LIMIT_DEG, AIM_LIMIT_DEG) * ((float) Math.PI / 180F);
    }
}
