/*
 * Asks the server to open dialogue with one entity, carrying the entity id and the tree the client
 * wants. The server may open a first-meet tree instead, and replies with the open-dialogue packet.
 */
package com.brinotia.cinnamoroll.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 客户端 → 服务端：从装备栏切换到该 NPC 的对话框。
 *
 * treeName：客户端想打开的树；NPC 首次见面时服务端改开首次见面树。
 *
 * 校验（服务端）：entityId 实体存在 + 距离 <= 8。
 */
 public record RequestDialoguePayload(int entityId, String treeName) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RequestDialoguePayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "request_dialogue"));

    /**
     * Varint entity id, then UTF-8 tree name, decoded in the same order into the record
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestDialoguePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, RequestDialoguePayload::entityId,
                    ByteBufCodecs.STRING_UTF8, RequestDialoguePayload::treeName,
                    RequestDialoguePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
