/*
 * Carries a well position plus member and pet lists for the town panel, along with a codec for
 * each nested record. MemberEntry and PetEntry each write and read their own fields in a fixed
 * order. The two list codecs prefix a varint count and repeat that per-entry routine. STREAM_CODEC
 * combines position, members and pets in that order, and CnmNetworkingClient passes the decoded
 * record whole to the panel UI.
 */
package com.brinotia.cinnamoroll.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * S2C：打开城镇面板，内容是井的位置、成员列表和宠物列表。
 */
public record OpenTownPanelPayload(
    BlockPos wellPos,
    List<MemberEntry> members,
    List<PetEntry> pets
) implements CustomPacketPayload {

    /** 成员状态常量，对应 MemberEntry.status。 */
    public static final int STATUS_ACTIVE    = 0;
    /**
     * Statuses travel as varints in MemberEntry.status, so each of these values from 0 to 7 fits
     * in a single byte. The codec does not check that a received value is one of them.
     */
    public static final int STATUS_FIGHTING  = 1;
    public static final int STATUS_SLEEPING  = 2;
    public static final int STATUS_RESTING   = 3;
    public static final int STATUS_FOLLOWING = 4;
    public static final int STATUS_OUTSIDE   = 5;
    public static final int STATUS_NOT_LOADED = 6;
    public static final int STATUS_DEAD      = 7;

    /**
     * This shares the namespace used by the other payloads, and only the path tells it apart.
     */
    public static final Type<OpenTownPanelPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("cinnamoroll_friends", "open_town_panel"));

    /** 单条成员条目：UUID + 显示名 + kind + status 整数 + dead 标志 + owned 标志。 */
    public record MemberEntry(UUID id, String name, int kind, int status, boolean dead, boolean owned) {
        /**
         * Field order here must mirror read below: UUID, name, kind, status, dead, owned.
         */
        static void write(RegistryFriendlyByteBuf buf, MemberEntry e) {
            UUIDUtil.STREAM_CODEC.encode(buf, e.id());
            buf.writeUtf(e.name());
            buf.writeVarInt(e.kind());
            buf.writeVarInt(e.status());
            buf.writeBoolean(e.dead());
            buf.writeBoolean(e.owned());
        }
        static MemberEntry read(RegistryFriendlyByteBuf buf) {
            // Java evaluates arguments left to right, which is what makes these reads line up with
            // the write order.
            return new MemberEntry(
                UUIDUtil.STREAM_CODEC.decode(buf),
                buf.readUtf(), buf.readVarInt(), buf.readVarInt(),
                buf.readBoolean(), buf.readBoolean());
        }
    }

    /** 单条宠物条目：宠物 UUID + 显示名。 */
    public record PetEntry(UUID id, String name) {
        /**
         * The UUID is written before the name, matching the order read expects.
         */
        static void write(RegistryFriendlyByteBuf buf, PetEntry e) {
            UUIDUtil.STREAM_CODEC.encode(buf, e.id());
            buf.writeUtf(e.name());
        }
        static PetEntry read(RegistryFriendlyByteBuf buf) {
            return new PetEntry(UUIDUtil.STREAM_CODEC.decode(buf), buf.readUtf());
        }
    }

    private static final StreamCodec<RegistryFriendlyByteBuf, List<MemberEntry>> MEMBER_LIST_CODEC =
        StreamCodec.of(
            (buf, list) -> {
                // An empty list still writes its count, as a single zero byte.
                buf.writeVarInt(list.size());
                for (MemberEntry e : list) MemberEntry.write(buf, e);
            },
            buf -> {
                int count = buf.readVarInt();
                // The capacity is taken straight from the received count before any entry is read.
                List<MemberEntry> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) list.add(MemberEntry.read(buf));
                return list;
            });

    private static final StreamCodec<RegistryFriendlyByteBuf, List<PetEntry>> PET_LIST_CODEC =
        StreamCodec.of(
            (buf, list) -> {
                buf.writeVarInt(list.size());
                for (PetEntry e : list) PetEntry.write(buf, e);
            },
            buf -> {
                int count = buf.readVarInt();
                List<PetEntry> list = new ArrayList<>(count);
                for (int i = 0; i < count; i++) list.add(PetEntry.read(buf));
                return list;
            });

    /**
     * Position comes first, then members, then pets, and the record constructor receives them in
     * that order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenTownPanelPayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC,   OpenTownPanelPayload::wellPos,
            MEMBER_LIST_CODEC,       OpenTownPanelPayload::members,
            PET_LIST_CODEC,          OpenTownPanelPayload::pets,
            OpenTownPanelPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
