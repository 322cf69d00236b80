// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

import java.util.Objects;

import org.jspecify.annotations.Nullable;

/** How a model is drawn: a named kind (cutout, eyes, outline...) and its texture. */
public final class RenderType {
    private final String name;
    private final @Nullable Identifier texture;

    public RenderType(String name, @Nullable Identifier texture) {
        this.name = name;
        this.texture = texture;
    }

    public String name() {
        return name;
    }

    public @Nullable Identifier texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
