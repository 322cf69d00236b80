// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * A GUI screen. The client calls init(minecraft, width, height) when it opens, which (re)builds the widgets through
 * init(). Stand-in helpers: buttons(), pressButton(message / index), and extractFrame (background then contents).
 */
public class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        clearWidgets();
        init();
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        widgets.clear();
    }

    /** The screen's buttons, in the order they were added. */
    public List<Button> buttons() {
        return List.copyOf(widgets);
    }

    /** Stand-in: presses the first active button whose message reads exactly this text. */
    public void pressButton(String message) {
        for (Button button : List.copyOf(widgets)) {
            if (button.isActive() && button.getMessage().getString().equals(message)) {
                button.onPress();
                return;
            }
        }
        throw new NoSuchElementException("No button '" + message + "' on " + getClass().getSimpleName() + ": " + widgets);
    }

    /** Stand-in: presses the button at this index of buttons(). */
    public void pressButton(int index) {
        widgets.get(index).onPress();
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Draws the widgets; screens draw their own contents after calling this. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : List.copyOf(widgets)) {
            widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Stand-in for one frame as the game draws it: the background, then the screen. */
    public final void extractFrame(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Button widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(event, doubleClick)) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return false;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean isPauseScreen() {
        return true;
    }

    /** Called when the client replaces this screen. */
    public void removed() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
