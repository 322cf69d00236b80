// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.village.poi;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/** The vanilla POI types the host uses, registered in BuiltInRegistries.POINT_OF_INTEREST_TYPE under vanilla ids. */
public final class PoiTypes {
    public static final ResourceKey<PoiType> HOME = key("home");

    static {
        Registry.register(BuiltInRegistries.POINT_OF_INTEREST_TYPE, HOME, new PoiType(bedHeads(), 1, 1));
    }

    private PoiTypes() {}

    /** Loads this class, so its entries are in the registry. */
    public static void bootstrap() {}

    private static ResourceKey<PoiType> key(String name) {
        return ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, Identifier.withDefaultNamespace(name));
    }

    /** Every state of every bed whose part is the head. */
    private static Set<BlockState> bedHeads() {
        Set<BlockState> states = new LinkedHashSet<>();
        for (Block bed : Blocks.BED.all()) {
            for (BlockState state : bed.getStateDefinition().getPossibleStates()) {
                if (state.getValue(BedBlock.PART) == BedPart.HEAD) states.add(state);
            }
        }
        return states;
    }
}
