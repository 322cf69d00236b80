/*
 * Presents a living entity's head and, optionally, main-hand equipment as a Container with one or
 * two slots. It stores nothing itself: every read and write goes straight to the owner's equipment
 * slots, so changes show on the entity at once. canPlaceItem limits slot 0 to hat items or
 * head-equippable items, and slot 1 to items with a weapon component. The container stays valid
 * only while the owner exists and is within 8 blocks of the player.
 */
package com.brinotia.cinnamoroll.menu;

import com.brinotia.cinnamoroll.item.CnmModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

public class FriendEquipmentContainer implements Container {
    private final LivingEntity owner;
    private final boolean hasWeaponSlot;

    public FriendEquipmentContainer(LivingEntity owner, boolean hasWeaponSlot) {
        this.owner = owner;
        this.hasWeaponSlot = hasWeaponSlot;
    }

    public boolean hasWeaponSlot() {
        return hasWeaponSlot;
    }

    /**
     * Every index other than 0 maps to MAINHAND; getItem, canPlaceItem and the loops bound the
     * index before mapping it.
     */
    private EquipmentSlot slotFor(int index) {
        if (index == 0) {
            return EquipmentSlot.HEAD;
        }
        return EquipmentSlot.MAINHAND;
    }

    @Override
    public int getContainerSize() {
        return hasWeaponSlot ? 2 : 1;
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) {
            return ItemStack.EMPTY;
        }
        return owner.getItemBySlot(slotFor(slot));
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // split shrinks the live stack by the amount taken, and the remainder is written back; for
        // example, taking 1 from a stack of 3 leaves the owner holding 2.
        ItemStack removed = stack.split(amount);
        if (removed.getCount() > 0) {
            owner.setItemSlot(slotFor(slot), stack);
        }
        return removed;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        // The owner's slot is emptied and the previous stack is returned whole, without splitting.
        owner.setItemSlot(slotFor(slot), ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        owner.setItemSlot(slotFor(slot), stack);
        setChanged();
    }

    @Override
    public void setChanged() {
        // no-op
    }

    @Override
    public boolean stillValid(Player player) {
        return !owner.isRemoved() && owner.distanceTo(player) <= 8.0F;
    }

    @Override
    public void startOpen(ContainerUser containerUser) {
    }

    @Override
    public void stopOpen(ContainerUser containerUser) {
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= getContainerSize()) {
            return false;
        }
        // Hat items are accepted before the equippable check, so they fit the head slot even
        // without a head equipment component.
        if (slot == 0) {
            if (CnmModItems.isHatItem(stack)) return true;
            Equippable eq = stack.get(DataComponents.EQUIPPABLE);
            return eq != null && eq.slot() == EquipmentSlot.HEAD;
        }
        return stack.get(DataComponents.WEAPON) != null;
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) {
            owner.setItemSlot(slotFor(i), ItemStack.EMPTY);
        }
    }
}
