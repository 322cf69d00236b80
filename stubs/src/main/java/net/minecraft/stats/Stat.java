// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** One statistic: a stat type and the value it counts (players keep counts per Stat). */
public final class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public StatType<T> getType() { return type; }

    public T getValue() { return value; }

    /** e.g. "minecraft.used:minecraft.stick". */
    public String getName() {
        Identifier typeId = BuiltInRegistries.STAT_TYPE.getKey(type);
        Identifier valueId = type.getRegistry().getKey(value);
        return (typeId == null ? "?" : typeId.toString().replace(':', '.')) + ":"
                + (valueId == null ? String.valueOf(value) : valueId.toString().replace(':', '.'));
    }

    @Override
    public String toString() { return getName(); }
}
