package com.brinotia.cinnamoroll;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.block.entity.CnmModBlockEntities;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.entity.variant.CnmModVariants;
import com.brinotia.cinnamoroll.event.CnmEntityConversionEvents;
import com.brinotia.cinnamoroll.item.CnmModCreativeModeTabs;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.menu.CnmModMenus;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.registry.CnmDataComponents;
import com.brinotia.cinnamoroll.registry.CnmParticles;
import com.brinotia.cinnamoroll.registry.CnmPoiTypes;
import com.brinotia.cinnamoroll.registry.CnmProjectiles;
import com.brinotia.cinnamoroll.registry.CnmRecipes;
import com.brinotia.cinnamoroll.registry.CnmSounds;
import com.brinotia.cinnamoroll.sound.CnmModSounds;
import com.brinotia.cinnamoroll.structure.CnmStructurePieces;
import com.brinotia.cinnamoroll.structure.CnmStructurePlacements;
import com.brinotia.cinnamoroll.structure.CnmStructures;
import com.brinotia.cinnamoroll.util.CnmConfigTypes;
import com.brinotia.cinnamoroll.util.CnmDataGen;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

/**
 * The loader builds this class for the mod id in MOD_ID, so this value must match the id the mod
 * is declared under.
 */
@Mod(Cinnamorollfriends.MOD_ID)
public class Cinnamorollfriends {
    // Define mod id in a common place for everything to reference
    public static final String MOD_ID = "cinnamoroll_friends";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    // The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public Cinnamorollfriends(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);
        // ModConfigEvent.Loading is posted on the mod bus, not on NeoForge.EVENT_BUS, so it is
        // added here beside commonSetup.
        modEventBus.addListener(this::onConfigLoading);

        // Register Datagen Datapack Entries
        CnmDataGen.register(modEventBus);

        // Register ourselves for server and other game events we are interested in.
        // Note that this is necessary if and only if we want *this* class (Cinnamorollfriends) to respond directly to events.
        NeoForge.EVENT_BUS.register(this);

        // Registering the class object rather than an instance means only its static
        // @SubscribeEvent methods receive game events.
        NeoForge.EVENT_BUS.register(CnmEntityConversionEvents.class);

        // Register serializers used by entities
        CnmModDataSerializers.register(modEventBus);

        // Register entity variants
        CnmModVariants.register(modEventBus);

        // Register custom projectiles / entities
        CnmProjectiles.register(modEventBus);

        // Register custom sounds
        CnmSounds.register(modEventBus);

        // Register particle types
        CnmParticles.register(modEventBus);

        // Register Data Components
        CnmDataComponents.register(modEventBus);

        // Register Recipe Types
        CnmRecipes.register(modEventBus);

        // Register the Deferred Register to the mod event bus so items get registered
        CnmModItems.register(modEventBus);
        // Register the Deferred Register to the mod event bus so blocks get registered
        CnmModBlocks.register(modEventBus);

        // Register the Deferred Register to the mod event bus so block entities get registered
        CnmModBlockEntities.register(modEventBus);

        // Register the Deferred Register to the mod event bus so tabs get registered
        CnmModCreativeModeTabs.register(modEventBus);

        // Register the Deferred Register to the mod event bus so menus get registered
        CnmModMenus.register(modEventBus);

        // Register entities
        CnmModEntity.register(modEventBus);

        // Register sound events
        CnmModSounds.register(modEventBus);

        // Register POI types
        CnmPoiTypes.register(modEventBus);

        // Register network payloads
        CnmNetworking.register(modEventBus);

        // Register structure pieces and structures
        CnmStructurePieces.register(modEventBus);
        // Structure pieces, structures and placements each get their own deferred register, and
        // each must be hooked to the mod bus or its entries are never created.
        CnmStructures.register(modEventBus);
        CnmStructurePlacements.register(modEventBus);

        // Register the creative tab contents listener
        modEventBus.addListener(this::addCreative);

        // Register our mod's ModConfigSpec so that NeoForge can create and load the config file for us
        modContainer.registerConfig(CnmConfigTypes.common(), Config.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
    }

    /**
     * This receives events only because the instance was registered on NeoForge.EVENT_BUS above.
     * The mod bus does not post ServerStartingEvent.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
    }

    /**
     * Loading is posted once for each config file of the mod, so this filters to Config.SPEC
     * before reading any of its values.
     */
    private void onConfigLoading(ModConfigEvent.Loading event) {
        // An identity check is enough, because the spec registered in the constructor is the same
        // Config.SPEC object.
        if (event.getConfig().getSpec() != Config.SPEC) {
            return;
        }

        // Read config values safely during/after config loading
        if (Config.LOG_DIRT_BLOCK.getAsBoolean()) {
        }
    }
}
