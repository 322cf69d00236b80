/*
 * Carries everything the client needs to open a dialogue screen for one entity, and defines how
 * that data is written to and read from the network buffer. Three private codecs cover the types
 * used here: string-to-int maps, a two-level map keyed by owner, and a nullable string.
 * STREAM_CODEC chains eleven field codecs in the record's component order. The same composite
 * encodes on the sending side and decodes on the receiving side, so both sides must agree on that
 * order.
 */
package com.brinotia.cinnamoroll.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * S2C: 服务端 → 客户端，让玩家打开对话界面。
 *
 * @param entityId          目标实体 ID
 * @param treeName          对话树名
 * @param progress          进度
 * @param affection         好感度
 * @param overallProgress   总进度
 * @param branchValues      分支值表
 * @param dayTime           世界时间
 * @param variantId         变体 ID，可为 null
 * @param questStates       任务状态表
 * @param ownerQuestStates  各主人的任务状态表（主人 → {任务 → 状态}）
 * @param itemCounts        物品数量表
 */
public record OpenDialoguePayload(int entityId, String treeName, int progress, int affection,
                                   int overallProgress, java.util.Map<String, Integer> branchValues,
                                   int dayTime, @Nullable String variantId,
                                   java.util.Map<String, Integer> questStates,
                                   java.util.Map<String, java.util.Map<String, Integer>> ownerQuestStates,
                                   java.util.Map<String, Integer> itemCounts) implements CustomPacketPayload {

    /**
     * Namespace and path together form the payload id, and type() returns this instance so sender
     * and receiver match on it.
     */
    public static final Type<OpenDialoguePayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("cinnamoroll_friends", "open_dialogue"));

    /**
     * Map<String,Integer> codec —— 按 (varint size + [string key + varint value]*) 编码。
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, java.util.Map<String, Integer>> BRANCH_CODEC =
        StreamCodec.of(
            (buf, map) -> {
                // The count goes first so the reader knows how many pairs follow. For example,
                // {"a"=3} becomes varint 1, then the string "a" (length varint 1 plus one byte),
                // then varint 3.
                buf.writeVarInt(map.size());
                for (var e : map.entrySet()) {
                    buf.writeUtf(e.getKey());
                    // Unboxing here means every value must be non-null.
                    buf.writeVarInt(e.getValue());
                }
            },
            buf -> {
                int n = buf.readVarInt();
                // Decoding yields a new HashMap, so the sender's entry order is not kept, and a
                // key repeated on the wire keeps only its last value.
                java.util.Map<String, Integer> result = new java.util.HashMap<>();
                for (int i = 0; i < n; i++) {
                    String k = buf.readUtf();
                    int v = buf.readVarInt();
                    result.put(k, v);
                }
                return result;
            });

    /**
     * Map<String, Map<String,Integer>> codec —— 按 (outer size + [outerKey + inner size + [key + value]*]*) 编码。
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, java.util.Map<String, java.util.Map<String, Integer>>> OWNER_QUEST_CODEC =
        StreamCodec.of(
            (buf, m) -> {
                buf.writeVarInt(m.size());
                for (var e : m.entrySet()) {
                    buf.writeUtf(e.getKey());
                    var sub = e.getValue();
                    // Each inner map carries its own size prefix, so the reader can tell where one
                    // owner's entries end and the next owner key starts.
                    buf.writeVarInt(sub.size());
                    for (var se : sub.entrySet()) {
                        buf.writeUtf(se.getKey());
                        buf.writeVarInt(se.getValue());
                    }
                }
            },
            buf -> {
                int n = buf.readVarInt();
                var outer = new java.util.HashMap<String, java.util.Map<String, Integer>>();
                for (int i = 0; i < n; i++) {
                    String key = buf.readUtf();
                    int sn = buf.readVarInt();
                    // A fresh inner map is made for each owner key, so an owner with size zero
                    // still decodes as an empty map rather than being absent.
                    var sub = new java.util.HashMap<String, Integer>();
                    for (int j = 0; j < sn; j++) {
                        sub.put(buf.readUtf(), buf.readVarInt());
                    }
                    outer.put(key, sub);
                }
                return outer;
            });

    /**
     * 可空 String codec —— 用 boolean prefix 编码"是否为 null"。
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, String> NULLABLE_STRING =
        StreamCodec.of(
            (buf, value) -> {
                // A null costs a single false byte, while "x" becomes true followed by the encoded
                // string.
                buf.writeBoolean(value != null); // 是否在场标志
                if (value != null) {
                    buf.writeUtf(value);
                }
            },
            buf -> {
                boolean present = buf.readBoolean();
                // The flag must be read first because it decides whether a string follows at all.
                return present ? buf.readUtf() : null;
            });

    /**
     * Wire order is exactly the listed order. Decoding calls the canonical constructor with values
     * in that same order, so inserting or moving a pair breaks compatibility between the two
     * sides.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenDialoguePayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT,        OpenDialoguePayload::entityId,
            ByteBufCodecs.STRING_UTF8,    OpenDialoguePayload::treeName,
            ByteBufCodecs.VAR_INT,        OpenDialoguePayload::progress,
            ByteBufCodecs.VAR_INT,        OpenDialoguePayload::affection,
            ByteBufCodecs.VAR_INT,        OpenDialoguePayload::overallProgress,
            BRANCH_CODEC,                 OpenDialoguePayload::branchValues,
            ByteBufCodecs.VAR_INT,        OpenDialoguePayload::dayTime,
            NULLABLE_STRING,              OpenDialoguePayload::variantId,
            BRANCH_CODEC,                 OpenDialoguePayload::questStates,
            OWNER_QUEST_CODEC,            OpenDialoguePayload::ownerQuestStates,
            BRANCH_CODEC,                 OpenDialoguePayload::itemCounts,
            OpenDialoguePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
