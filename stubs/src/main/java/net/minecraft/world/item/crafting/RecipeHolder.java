// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

public record RecipeHolder<R extends Recipe<?>>(ResourceKey<Recipe<?>> id, R value) {
}
