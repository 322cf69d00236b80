/*
 * Asks the server to resend the open-dialogue packet for one named tree of one entity, so the
 * client receives fresh state. Encodes the entity id, then the tree name.
 */
package com.brinotia.cinnamoroll.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 客户端 → 服务端：请求刷新对话框（重新发开树包）。
 *
 * 服务端校验对话框已打开且树名可查到后，按当前权威状态重发这棵树。
 */
public record DialogueRefreshPayload(int entityId, String treeName) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DialogueRefreshPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "dialogue_refresh"));

    /**
     * Same layout as RequestDialoguePayload; the server accepts it only for the tree it last sent
     * this player for that entity.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DialogueRefreshPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, DialogueRefreshPayload::entityId,
                    ByteBufCodecs.STRING_UTF8, DialogueRefreshPayload::treeName,
                    DialogueRefreshPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
