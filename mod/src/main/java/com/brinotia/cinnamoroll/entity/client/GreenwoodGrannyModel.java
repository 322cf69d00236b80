/*
 * Builds Greenwood Granny's two-part mesh and bakes one looping head clip against it in the
 * constructor. Each frame it resets the pose and plays that clip at the state's age. The bone name
 * the clip targets has to match a part made by createBodyLayer, since baking binds channels to
 * parts by name.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimation;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

/**
 * Client model for Greenwood Granny: plain boxes per named part (placeholder art). The entity
 * starts its sleep animation once and never stops it, so she always plays the slow nod below.
 */
public class GreenwoodGrannyModel extends EntityModel<GreenwoodGrannyRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood_granny"), "main");

    // 睡觉：头部缓慢点动（循环）
    private static final AnimationDefinition SLEEP = AnimationDefinition.Builder.withLength(3.0F)
            .looping()
            .addAnimation("head", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(15.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(1.5F, KeyframeAnimations.degreeVec(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(3.0F, KeyframeAnimations.degreeVec(15.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    private final KeyframeAnimation sleepAnimation;

    public GreenwoodGrannyModel(ModelPart root) {
        super(root);
        // Baked once here and reused every frame; the clip's "head" channel binds to the head part
        // of this root.
        this.sleepAnimation = SLEEP.bake(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // Body pivots at the feet (y 24) and its box rises 12 px to y 12. The head pivot at -12
        // puts the head at that same y 12, so its 8 px box spans y 4 to 12, right on top of the
        // body.
        PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 16).addBox(-4.0F, -12.0F, -3.0F, 8.0F, 12.0F, 6.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.offset(0.0F, -12.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 64, 64);
    }

    @Override
    public void setupAnim(GreenwoodGrannyRenderState state) {
        // Resets every part to its rest pose first, so the clip's rotation is added to a fresh
        // pose each frame instead of piling up.
        super.setupAnim(state);
        // The nod swings between 15° and 25°; 30 ticks (1.5 s) after the state starts it sits at
        // the 25° peak.
        this.sleepAnimation.apply(state.sleepAnimationState, state.ageInTicks);
    }
}
