// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** An animal a player can tame: owner UUID, tame flag, sitting. */
public abstract class TamableAnimal extends net.minecraft.world.entity.animal.Animal {
    private UUID ownerUUID;
    private boolean tame;
    private boolean orderedToSit;
    private boolean inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() {
        return tame;
    }

    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        // applyTamingSideEffects is ignored here; the real class then runs its taming side
        // effects, which subclasses use to change attributes.
        this.tame = tame;
    }

    public void tame(Player player) {
        setTame(true, true);
        setOwner(player);
    }

    public void setOwner(LivingEntity owner) {
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return ownerUUID != null && ownerUUID.equals(entity.getUUID());
    }

    /** The owner if it is in this level. */
    public LivingEntity getOwner() {
        if (ownerUUID == null) {
            return null;
        }
        Player player = level().getPlayerByUUID(ownerUUID);
        if (player != null) {
            return player;
        }
        return level() instanceof ServerLevel serverLevel && serverLevel.getEntity(ownerUUID) instanceof LivingEntity living
                ? living : null;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.storeNullable("Owner", UUIDUtil.CODEC, ownerUUID);
        output.store("Tame", Codec.BOOL, tame);
        output.store("Sitting", Codec.BOOL, orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.ownerUUID = input.read("Owner", UUIDUtil.CODEC).orElse(null);
        this.tame = input.read("Tame", Codec.BOOL).orElse(ownerUUID != null);
        this.orderedToSit = input.read("Sitting", Codec.BOOL).orElse(false);
        this.inSittingPose = orderedToSit;
    }
}
