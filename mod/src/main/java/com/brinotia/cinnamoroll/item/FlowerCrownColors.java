/*
 * Holds the dye color of each of the eight flower crown slots as an immutable list. CODEC encodes
 * it as a plain list of dye colors with no length check, so color() treats any missing slot as
 * white.
 */
package com.brinotia.cinnamoroll.item;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.DyeColor;

public record FlowerCrownColors(List<DyeColor> colors) {
    public static final int SLOT_COUNT = 8;

    public static final Codec<FlowerCrownColors> CODEC = DyeColor.CODEC.listOf()
            .xmap(FlowerCrownColors::new, FlowerCrownColors::colors);

    public static final FlowerCrownColors DEFAULT = new FlowerCrownColors(
            Collections.nCopies(SLOT_COUNT, DyeColor.WHITE));

    /**
     * List.copyOf detaches the stored list from the caller's list and throws on null elements.
     */
    public FlowerCrownColors {
        colors = List.copyOf(colors);
    }

    // Out-of-range slots fall back to white
    public DyeColor color(int slot) {
        return slot >= 0 && slot < colors.size() ? colors.get(slot) : DyeColor.WHITE;
    }
}
