// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.item.equipment;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import org.jspecify.annotations.Nullable;

// Where an item can be worn, the sound it makes when put on, and its worn-model asset.
public record Equippable(EquipmentSlot slot, Optional<Holder<SoundEvent>> equipSound,
                         Optional<ResourceKey<EquipmentAsset>> assetId) {
    /** Puts the stack in hand on (one item) and hands back what was worn; FAIL when the same thing is worn. */
    public net.minecraft.world.InteractionResult swapWithEquipmentSlot(net.minecraft.world.item.ItemStack inHand,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        net.minecraft.world.item.ItemStack worn = player.getItemBySlot(slot);
        if (net.minecraft.world.item.ItemStack.isSameItemSameComponents(inHand, worn)) {
            return net.minecraft.world.InteractionResult.FAIL;
        }
        net.minecraft.world.item.ItemStack toSlot = inHand.split(1);
        player.setItemSlot(slot, toSlot);
        if (inHand.isEmpty()) {
            player.setItemInHand(hand, worn);
        } else if (!worn.isEmpty()) {
            player.addItem(worn);
        }
        return net.minecraft.world.InteractionResult.SUCCESS;
    }

    public static Builder builder(EquipmentSlot slot) {
        return new Builder(slot);
    }

    public static class Builder {
        private final EquipmentSlot slot;
        private @Nullable Holder<SoundEvent> equipSound;
        private @Nullable ResourceKey<EquipmentAsset> assetId;

        private Builder(EquipmentSlot slot) {
            this.slot = slot;
        }

        public Builder setEquipSound(Holder<SoundEvent> equipSound) {
            this.equipSound = equipSound;
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, Optional.ofNullable(equipSound), Optional.ofNullable(assetId));
        }
    }
}
