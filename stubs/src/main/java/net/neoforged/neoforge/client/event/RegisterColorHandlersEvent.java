// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    /** Keeps the tint sources of each block (one per tint index, in order). */
    public static class BlockTintSources extends RegisterColorHandlersEvent {
        public final Map<Block, List<BlockTintSource>> tintSources = new LinkedHashMap<>();

        public void register(List<BlockTintSource> sources, Block... blocks) {
            for (Block block : blocks) {
                tintSources.put(block, List.copyOf(sources));
            }
        }
    }

    /** Keeps the codec of each item tint source type, by the id item model JSON names as "type". */
    public static class ItemTintSources extends RegisterColorHandlersEvent {
        public final Map<Identifier, MapCodec<? extends ItemTintSource>> tintSourceTypes = new LinkedHashMap<>();

        public void register(Identifier id, MapCodec<? extends ItemTintSource> codec) {
            tintSourceTypes.put(id, codec);
        }
    }
}
