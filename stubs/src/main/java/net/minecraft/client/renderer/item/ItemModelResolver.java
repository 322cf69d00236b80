// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Fills an ItemStackRenderState from a stack; the stand-in keeps a copy of the stack as its "model". */
public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, @Nullable Entity owner) {
        state.clear();
        if (stack != null && !stack.isEmpty()) {
            state.stack = stack.copy();
            state.displayContext = context;
        }
    }

    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, LivingEntity owner) {
        updateForTopItem(state, stack, context, owner);
    }

    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, Entity owner) {
        updateForTopItem(state, stack, context, owner);
    }
}
