// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.blaze3d.pipeline;

/** A named way of drawing (shader and state); only the name matters here. */
public record RenderPipeline(String name) {
}
