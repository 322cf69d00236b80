// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.data.recipes;

import java.util.Locale;

/** The recipe book tab a generated recipe's unlock advancement is filed under. */
public enum RecipeCategory {
    BUILDING_BLOCKS, DECORATIONS, REDSTONE, TRANSPORTATION, TOOLS, COMBAT, FOOD, BREWING, MISC;

    public String getFolderName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
