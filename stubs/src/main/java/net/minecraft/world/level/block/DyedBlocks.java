// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.block;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.DyeColor;

/** One block per dye colour (the host's coloured block families, e.g. Blocks.BED). */
public final class DyedBlocks<T extends Block> {
    private final Map<DyeColor, T> byColor = new EnumMap<>(DyeColor.class);

    DyedBlocks(Function<DyeColor, T> factory) {
        for (DyeColor color : DyeColor.values()) {
            byColor.put(color, factory.apply(color));
        }
    }

    public T get(DyeColor color) {
        return byColor.get(color);
    }

    public T red() {
        return get(DyeColor.RED);
    }

    public Collection<T> all() {
        return Collections.unmodifiableCollection(byColor.values());
    }
}
