/*
 * Opens a screen by setting it on the gui of the client's Minecraft instance.
 */
package com.brinotia.cinnamoroll.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class CnmScreens {
    private CnmScreens() {
    }

    public static void open(Screen screen) {
        Minecraft.getInstance().gui.setScreen(screen);
    }
}
