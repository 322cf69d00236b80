/*
 * Client-side registration that feeds the game's startup events with what it needs to draw the
 * mod's content: model layer definitions, entity and block-entity renderers, a block tint source,
 * an item tint source type, a custom model loader and a particle sprite provider. Each handler is
 * static and is called by the event bus when its event fires. No handler shares state with another
 * or calls another. The thirteen character models registered as layers match the thirteen
 * character renderers. The big snowball uses a stock item renderer and has no layer.
 */
package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.block.entity.CnmModBlockEntities;
import com.brinotia.cinnamoroll.client.color.FlowerCrownTintSource;
import com.brinotia.cinnamoroll.client.color.RainbowCinnamorollTintSource;
import com.brinotia.cinnamoroll.client.model.RainbowGradientModelLoader;
import com.brinotia.cinnamoroll.client.renderer.blockentity.MagicCampfireRenderer;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.client.BakuModel;
import com.brinotia.cinnamoroll.entity.client.BakuRenderer;
import com.brinotia.cinnamoroll.entity.client.CinnamorollModel;
import com.brinotia.cinnamoroll.entity.client.CinnamorollRenderer;
import com.brinotia.cinnamoroll.entity.client.GreenwoodGrannyModel;
import com.brinotia.cinnamoroll.entity.client.GreenwoodGrannyRenderer;
import com.brinotia.cinnamoroll.entity.client.GreenwoodRoarBoomParticle;
import com.brinotia.cinnamoroll.entity.client.HalloweenFangsModel;
import com.brinotia.cinnamoroll.entity.client.HalloweenFangsRenderer;
import com.brinotia.cinnamoroll.entity.client.HalloweenMonsterModel;
import com.brinotia.cinnamoroll.entity.client.HalloweenMonsterRenderer;
import com.brinotia.cinnamoroll.entity.client.HelloKittyModel;
import com.brinotia.cinnamoroll.entity.client.HelloKittyRenderer;
import com.brinotia.cinnamoroll.entity.client.KeroppiModel;
import com.brinotia.cinnamoroll.entity.client.KeroppiRenderer;
import com.brinotia.cinnamoroll.entity.client.KuromiModel;
import com.brinotia.cinnamoroll.entity.client.KuromiRenderer;
import com.brinotia.cinnamoroll.entity.client.MelodyModel;
import com.brinotia.cinnamoroll.entity.client.MelodyRenderer;
import com.brinotia.cinnamoroll.entity.client.MissGreenwoodModel;
import com.brinotia.cinnamoroll.entity.client.MissGreenwoodRenderer;
import com.brinotia.cinnamoroll.entity.client.PochaccoModel;
import com.brinotia.cinnamoroll.entity.client.PochaccoRenderer;
import com.brinotia.cinnamoroll.entity.client.PompompurinModel;
import com.brinotia.cinnamoroll.entity.client.PompompurinRenderer;
import com.brinotia.cinnamoroll.entity.client.TatamoroModel;
import com.brinotia.cinnamoroll.entity.client.TatamoroRenderer;
import com.brinotia.cinnamoroll.registry.CnmParticles;

import java.util.List;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Restricting the subscriber to Dist.CLIENT keeps these renderer and model registrations off a
 * dedicated server, which has no client rendering classes.
 */
