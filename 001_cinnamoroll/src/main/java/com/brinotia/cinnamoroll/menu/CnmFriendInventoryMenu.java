/*
 * Builds the menu behind a friend mob's equipment screen: one head slot, plus a weapon slot when
 * the mob is a KuromiEntity, then the viewer's 27 main inventory slots and 9 hotbar slots. The
 * equipment slots read and write the mob's own worn items through FriendEquipmentContainer, so the
 * menu keeps no item storage of its own. On the server the constructor marks the mob's panel as
 * open for the viewer and copies that viewer's affection into one synced data slot, and removed
 * clears the panel state. The text getters format health, attack, speed, variant and affection for
 * the screen.
 */
package com.brinotia.cinnamoroll.menu;

import com.brinotia.cinnamoroll.entity.ai.CreatorFollowHost;
import com.brinotia.cinnamoroll.entity.ai.FriendPanelHost;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariant;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class CnmFriendInventoryMenu extends AbstractContainerMenu {
    private final Container equipment;
    private final LivingEntity entity;
    /**
     * Holds 1 or 2, and is also the menu index where the player inventory slots begin.
     */
    private final int equipmentSlots;
    private final UUID viewerId;
    /**
     * Holds a single int, the viewer's affection, which is kept in sync with the client once it is
     * registered below.
     */
    private final ContainerData panelData;

    public CnmFriendInventoryMenu(int windowId, Inventory playerInventory, LivingEntity entity) {
        super(CnmModMenus.FRIEND_INVENTORY.get(), windowId);
        this.entity = entity;
        this.viewerId = playerInventory.player.getUUID();
        // The container size and equipmentSlots both come from this flag, so they always agree.
        boolean hasWeaponSlot = entity instanceof KuromiEntity;
        this.equipment = new FriendEquipmentContainer(entity, hasWeaponSlot);
        this.equipmentSlots = hasWeaponSlot ? 2 : 1;
        this.panelData = new SimpleContainerData(1);
        // On the client this value stays at 0 until the server's value is synced, because only the
        // server sets it.
        addDataSlots(panelData);

        addSlot(new FriendEquipmentSlot(equipment, 0, 8, 18));
        if (hasWeaponSlot) {
            addSlot(new FriendEquipmentSlot(equipment, 1, 8, 36));
        }

        // Main inventory indices run from 9 to 35; for example row 1, col 2 maps to index 20 at x
        // 44, y 102.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        // Hotbar indices 0 to 8 are added last, so the hotbar occupies the final 9 menu slots,
        // which quickMoveStack relies on.
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }

        // The panel state is only set on the server side, where the entity is authoritative.
        if (!entity.level().isClientSide() && entity instanceof FriendPanelHost host) {
            host.cnm$getPanelState().set(playerInventory.player);
        }
        // Affection is looked up for this viewer's UUID, so different players opening the same mob
        // see their own value.
        if (!entity.level().isClientSide() && entity instanceof CreatorFollowHost follower) {
            panelData.set(0, follower.getAffection(viewerId));
        }
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Unlike the constructor, this has no side check, so it clears the state on whichever side
        // removed runs.
        if (this.entity instanceof FriendPanelHost host) {
            host.cnm$getPanelState().clear();
        }
    }

    /**
     * Client-side constructor: reads the entity id that FriendEquipmentUI.open wrote and resolves
     * it in the player's level.
     */
    public CnmFriendInventoryMenu(int windowId, Inventory playerInventory, FriendlyByteBuf buf) {
        this(windowId, playerInventory, (LivingEntity) playerInventory.player.level().getEntity(buf.readInt()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return result;
        }

        ItemStack stack = slot.getItem();
        // The copy is returned as the moved stack, while an EMPTY return tells the caller to stop
        // shift-clicking.
        result = stack.copy();

        // For a Kuromi the player slots span indices 2 to 37 (invEnd 38 is exclusive); for other
        // mobs they span 1 to 36.
        int invStart = equipmentSlots;
        int invEnd = invStart + 36;

        // A shift-click from the player inventory tries each equipment slot whose canPlaceItem
        // accepts the stack, one slot at a time; there is no move between main inventory and
        // hotbar.
        if (index >= invStart) {
            boolean placed = false;
            for (int i = 0; i < equipmentSlots; i++) {
                if (equipment.canPlaceItem(i, stack)) {
                    if (this.moveItemStackTo(stack, i, i + 1, false)) {
                        placed = true;
                        break;
                    }
                }
            }
            if (!placed) {
                return ItemStack.EMPTY;
            }
        } else {
            // Reverse order fills from the last index down, so items from an equipment slot land
            // in the hotbar before the main inventory.
            if (!this.moveItemStackTo(stack, invStart, invEnd, true)) {
                return ItemStack.EMPTY;
            }
        }

        // An emptied source slot is cleared explicitly; a partial move only marks it changed.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes when the mob is removed or is more than 8 blocks from the player.
        return equipment.stillValid(player);
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public int getEquipmentSlots() {
        return equipmentSlots;
    }

    public Component getHealthText() {
        return Component.translatable("gui.cinnamoroll_friends.health",
                String.format("%.1f", entity.getHealth()),
                String.format("%.1f", entity.getMaxHealth()));
    }

    public Component getAttackText() {
        if (entity instanceof CinnamorollEntity cinnamoroll) {
            CinnamorollVariant variant = cinnamoroll.getVariant().value();
            float normalDmg = variant.normalProjectile().value().get().getDamage();
            int normalCount = variant.combatStats().normalProjectileCount();
            float specialDmg = variant.specialProjectile().value().get().getDamage();
            int specialCount = variant.combatStats().specialProjectileCount();
            // Math.max keeps the divisor at least 1 even if the threshold is 0; for example normal
            // 2 dmg x 3, special 10 dmg x 1 and threshold 4 give (24 + 10) / 4 = 8.5.
            int threshold = Math.max(1, variant.combatStats().specialAttackThreshold());
            // average damage per attack, with the special volley spread over the threshold
            double eff = ((double) normalDmg * normalCount * threshold + (double) specialDmg * specialCount) / threshold;
            return Component.translatable("gui.cinnamoroll_friends.attack",
                    String.format("%.1f", eff));
        }
        AttributeMap attrs = entity.getAttributes();
        // Mobs without an attack damage attribute show the dash translation instead of a number.
        if (!attrs.hasAttribute(Attributes.ATTACK_DAMAGE)) {
            return Component.translatable("gui.cinnamoroll_friends.attack", Component.translatable("gui.cinnamoroll_friends.dash"));
        }
        double atk = entity.getAttributeValue(Attributes.ATTACK_DAMAGE);
        return Component.translatable("gui.cinnamoroll_friends.attack", String.format("%.1f", atk));
    }

    public Component getSpeedText() {
        AttributeMap attrs = entity.getAttributes();
        // Flying speed takes priority over movement speed when both exist, and both are shown with
        // two decimals.
        if (attrs.hasAttribute(Attributes.FLYING_SPEED)) {
            double fly = entity.getAttributeValue(Attributes.FLYING_SPEED);
            return Component.translatable("gui.cinnamoroll_friends.speed", String.format("%.2f", fly));
        }
        if (attrs.hasAttribute(Attributes.MOVEMENT_SPEED)) {
            double walk = entity.getAttributeValue(Attributes.MOVEMENT_SPEED);
            return Component.translatable("gui.cinnamoroll_friends.speed", String.format("%.2f", walk));
        }
        return Component.translatable("gui.cinnamoroll_friends.speed", Component.translatable("gui.cinnamoroll_friends.dash"));
    }

    public Component getVariantText() {
        // The name stays "unknown" for types outside these five, and becomes "normal" when the
        // variant holder has no registry key, and either way it forms the key
        // variant.cinnamoroll_friends.<name>.
        String name = "unknown";
        if (entity instanceof CinnamorollEntity c) {
            name = c.getVariant().unwrapKey().map(rk -> rk.identifier().getPath()).orElse("normal");
        } else if (entity instanceof KuromiEntity k) {
            name = k.getVariant().unwrapKey().map(rk -> rk.identifier().getPath()).orElse("normal");
        } else if (entity instanceof MelodyEntity m) {
            name = m.getVariant().unwrapKey().map(rk -> rk.identifier().getPath()).orElse("normal");
        } else if (entity instanceof HelloKittyEntity h) {
            name = h.getVariant().unwrapKey().map(rk -> rk.identifier().getPath()).orElse("normal");
        } else if (entity instanceof PompompurinEntity p) {
            name = p.getVariant().unwrapKey().map(rk -> rk.identifier().getPath()).orElse("normal");
        }
        return Component.translatable("gui.cinnamoroll_friends.variant",
                Component.translatable("variant.cinnamoroll_friends." + name));
    }

    public Component getAffectionText() {
        // This reads the synced data slot, so the client shows 0 until the server value arrives.
        return Component.translatable("gui.cinnamoroll_friends.affection", panelData.get(0));
    }
}
