// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** The fluid in a block; the stand-in world has no fluids, so every state is the empty one. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean isEmpty() {
        return true;
    }

    public boolean is(TagKey<Fluid> tag) {
        return false;
    }
}
