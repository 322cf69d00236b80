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

        public Builder setAsset(ResourceKey<EquipmentAsset> assetId) {
            this.assetId = assetId;
            return this;
        }

        public Equippable build() {
            return new Equippable(slot, Optional.ofNullable(equipSound), Optional.ofNullable(assetId));
        }
    }
}
