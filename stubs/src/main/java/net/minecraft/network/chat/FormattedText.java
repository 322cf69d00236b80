// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.network.chat;

/** A piece of text. */
public interface FormattedText {
    FormattedText EMPTY = of("");

    String getString();

    static FormattedText of(String text) {
        return new FormattedText() {
            @Override
            public String getString() { return text; }

            @Override
            public boolean equals(Object o) { return o instanceof FormattedText t && !(o instanceof Component) && t.getString().equals(text); }

            @Override
            public int hashCode() { return text.hashCode(); }

            @Override
            public String toString() { return text; }
        };
    }
}
