/*
 * Carries what the client needs to open one dialogue tree for one entity and decide locally which
 * options to show: the entity id, tree name, the player's progress and affection, overall
 * progress, branch values, time of day, variant, and snapshots of quest states and item counts.
 * STREAM_CODEC writes the fields in declaration order. The three string-to-int maps share one map
 * codec, and the nullable variant uses a codec with a presence flag.
 */
package com.brinotia.cinnamoroll.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * 服务端 → 客户端：打开对话框并渲染这棵树。
 * 携带客户端判定选项显隐所需的状态快照（进度、好感、分支值、时间、变种、任务、背包物品）。
 */
public record OpenDialoguePayload(
        int entityId,
        String treeName,
        int progress,
        int affection,
        int overallProgress,
        Map<String, Integer> branchValues,
        // 服务端 dayTime（主世界时钟 % 24000），用于判定 requiredTime
        int dayTime,
        // 实体变种 id（可空），用于判定 requiredVariant
        @Nullable String variantId,
        // 任务状态快照（questId → 状态码）
        Map<String, Integer> questStates,
        /*   背包物品快照：服务端开树时扫描本树所有选项，把会受库存影响的物品
             （显隐要求 + 消耗）的当前数量下发。
             key=DialogueOption.ItemRequirement.key()。 */
        Map<String, Integer> itemCounts
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<OpenDialoguePayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "open_dialogue"));

    // String→Integer 映射的 StreamCodec（先写条目数，再逐条写键与 varint 值）
    private static final StreamCodec<RegistryFriendlyByteBuf, Map<String, Integer>> BRANCH_CODEC =
            StreamCodec.of(
                    (buf, map) -> {
                        // For example, {"a"=3} encodes as varint 1, string "a", varint 3, and an
                        // empty map is a single varint 0. Decoding builds a new HashMap, so entry
                        // order is not kept.
                        buf.writeVarInt(map.size());
                        for (var e : map.entrySet()) {
                            buf.writeUtf(e.getKey());
                            buf.writeVarInt(e.getValue());
                        }
                    },
                    buf -> {
                        int n = buf.readVarInt();
                        Map<String, Integer> m = new HashMap<>();
                        for (int i = 0; i < n; i++) m.put(buf.readUtf(), buf.readVarInt());
                        return m;
                    });

    // Nullable String（variantId 可空）
    private static final StreamCodec<RegistryFriendlyByteBuf, String> NULLABLE_STRING =
            StreamCodec.of(
                    (buf, s) -> {
                        // One boolean flag comes before the string; false means null and nothing
                        // else follows.
                        buf.writeBoolean(s != null);
                        if (s != null) buf.writeUtf(s);
                    },
                    buf -> buf.readBoolean() ? buf.readUtf() : null);

    /**
     * Reader and writer both follow this list, so a new field needs its codec and accessor here in
     * constructor order. The three maps reuse BRANCH_CODEC, although only the first one holds
     * branch values.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenDialoguePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, OpenDialoguePayload::entityId,
                    ByteBufCodecs.STRING_UTF8, OpenDialoguePayload::treeName,
                    ByteBufCodecs.VAR_INT, OpenDialoguePayload::progress,
                    ByteBufCodecs.VAR_INT, OpenDialoguePayload::affection,
                    // 总体进度
                    ByteBufCodecs.VAR_INT, OpenDialoguePayload::overallProgress,
                    // 该玩家的分支值表
                    BRANCH_CODEC, OpenDialoguePayload::branchValues,
                    ByteBufCodecs.VAR_INT, OpenDialoguePayload::dayTime,
                    NULLABLE_STRING, OpenDialoguePayload::variantId,
                    BRANCH_CODEC, OpenDialoguePayload::questStates,
                    BRANCH_CODEC, OpenDialoguePayload::itemCounts,
                    OpenDialoguePayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
