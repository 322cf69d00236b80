// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Transformation;

/** The rotation a block model is baked with (identity by default). */
@FunctionalInterface
public interface ModelState {
    ModelState IDENTITY = () -> Transformation.IDENTITY;

    Transformation transformation();
}
