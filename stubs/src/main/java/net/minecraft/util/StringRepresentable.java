// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** A value with a stable lowercase name, e.g. for codecs and block state properties. */
public interface StringRepresentable {
    String getSerializedName();

    /** Reads and writes an enum constant by its serialized name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] constants = values.get();
        Map<String, E> byName = new HashMap<>();
        for (E e : constants) byName.put(e.getSerializedName(), e);
        return Codec.STRING.comapFlatMap(
                name -> {
                    E e = byName.get(name);
                    return e != null ? DataResult.success(e) : DataResult.error(() -> "Unknown element name: " + name);
                },
                StringRepresentable::getSerializedName);
    }
}
