/*
 * Identifies one clicked option by entity id, tree name, node id and option index, encoded in that
 * order. The server checks each value before acting on it: it resolves the entity, matches the
 * open tree, and bounds-checks the index.
 */
package com.brinotia.cinnamoroll.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 客户端 → 服务端：玩家点击了对话选项。
 * 服务端确认对话框已打开后，复核选项条件再执行（防绕过）。
 *
 * treeName + nodeId + optionIndex：确定“点的是哪个选项”。
 */
public record DialogueChoicePayload(int entityId, String treeName, String nodeId, int optionIndex)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DialogueChoicePayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "dialogue_choice"));

    /**
     * optionIndex is written as a varint, so a negative index still round-trips and is rejected
     * only by the server's bounds check.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DialogueChoicePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, DialogueChoicePayload::entityId,
                    ByteBufCodecs.STRING_UTF8, DialogueChoicePayload::treeName,
                    ByteBufCodecs.STRING_UTF8, DialogueChoicePayload::nodeId,
                    ByteBufCodecs.VAR_INT, DialogueChoicePayload::optionIndex,
                    DialogueChoicePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
