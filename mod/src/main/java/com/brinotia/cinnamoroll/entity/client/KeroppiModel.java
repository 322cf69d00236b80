package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;

/**
 * Client model for Keroppi: plain boxes per named part (placeholder art). Keroppi has no
 * animation states, so only the head turn and the sitting pose are set.
 */
public class KeroppiModel extends CnmFriendModel<KeroppiRenderState> {
    // 客户端模型层资源定义，网格由 createBodyLayer() 构建。
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "keroppi"), "main");

    public KeroppiModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        return LayerDefinition.create(createFriendMesh(), 64, 64);
    }

    @Override
    public void setupAnim(KeroppiRenderState state) {
        poseFriend(state, state.riding);
    }
}
