/*
 * Holds one town member: its UUID, kind, display name, optional owner, dead flag and the saved
 * entity data used to revive it. The record never changes, and the state changes return new
 * copies.
 */
package com.brinotia.cinnamoroll.town;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;

public record TownMember(
        UUID id,
        TownMemberKind kind,
        String displayName,
        Optional<UUID> owner,
        boolean dead,
        CompoundTag corpse
) {

    /**
     * Kinds are stored by enum name, and an unknown name decodes as RESIDENT instead of failing.
     */
    private static final Codec<TownMemberKind> KIND_CODEC = Codec.STRING.xmap(
            name -> Arrays.stream(TownMemberKind.values()).filter(k -> k.name().equals(name))
                    .findFirst().orElse(TownMemberKind.RESIDENT),
            Enum::name);

    /**
     * Only id is required. Missing fields decode as RESIDENT, an empty name, no owner, alive and
     * an empty corpse.
     */
    public static final Codec<TownMember> CODEC = RecordCodecBuilder.create(i -> i.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(TownMember::id),
            KIND_CODEC.optionalFieldOf("kind", TownMemberKind.RESIDENT).forGetter(TownMember::kind),
            Codec.STRING.optionalFieldOf("name", "").forGetter(TownMember::displayName),
            UUIDUtil.CODEC.optionalFieldOf("owner").forGetter(TownMember::owner),
            Codec.BOOL.optionalFieldOf("dead", false).forGetter(TownMember::dead),
            CompoundTag.CODEC.optionalFieldOf("corpse", new CompoundTag()).forGetter(TownMember::corpse)
    ).apply(i, TownMember::new));

    public boolean ownedBy(UUID player) {
        return owner.isPresent() && owner.get().equals(player);
    }

    /**
     * Also replaces the display name with the name at death.
     */
    public TownMember asDead(CompoundTag corpse, String name) {
        return new TownMember(id, kind, name, owner, true, corpse);
    }

    /**
     * Clears the corpse, so a revived member holds no snapshot until it dies again.
     */
    public TownMember asAlive() {
        return new TownMember(id, kind, displayName, owner, false, new CompoundTag());
    }
}
