// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.core.Direction;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** A baked model's quads: those always drawn and those culled when their side is covered. */
public class QuadCollection {
    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;

    private QuadCollection(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled) {
        this.unculled = unculled;
        this.culled = culled;
    }

    /** The quads for one side (null = the unculled ones). */
    public List<BakedQuad> getQuads(@Nullable Direction side) {
        return side == null ? unculled : culled.getOrDefault(side, List.of());
    }

    public List<BakedQuad> getAll() {
        List<BakedQuad> all = new ArrayList<>(unculled);
        culled.values().forEach(all::addAll);
        return all;
    }

    public static class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);

        public Builder addCulledFace(Direction side, BakedQuad quad) {
            culled.computeIfAbsent(side, d -> new ArrayList<>()).add(quad);
            return this;
        }

        public QuadCollection build() {
            Map<Direction, List<BakedQuad>> copy = new EnumMap<>(Direction.class);
            culled.forEach((d, quads) -> copy.put(d, List.copyOf(quads)));
            return new QuadCollection(List.copyOf(unculled), copy);
        }
    }
}
