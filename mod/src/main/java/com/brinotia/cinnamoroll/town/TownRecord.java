/*
 * Holds one town's persistent data: a dimension and a well position that together identify it,
 * plus a mutable list of members. CODEC writes and reads all three fields, and the members field
 * is optional, decoding to an empty list when absent. The constructor copies the given list into
 * the record's own ArrayList, and members() hands out only a read-only view, so changes go through
 * addMember, removeMember and replaceMember. Each of these matches members by id.
 */
package com.brinotia.cinnamoroll.town;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/**
 * 一个小镇的完整持久化数据：维度 + 井坐标定位身份 + 成员列表。
 * <p>
 * 以 "维度 + 井坐标" 为唯一键 — 每座井对应一个独立小镇。
 */
public final class TownRecord {
    /**
     * Members are encoded from a copy of the list; a missing "members" field yields List.of(),
     * which the constructor copies, so the record's list stays mutable.
     */
    public static final Codec<TownRecord> CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("dimension").forGetter(TownRecord::dimension),
            BlockPos.CODEC.fieldOf("well").forGetter(TownRecord::wellPos),
            TownMember.CODEC.listOf().optionalFieldOf("members", List.of())
                    .forGetter(t -> List.copyOf(t.members))
    ).apply(i, TownRecord::new));

    private final Identifier dimension;
    private final BlockPos wellPos;
    /**
     * addMember does not check ids, so duplicate ids can exist. In that case findMember returns
     * the first match and removeMember drops every match.
     */
    private final List<TownMember> members = new ArrayList<>();

    public TownRecord(Identifier dimension, BlockPos wellPos, List<TownMember> members) {
        this.dimension = dimension;
        this.wellPos = wellPos;
        this.members.addAll(members);
    }

    public Identifier dimension() { return dimension; }
    public BlockPos wellPos() { return wellPos; }

    /** 小镇的唯一键："dimension@x,y,z" */
    public String key() {
        // For dimension minecraft:overworld and well (10, 64, -3) this gives
        // "minecraft:overworld@10,64,-3".
        return dimension + "@" + wellPos.getX() + "," + wellPos.getY() + "," + wellPos.getZ();
    }

    /**
     * The view is read-only but reflects later adds and removals.
     */
    public List<TownMember> members() { return Collections.unmodifiableList(members); }

    public Optional<TownMember> findMember(UUID id) {
        return members.stream().filter(m -> m.id().equals(id)).findFirst();
    }

    public void addMember(TownMember member) { members.add(member); }

    public boolean removeMember(UUID id) {
        return members.removeIf(m -> m.id().equals(id));
    }

    /** 替换同 id 成员；返回是否替换成功（id 不存在时返回 false） */
    public boolean replaceMember(TownMember member) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).id().equals(member.id())) {
                // Only the first member with a matching id is replaced.
                members.set(i, member);
                return true;
            }
        }
        return false;
    }
}
