/*
 * Base render state for entities that can wear hats; CnmHatLayer reads the item and its resolved
 * render state from here.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.item.ItemStack;

public class CnmHatRenderState extends LivingEntityRenderState {
    public final ItemStackRenderState hatItemState = new ItemStackRenderState();
    public ItemStack hatItem = ItemStack.EMPTY;
}
