/*
 * Looks up the carpet item for a dye colour through Items.CARPET.pick.
 */
package com.brinotia.cinnamoroll.util;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class CnmCarpets {
    private CnmCarpets() {
    }

    public static Item byDyeColor(DyeColor color) {
        return Items.CARPET.pick(color);
    }
}
