/*
 * Network payload holding one entity id under the cinnamoroll_friends namespace; its codec writes
 * and reads that id as a variable-length int.
 */
package com.brinotia.cinnamoroll.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record FirstMeetDialoguePayload(int entityId) implements CustomPacketPayload {
    public static final Type<FirstMeetDialoguePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cinnamoroll_friends", "first_meet_dialogue"));

    /**
     * Pairs the single getter with the constructor, so decoding reads one VarInt and builds the
     * record from it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FirstMeetDialoguePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, FirstMeetDialoguePayload::entityId,
                    FirstMeetDialoguePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE constant, so each instance reports the same id.
        return TYPE;
    }
}
