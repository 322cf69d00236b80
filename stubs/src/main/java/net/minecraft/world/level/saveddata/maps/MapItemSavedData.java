// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.saveddata.maps;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class MapItemSavedData {
    private MapItemSavedData() {
    }

    /** Marks the target on the map stack, as explorer maps do. */
    public static void addTargetDecoration(ItemStack stack, BlockPos pos, String id, Holder<MapDecorationType> type) {
        MapDecorations current = stack.getOrDefault(DataComponents.MAP_DECORATIONS, new MapDecorations(Map.of()));
        stack.set(DataComponents.MAP_DECORATIONS, current.with(id, new MapDecorations.Entry(type, pos.getX(), pos.getZ(), 180.0F)));
    }
}
