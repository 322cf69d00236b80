/*
 * Registers the mod's item data component types in a deferred register under the
 * "cinnamoroll_friends" namespace; register must hook it to the mod event bus before
 * FLOWER_CROWN_COLORS is read, because get on the holder needs the entry to exist.
 */
package com.brinotia.cinnamoroll.registry;

import com.brinotia.cinnamoroll.item.FlowerCrownColors;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Item data components owned by this mod. */
public final class CnmDataComponents {
    private CnmDataComponents() {}

    private static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(
                    Registries.DATA_COMPONENT_TYPE, "cinnamoroll_friends");

    /**
     * Persistent through FlowerCrownColors.CODEC, so the colors that FlowerCrownRecipe.assemble
     * sets are saved with the item stack.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FlowerCrownColors>>
            FLOWER_CROWN_COLORS = COMPONENTS.registerComponentType(
                    "flower_crown_colors",
                    builder -> builder.persistent(FlowerCrownColors.CODEC));

    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
    }
}
