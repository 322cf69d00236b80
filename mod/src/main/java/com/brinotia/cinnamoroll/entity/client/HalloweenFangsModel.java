package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Client model for the fangs the halloween monster summons: a few plain spikes (placeholder art).
 * It has no animation; HalloweenFangsRenderer scales it by age instead.
 */
public class HalloweenFangsModel extends EntityModel<EntityRenderState> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "halloween_fangs"), "main");

    public HalloweenFangsModel(ModelPart root) {
        super(root);
    }

    /**
     * The lowest point sits at y 24.25 px (1.515625 blocks), the MODEL_GROUND_Y that
     * HalloweenFangsRenderer moves to the entity's feet after flipping the model.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.getRoot();

        // 中间一根长牙，两侧各一根短牙
        partdefinition.addOrReplaceChild("fangs", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-1.5F, -9.75F, -1.5F, 3.0F, 10.0F, 3.0F)
                .texOffs(12, 0).addBox(-5.0F, -5.75F, -1.0F, 2.0F, 6.0F, 2.0F)
                .texOffs(12, 0).addBox(3.0F, -5.75F, -1.0F, 2.0F, 6.0F, 2.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

        return LayerDefinition.create(meshdefinition, 32, 32);
    }
}
