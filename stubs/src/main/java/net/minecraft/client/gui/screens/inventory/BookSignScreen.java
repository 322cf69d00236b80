// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import java.util.List;

/** The screen that signs a written book: a title and Sign / Cancel. */
public class BookSignScreen extends Screen {
    private final Screen bookEditScreen;
    private final Player owner;
    private final List<String> pages;
    private final InteractionHand hand;
    public boolean signed;

    public BookSignScreen(Screen bookEditScreen, Player owner, InteractionHand hand, List<String> pages) {
        super(Component.translatable("book.signButton"));
        this.bookEditScreen = bookEditScreen;
        this.owner = owner;
        this.hand = hand;
        this.pages = List.copyOf(pages);
    }

    public Player owner() {
        return owner;
    }

    public InteractionHand hand() {
        return hand;
    }

    public List<String> pages() {
        return pages;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("book.finalizeButton"), b -> {
            // Signing here only sets signed and closes the screen, while the game sends the pages
            // and the typed title to the server.
            signed = true;
            onClose();
        }).bounds(width / 2 - 100, 196, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> minecraft.setScreen(bookEditScreen))
                .bounds(width / 2 + 2, 196, 98, 20).build());
    }
}
