// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.stats;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class Stats {
    private Stats() {}

    public static final StatType<Item> ITEM_USED =
            Registry.register(BuiltInRegistries.STAT_TYPE, Identifier.withDefaultNamespace("used"), new StatType<>(BuiltInRegistries.ITEM));
}
