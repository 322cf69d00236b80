// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the screen constructor of each menu type. */
public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    public final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens = new LinkedHashMap<>();

    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> menuType,
                                                                              MenuScreens.ScreenConstructor<M, U> factory) {
        if (screens.containsKey(menuType)) {
            throw new IllegalStateException("Duplicate attempt to register a screen for " + menuType);
        }
        screens.put(menuType, factory);
    }
}
