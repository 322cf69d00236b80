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
     * opens its registered screen here (ServerPlayer.menuOpenListener).
     */
    public static Minecraft start() {
        Minecraft minecraft = new Minecraft();
        instance = minecraft;
        ServerPlayer.menuOpenListener = (serverPlayer, menu, provider, extraData) -> {
            if (minecraft.player != null && minecraft.player.getUUID().equals(serverPlayer.getUUID())) {
                minecraft.openMenuScreen(menu, provider.getDisplayName());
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
