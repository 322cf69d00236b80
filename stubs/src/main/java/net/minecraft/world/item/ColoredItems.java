// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

// One item per dye color (Items.CARPET); pick(color) gives that color's item.
public final class ColoredItems {
    private final Map<DyeColor, Item> byColor = new EnumMap<>(DyeColor.class);

    public ColoredItems(Function<DyeColor, Item> factory) {
        for (DyeColor color : DyeColor.values()) byColor.put(color, factory.apply(color));
    }

    public Item pick(DyeColor color) {
        return byColor.get(color);
    }
}
