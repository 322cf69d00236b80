/*
 * A client-to-server message carrying only the id of the entity whose equipment panel should open.
 * TYPE identifies it as cinnamoroll_friends:request_equipment, and STREAM_CODEC writes and reads
 * that one int.
 */
package com.brinotia.cinnamoroll.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 客户端 → 服务端：从对话框切换到该 NPC 的装备栏。
 *
 * 校验（服务端）：entityId 实体存在 + 距离 <= 8。
 */
public record RequestEquipmentPayload(int entityId) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RequestEquipmentPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "request_equipment"));

    /**
     * A one-field composite: encoding writes entityId as a VarInt, and decoding reads it back and
     * passes it to the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestEquipmentPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, RequestEquipmentPayload::entityId,
                    RequestEquipmentPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
