// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class MapDecorationTypes {
    public static final Holder<MapDecorationType> RED_X = create("red_x");
    public static final Holder<MapDecorationType> PLAINS_VILLAGE = create("plains_village");
    public static final Holder<MapDecorationType> SWAMP_HUT = create("swamp_hut");

    private MapDecorationTypes() {
    }

    private static Holder<MapDecorationType> create(String name) {
        return Holder.direct(new MapDecorationType(Identifier.withDefaultNamespace(name)));
    }
}
