/*
 * Lists the carpet covers a furniture block can show, with NONE meaning bare, and maps each dye
 * colour's carpet to and from a constant. Both maps are filled once in the static block, and NONE
 * never enters either of them.
 */
package com.brinotia.cinnamoroll.block;

import com.brinotia.cinnamoroll.util.CnmCarpets;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public enum CoverColor implements StringRepresentable {
    NONE,
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE,
    YELLOW, LIME, PINK, GRAY,
    LIGHT_GRAY, CYAN, PURPLE, BLUE,
    BROWN, GREEN, RED, BLACK;

    private static final Map<Item, CoverColor> CARPET_TO_COVER = new HashMap<>();
    private static final Map<CoverColor, Item> COVER_TO_CARPET = new HashMap<>();

    static {
        for (DyeColor dc : DyeColor.values()) {
            Item carpet = CnmCarpets.byDyeColor(dc);
            // Each DyeColor name must equal a constant here, since valueOf throws otherwise and
            // the enum would fail to initialize.
            CoverColor color = CoverColor.valueOf(dc.name());
            CARPET_TO_COVER.put(carpet, color);
            COVER_TO_CARPET.put(color, carpet);
        }
    }

    @Nullable
    public static CoverColor fromCarpet(ItemStack stack) {
        return CARPET_TO_COVER.get(stack.getItem());
    }

    /** 返回对应的地毯物品 */
    public ItemStack toCarpetStack() {
        Item carpet = COVER_TO_CARPET.get(this);
        // NONE has no carpet entry, so it returns an empty stack.
        return carpet == null ? ItemStack.EMPTY : new ItemStack(carpet);
    }

    public boolean isNone() { return this == NONE; }

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

    @Nullable
    public String tableCoverSuffix() {
        // Null for NONE; otherwise the lowercase name, e.g. LIGHT_BLUE gives light_blue.
        return this == NONE ? null : name().toLowerCase(Locale.ROOT);
    }
}
