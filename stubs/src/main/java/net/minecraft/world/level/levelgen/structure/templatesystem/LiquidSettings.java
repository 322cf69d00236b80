// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Whether placed blocks take in the water already at their spot. */
public enum LiquidSettings {
    IGNORE_WATERLOGGING, APPLY_WATERLOGGING;
}
