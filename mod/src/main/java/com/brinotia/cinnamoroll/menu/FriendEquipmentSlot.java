package com.brinotia.cinnamoroll.menu;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A slot of the friend's equipment panel: what it accepts is what its container accepts at that index.
 */
public class FriendEquipmentSlot extends Slot {
    public FriendEquipmentSlot(Container container, int index, int x, int y) {
        super(container, index, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return this.container.canPlaceItem(this.getContainerSlot(), stack);
    }
}
