// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.serialization;

/** A serialized form; the stand-in codecs work on gson trees through {@link JsonOps}. */
public interface DynamicOps<T> {
}
