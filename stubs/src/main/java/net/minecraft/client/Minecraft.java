// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * The one client. Minecraft.start() creates it with its (not yet posted) client registration events, which the
 * launcher posts on the mod buses; renderers, screens and particles are then built from what they hold.
 * join(level, player) sets level, player and the connection.
 */
public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static @Nullable Minecraft instance;

    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;
    private @Nullable ClientPacketListener connection;
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final EntityRenderDispatcher entityRenderDispatcher;
    public final ModelBlockRenderer blockRenderer = new ModelBlockRenderer();

    public final EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions = new EntityRenderersEvent.RegisterLayerDefinitions();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public final RegisterColorHandlersEvent.BlockTintSources blockTintSources = new RegisterColorHandlersEvent.BlockTintSources();
    public final RegisterColorHandlersEvent.ItemTintSources itemTintSources = new RegisterColorHandlersEvent.ItemTintSources();
    public final ModelEvent.RegisterLoaders modelLoaders = new ModelEvent.RegisterLoaders();
    public final RegisterMenuScreensEvent menuScreens = new RegisterMenuScreensEvent();
    public final RegisterParticleProvidersEvent particleProviders = new RegisterParticleProvidersEvent();

    private Minecraft() {
        this.entityRenderDispatcher = new EntityRenderDispatcher(renderers.entityRenderers, layerDefinitions.layerDefinitions,
                itemModelResolver);
    }

    /**
     * Stand-in: creates the one client (the launcher calls this). A menu the joined player opens on the server then
     * opens its registered screen here (ServerPlayer.menuOpenListener) over the client copy of the menu.
     */
    public static Minecraft start() {
        Minecraft minecraft = new Minecraft();
        instance = minecraft;
        ServerPlayer.menuOpenListener = (serverPlayer, menu, provider, extraData) -> {
            if (minecraft.player != null && minecraft.player.getUUID().equals(serverPlayer.getUUID())) {
                minecraft.openMenuScreen(minecraft.clientMenu(menu, extraData), provider.getDisplayName());
            }
        };
        return minecraft;
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            throw new IllegalStateException("The client has not been started");
        }
        return instance;
    }

    /** The client registration events, in the order the game posts them. */
    public List<Event> registrationEvents() {
        return List.of(layerDefinitions, renderers, modelLoaders, blockTintSources, itemTintSources, menuScreens, particleProviders);
    }

    /** Stand-in: the player has joined; level and player are the client copies. */
    public void join(ClientLevel level, LocalPlayer player) {
        this.level = level;
        this.player = player;
        this.connection = new ClientPacketListener();
    }

    /** Stand-in: leaves the world and closes any screen. */
    public void leave() {
        setScreen(null);
        this.level = null;
        this.player = null;
        this.connection = null;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public boolean isTextFilteringEnabled() {
        return false;
    }

    /**
     * Opens a screen (null closes the current one). ScreenEvent.Opening is posted first on the game bus: cancelling
     * keeps the current screen, and a listener may replace the new one. The screen is then initialised at the GUI size.
     */
    public void setScreen(@Nullable Screen newScreen) {
        if (newScreen != null) {
            ScreenEvent.Opening event = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, newScreen));
            if (event.isCanceled()) {
                return;
            }
            newScreen = event.getNewScreen();
        }
        Screen old = screen;
        if (old != null && old != newScreen) {
            old.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }

    /** Stand-in: draws the open screen once (background, then contents) and returns what it drew, or null. */
    public @Nullable GuiGraphicsExtractor drawScreen() {
        if (screen == null) {
            return null;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        screen.extractFrame(graphics, -1, -1, 0.0F);
        return graphics;
    }

    /**
     * Stand-in for the model bakery on one model: reads assets/<ns>/models/<path>.json, has the loader its "loader"
     * names read it (vanilla JSON models are not baked here), then bakes its geometry with its texture slots.
     */
    public net.minecraft.client.resources.model.geometry.QuadCollection bakeModel(net.minecraft.resources.Identifier model) {
        String path = "assets/" + model.getNamespace() + "/models/" + model.getPath() + ".json";
        com.google.gson.JsonObject json;
        try (java.io.InputStream in = Minecraft.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No model " + path);
            }
            json = com.google.gson.JsonParser.parseReader(
                    new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        if (!json.has("loader")) {
            throw new IllegalArgumentException("The stand-in bakes only loader models: " + path);
        }
        net.minecraft.client.resources.model.UnbakedModel unbaked =
                modelLoaders.read(net.minecraft.resources.Identifier.parse(json.get("loader").getAsString()), json);
        return unbaked.geometry().bake(net.minecraft.client.resources.model.sprite.TextureSlots.resolve(unbaked.textureSlots()),
                net.minecraft.client.resources.model.ModelBaker.create(),
                net.minecraft.client.renderer.block.dispatch.ModelState.IDENTITY, model::toString);
    }

    private final java.util.Map<net.minecraft.world.level.block.entity.BlockEntityType<?>,
            net.minecraft.client.renderer.blockentity.BlockEntityRenderer<?, ?>> blockEntityRenderers = new java.util.HashMap<>();

    /**
     * Stand-in for one frame of a block entity: the renderer registered for its type (built on first use) extracts a
     * render state and submits it. Returns the state, or null when no renderer is registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public net.minecraft.client.renderer.blockentity.state.@Nullable BlockEntityRenderState renderBlockEntity(
            net.minecraft.world.level.block.entity.BlockEntity blockEntity,
            net.minecraft.client.renderer.SubmitNodeCollector collector) {
        net.minecraft.client.renderer.blockentity.BlockEntityRenderer renderer = blockEntityRenderers.computeIfAbsent(
                blockEntity.getType(), type -> {
                    net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider<?, ?> provider =
                            renderers.blockEntityRenderers.get(type);
                    return provider == null ? null : provider.create(
                            new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context(
                                    itemModelResolver, layerDefinitions.layerDefinitions));
                });
        if (renderer == null) {
            return null;
        }
        net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(blockEntity, state, 0.0F);
        renderer.submit(state, new com.mojang.blaze3d.vertex.PoseStack(), collector, entityRenderDispatcher.camera);
        return state;
    }

    /**
     * Stand-in for the client receiving the server's open-menu packet: the client copy of the menu, built by the menu
     * type's factory over the client player's inventory (an IContainerFactory reads the extra data the server wrote),
     * then given the server menu's data slot values as the game syncs them.
     */
    public AbstractContainerMenu clientMenu(AbstractContainerMenu serverMenu, net.minecraft.network.RegistryFriendlyByteBuf extraData) {
        net.minecraft.world.inventory.MenuType<?> type = serverMenu.getType();
        AbstractContainerMenu copy = type.getConstructor() instanceof net.neoforged.neoforge.network.IContainerFactory<?> factory
                ? factory.create(serverMenu.containerId, player.getInventory(), extraData)
                : type.create(serverMenu.containerId, player.getInventory());
        for (int i = 0; i < serverMenu.getDataCount(); i++) {
            copy.setData(i, serverMenu.getData(i));
        }
        return copy;
    }

    /**
     * Stand-in for the client side of opening a menu: builds the screen registered for the menu's type through
     * RegisterMenuScreensEvent and opens it. Returns the screen, or null when none is registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public @Nullable Screen openMenuScreen(AbstractContainerMenu menu, Component title) {
        MenuScreens.ScreenConstructor constructor = menuScreens.screens.get(menu.getType());
        if (constructor == null || player == null) {
            return null;
        }
        Screen created = constructor.create(menu, player.getInventory(), title);
        setScreen(created);
        return created;
    }
}
