// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.network.chat;

/** Chat text: literal or translatable contents plus appended siblings. */
public interface Component extends FormattedText {
    /** The text with translation keys resolved through the en_us lang files. */
    @Override
    String getString();

    /** A mutable copy with the same contents and siblings. */
    MutableComponent copy();

    static MutableComponent literal(String text) {
        return MutableComponent.ofLiteral(text);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.ofTranslatable(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.ofTranslatable(key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
