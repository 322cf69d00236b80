// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model.sprite;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** A model's textures by slot name ("all", "end", ...). */
public class TextureSlots {
    private final Map<String, Material> resolved;

    public TextureSlots(Map<String, Material> resolved) {
        this.resolved = Map.copyOf(resolved);
    }

    public static TextureSlots resolve(Data data) {
        return new TextureSlots(data.values());
    }

    public @Nullable Material getMaterial(String slot) {
        return resolved.get(slot);
    }

    public Map<String, Material> materials() {
        return resolved;
    }

    /** The slots an unbaked model declares. */
    public static final class Data {
        private final Map<String, Material> values;

        private Data(Map<String, Material> values) {
            this.values = values;
        }

        public Map<String, Material> values() {
            return values;
        }

        public static class Builder {
            private final Map<String, Material> values = new LinkedHashMap<>();

            public Builder addTexture(String slot, Material material) {
                values.put(slot, material);
                return this;
            }

            public Data build() {
                return new Data(Map.copyOf(values));
            }
        }
    }
}
