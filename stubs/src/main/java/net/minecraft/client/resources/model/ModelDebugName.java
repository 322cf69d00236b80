// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model;

/** Names a model in baking errors. */
@FunctionalInterface
public interface ModelDebugName {
    String debugName();
}
