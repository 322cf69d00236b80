// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WritableBookContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The book-and-quill editor: Sign opens the sign screen, Done writes the pages back to the book. Stand-in helper:
 * writePage(text) types a page's text.
 */
public class BookEditScreen extends Screen {
    private final Player owner;
    private final ItemStack book;
    private final InteractionHand hand;
    private final List<String> pages;

    public BookEditScreen(Player owner, ItemStack book, InteractionHand hand, WritableBookContent content) {
        super(Component.translatable("book.edit.title"));
        this.owner = owner;
        this.book = book;
        this.hand = hand;
        this.pages = new ArrayList<>(content.getPages(false).toList());
    }

    public List<String> pages() {
        return List.copyOf(pages);
    }

    /** Stand-in: types text on the first page. */
    public void writePage(String text) {
        if (pages.isEmpty()) pages.add(text);
        else pages.set(0, text);
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("book.signButton"),
                b -> minecraft.setScreen(new BookSignScreen(this, owner, hand, pages))).bounds(width / 2 - 100, 196, 98, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> {
            book.set(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(pages));
            onClose();
        }).bounds(width / 2 + 2, 196, 98, 20).build());
    }
}