@EventBusSubscriber(modid = "cinnamoroll_friends", value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Pairs each model's LAYER_LOCATION with its createBodyLayer factory so the layer can later be
     * baked under that location. A model whose location is missing here has nothing to bake when
     * it is looked up.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(CinnamorollModel.LAYER_LOCATION, CinnamorollModel::createBodyLayer);
        event.registerLayerDefinition(KuromiModel.LAYER_LOCATION, KuromiModel::createBodyLayer);
        event.registerLayerDefinition(MelodyModel.LAYER_LOCATION, MelodyModel::createBodyLayer);
        event.registerLayerDefinition(HelloKittyModel.LAYER_LOCATION, HelloKittyModel::createBodyLayer);
        event.registerLayerDefinition(PompompurinModel.LAYER_LOCATION, PompompurinModel::createBodyLayer);
        event.registerLayerDefinition(PochaccoModel.LAYER_LOCATION, PochaccoModel::createBodyLayer);
        event.registerLayerDefinition(KeroppiModel.LAYER_LOCATION, KeroppiModel::createBodyLayer);
        event.registerLayerDefinition(BakuModel.LAYER_LOCATION, BakuModel::createBodyLayer);
        event.registerLayerDefinition(HalloweenMonsterModel.LAYER_LOCATION, HalloweenMonsterModel::createBodyLayer);
        event.registerLayerDefinition(HalloweenFangsModel.LAYER_LOCATION, HalloweenFangsModel::createBodyLayer);
        event.registerLayerDefinition(MissGreenwoodModel.LAYER_LOCATION, MissGreenwoodModel::createBodyLayer);
        event.registerLayerDefinition(GreenwoodGrannyModel.LAYER_LOCATION, GreenwoodGrannyModel::createBodyLayer);
        event.registerLayerDefinition(TatamoroModel.LAYER_LOCATION, TatamoroModel::createBodyLayer);
    }

    /**
     * Binds each entity type to a renderer factory. The method references are only stored here.
     * The game calls them with a renderer context when it builds its renderer table.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Calling get() on each holder relies on the entity types already being registered when
        // this event fires. The block entity type below relies on the same.
        event.registerEntityRenderer(CnmModEntity.CINNAMOROLL.get(), CinnamorollRenderer::new);
        event.registerEntityRenderer(CnmModEntity.KUROMI.get(), KuromiRenderer::new);
        event.registerEntityRenderer(CnmModEntity.MELODY.get(), MelodyRenderer::new);
        event.registerEntityRenderer(CnmModEntity.HELLO_KITTY.get(), HelloKittyRenderer::new);
        event.registerEntityRenderer(CnmModEntity.POMPOMPURIN.get(), PompompurinRenderer::new);
        event.registerEntityRenderer(CnmModEntity.POCHACCO.get(), PochaccoRenderer::new);
        event.registerEntityRenderer(CnmModEntity.KEROPPI.get(), KeroppiRenderer::new);
        event.registerEntityRenderer(CnmModEntity.BAKU.get(), BakuRenderer::new);
        event.registerEntityRenderer(CnmModEntity.HALLOWEEN_MONSTER.get(), HalloweenMonsterRenderer::new);
        event.registerEntityRenderer(CnmModEntity.HALLOWEEN_FANGS.get(), HalloweenFangsRenderer::new);
        event.registerEntityRenderer(CnmModEntity.MISS_GREENWOOD.get(), MissGreenwoodRenderer::new);
        event.registerEntityRenderer(CnmModEntity.GREENWOOD_GRANNY.get(), GreenwoodGrannyRenderer::new);
        event.registerEntityRenderer(CnmModEntity.TATAMORO.get(), TatamoroRenderer::new);

        // 大雪球以两倍尺寸的物品渲染
        event.registerEntityRenderer(CnmModEntity.BIG_SNOWBALL.get(),
                ctx -> new ThrownItemRenderer<>(ctx, 2.0F, false));

        // Block entity renderers go through the same event. The game calls MagicCampfireRenderer's
        // constructor with a block-entity renderer context when it builds renderers for
        // MAGIC_CAMPFIRE.
        event.registerBlockEntityRenderer(
                CnmModBlockEntities.MAGIC_CAMPFIRE.get(),
                MagicCampfireRenderer::new
        );
    }

    /** 彩虹大耳狗方块使用方块染色 */
    @SubscribeEvent
    public static void onBlockTintSources(RegisterColorHandlersEvent.BlockTintSources event) {
        // The immutable list holds a single tint source, and the only block registered with it is
        // RAINBOW_CINNAMOROLL_BLOCK.
        event.register(
                List.of(new RainbowCinnamorollTintSource()),
                CnmModBlocks.RAINBOW_CINNAMOROLL_BLOCK.get()
        );
    }

    /** 注册自定义 ItemTintSource 类型（资源包可通过 type: cinnamoroll_friends:flower_crown 引用） */
    @SubscribeEvent
    public static void onItemTintSources(RegisterColorHandlersEvent.ItemTintSources event) {
        // This registers a codec, not an instance. Item model files naming the type
        // cinnamoroll_friends:flower_crown are decoded through FlowerCrownTintSource.MAP_CODEC, so
        // changing this identifier breaks every resource file that uses it.
        event.register(
                Identifier.fromNamespaceAndPath("cinnamoroll_friends", "flower_crown"),
                FlowerCrownTintSource.MAP_CODEC
        );
    }

    /** 注册自定义 unbaked 模型加载器（让资源包里 type: cinnamoroll_friends:rainbow_gradient 可直接引用） */
    @SubscribeEvent
    public static void onRegisterModelLoaders(ModelEvent.RegisterLoaders event) {
        // One loader instance serves every model file whose loader type names this identifier. As
        // with the tint type, the namespace and path must stay in step with the resource files.
        event.register(
                Identifier.fromNamespaceAndPath("cinnamoroll_friends", "rainbow_gradient"),
                new RainbowGradientModelLoader()
        );
    }

    /**
     * registerSpriteSet gives the provider the sprite set loaded for this particle type.
     * GREENWOOD_ROAR_BOOM therefore needs a particle definition listing its textures, and the
     * provider builds each particle when one is spawned on the client.
     */
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // 格林伍德咆哮爆炸粒子
        event.registerSpriteSet(
                CnmParticles.GREENWOOD_ROAR_BOOM.get(),
                GreenwoodRoarBoomParticle::provider
        );
    }


}
