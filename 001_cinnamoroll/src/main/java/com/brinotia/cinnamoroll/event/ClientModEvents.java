/*
 * Registers the client-side rendering hooks: model layer definitions for five creature models,
 * entity renderers for those creatures plus a thrown big snowball, a block entity renderer for the
 * magic campfire, a tint source for the rainbow Cinnamoroll block and a custom model loader.
 * NeoForge calls each static handler when its event fires, and the handler registers into that
 * event. The handlers share no state and none calls another.
 */
package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.block.entity.CnmModBlockEntities;
import com.brinotia.cinnamoroll.client.color.RainbowCinnamorollTintSource;
import com.brinotia.cinnamoroll.client.model.RainbowGradientModelLoader;
import com.brinotia.cinnamoroll.client.renderer.blockentity.MagicCampfireRenderer;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.client.CinnamorollModel;
import com.brinotia.cinnamoroll.entity.client.CinnamorollRenderer;
import com.brinotia.cinnamoroll.entity.client.HelloKittyModel;
import com.brinotia.cinnamoroll.entity.client.HelloKittyRenderer;
import com.brinotia.cinnamoroll.entity.client.KuromiModel;
import com.brinotia.cinnamoroll.entity.client.KuromiRenderer;
import com.brinotia.cinnamoroll.entity.client.MelodyModel;
import com.brinotia.cinnamoroll.entity.client.MelodyRenderer;
import com.brinotia.cinnamoroll.entity.client.PompompurinModel;
import com.brinotia.cinnamoroll.entity.client.PompompurinRenderer;

import java.util.List;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Dist.CLIENT keeps this subscriber from being registered on a dedicated server, where the
 * renderer and model classes used here are not available. The modid string is the same namespace
 * used for the loader id further down.
 */
@EventBusSubscriber(modid = "cinnamoroll_friends", value = Dist.CLIENT)
public class ClientModEvents {

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each model's layer location is paired with its createBodyLayer factory, giving one layer
        // definition per creature model. The snowball needs none because the vanilla item renderer
        // draws it.
        event.registerLayerDefinition(CinnamorollModel.LAYER_LOCATION, CinnamorollModel::createBodyLayer);
        event.registerLayerDefinition(KuromiModel.LAYER_LOCATION, KuromiModel::createBodyLayer);
        event.registerLayerDefinition(MelodyModel.LAYER_LOCATION, MelodyModel::createBodyLayer);
        event.registerLayerDefinition(HelloKittyModel.LAYER_LOCATION, HelloKittyModel::createBodyLayer);
        event.registerLayerDefinition(PompompurinModel.LAYER_LOCATION, PompompurinModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(CnmModEntity.CINNAMOROLL.get(), CinnamorollRenderer::new);
        event.registerEntityRenderer(CnmModEntity.KUROMI.get(), KuromiRenderer::new);
        event.registerEntityRenderer(CnmModEntity.MELODY.get(), MelodyRenderer::new);
        event.registerEntityRenderer(CnmModEntity.HELLO_KITTY.get(), HelloKittyRenderer::new);
        event.registerEntityRenderer(CnmModEntity.POMPOMPURIN.get(), PompompurinRenderer::new);
        // The big snowball reuses the vanilla thrown-item renderer at twice the normal scale
        // (2.0F). Passing false for full brightness means it takes the world's light.
        event.registerEntityRenderer(CnmModEntity.BIG_SNOWBALL.get(), ctx -> new ThrownItemRenderer(ctx, 2.0F, false));
        event.registerBlockEntityRenderer(CnmModBlockEntities.MAGIC_CAMPFIRE.get(), MagicCampfireRenderer::new);
    }

    @SubscribeEvent
    public static void onBlockTintSources(RegisterColorHandlersEvent.BlockTintSources event) {
        // The list holds a single tint source, and it is bound only to the rainbow Cinnamoroll
        // block.
        event.register(
                List.of(new RainbowCinnamorollTintSource()),
                CnmModBlocks.RAINBOW_CINNAMOROLL_BLOCK.get()
        );
    }

    @SubscribeEvent
    public static void onRegisterModelLoaders(ModelEvent.RegisterLoaders event) {
        // Model files that name the loader cinnamoroll_friends:rainbow_gradient are built by
        // RainbowGradientModelLoader, so this id must match those files exactly.
        event.register(
                Identifier.fromNamespaceAndPath("cinnamoroll_friends", "rainbow_gradient"),
                new RainbowGradientModelLoader()
        );
    }
}
