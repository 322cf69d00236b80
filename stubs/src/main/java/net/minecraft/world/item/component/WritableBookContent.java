// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.stream.Stream;

// Pages written in a book-and-quill style item.
public record WritableBookContent(List<String> pages) {
    public static final WritableBookContent EMPTY = new WritableBookContent(List.of());

    public WritableBookContent {
        pages = List.copyOf(pages);
    }

    // The stand-in keeps no separately filtered text, so both views are the same pages.
    public Stream<String> getPages(boolean filtered) {
        return pages.stream();
    }
}
