/*
 * Stores every town known to this save as the "towns" list, held in a LinkedHashMap so towns keep
 * insertion order through save and load. Member lookups scan the towns in that order and return
 * the first match.
 */
package com.brinotia.cinnamoroll.town;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

public final class CnmTownData extends SavedData {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("cinnamoroll_friends", "towns");

    /**
     * A missing "towns" field decodes as an empty registry, and on load the map is rebuilt from
     * each record's own key.
     */
    public static final Codec<CnmTownData> CODEC = TownRecord.CODEC.listOf()
            .optionalFieldOf("towns", List.of()).xmap(CnmTownData::new, CnmTownData::toList).codec();

    public static final SavedDataType<CnmTownData> TYPE = new SavedDataType<>(ID, CnmTownData::new, CODEC);

    private final Map<String, TownRecord> towns = new LinkedHashMap<>();

    public CnmTownData() {
    }

    /**
     * If two records in the list share a key, the later one replaces the earlier.
     */
    private CnmTownData(List<TownRecord> list) {
        for (TownRecord town : list) {
            towns.put(town.key(), town);
        }
    }

    private List<TownRecord> toList() {
        return List.copyOf(towns.values());
    }

    public TownRecord getOrCreate(Identifier dimension, BlockPos wellPos) {
        // The key is the dimension id, "@", then x,y,z, e.g. minecraft:overworld@10,64,-3.
        // Creating a town marks the data dirty, while finding an existing one does not.
        String key = dimension + "@" + wellPos.getX() + "," + wellPos.getY() + "," + wellPos.getZ();
        TownRecord existing = towns.get(key);
        if (existing != null) {
            return existing;
        }
        TownRecord created = new TownRecord(dimension, wellPos, List.of());
        towns.put(key, created);
        setDirty();
        return created;
    }

    public @Nullable TownRecord findTownOf(UUID memberId) {
        for (TownRecord town : towns.values()) {
            if (town.findMember(memberId).isPresent()) {
                return town;
            }
        }
        return null;
    }

    public @Nullable MemberRef findMember(UUID memberId) {
        for (TownRecord town : towns.values()) {
            Optional<TownMember> member = town.findMember(memberId);
            if (member.isPresent()) {
                return new MemberRef(town, member.get());
            }
        }
        return null;
    }

    /**
     * Pairs a member with the town that holds it, so callers can replace or remove the member in
     * that town.
     */
    public record MemberRef(TownRecord town, TownMember member) {
    }
}
