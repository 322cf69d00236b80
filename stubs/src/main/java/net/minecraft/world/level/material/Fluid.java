// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.level.material;

/** A fluid kind (water, lava); registered in BuiltInRegistries.FLUID. Tags: FluidTags. */
public class Fluid {
}
