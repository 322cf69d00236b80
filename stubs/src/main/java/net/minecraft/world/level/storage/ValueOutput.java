// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

/** Where an entity or block entity writes its saved state. */
public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);

    /** Stores the value, or nothing when it is null. */
    <T> void storeNullable(String key, Codec<T> codec, T value);

    /** Writes the map codec's fields at this level. */
    <T> void store(MapCodec<T> codec, T value);

    void putBoolean(String key, boolean value);

    void putByte(String key, byte value);

    void putShort(String key, short value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putIntArray(String key, int[] value);

    ValueOutput child(String key);

    void discard(String key);

    boolean isEmpty();
}
