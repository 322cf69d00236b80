/*
 * Describes one town action sent as a packet: which well, which action code and which UUID it
 * applies to. Its codec writes the block position, then the action as a varint, then the UUID, and
 * decodes them in that same order into a new record.
 */
package com.brinotia.cinnamoroll.network;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 城镇操作 payload：井的位置 + 操作类型 + 目标 UUID。
 *
 * <p>action 使用下面三个常量之一。
 */
public record TownActionPayload(BlockPos wellPos, int action, UUID target) implements CustomPacketPayload {

    /** 注册宠物。 */
    public static final int ACTION_REGISTER_PET   = 0;
    /** 取消注册宠物。 */
    public static final int ACTION_UNREGISTER_PET = 1;
    /** 复活。 */
    public static final int ACTION_REVIVE         = 2;

    public static final Type<TownActionPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("cinnamoroll_friends", "town_action"));

    /**
     * Any int decodes as the action. Nothing here limits it to the three constants, so the
     * receiving handler sees whatever value was sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TownActionPayload> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC,  TownActionPayload::wellPos,
            ByteBufCodecs.VAR_INT,  TownActionPayload::action,
            UUIDUtil.STREAM_CODEC,  TownActionPayload::target,
            TownActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
