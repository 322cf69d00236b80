/*
 * Loads quests in two phases. register only stores a builder function per quest id. loadAll later
 * applies each function to a fresh Builder, reads an optional reward from the classpath JSON, and
 * stores the resulting QuestDef. getQuest reads from that finished map, so it returns null for
 * every id until loadAll has run.
 */
package com.brinotia.cinnamoroll.quest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 任务加载器（结构在 Java、内容在 JSON，同 DialogueLoader）。
 * <p>各对话树类用 {@link #register} 登记任务阶段；{@link #loadAll} 再从
 * {@code data/cinnamoroll_friends/quest/<id>.json} 读可选的 {@code reward}。缺文件 = 无奖励。</p>
 */
public final class QuestLoader {
    private static final Logger LOG = LoggerFactory.getLogger(QuestLoader.class);
    /**
     * Both maps are insertion-ordered, so the load log lists quest ids in the order they were
     * registered.
     */
    private static final Map<String, UnaryOperator<Builder>> PENDING = new LinkedHashMap<>();
    private static final Map<String, QuestDef> QUESTS = new LinkedHashMap<>();

    private QuestLoader() {}

    /** 任务结构构建器：{@code b -> b.kill().repeatable().stage("s1").stage("s2")}。 */
    public static final class Builder {
        private final List<String> stages = new ArrayList<>();
        private boolean kill;
        private boolean repeatable;

        public Builder stage(String stageId) {
            stages.add(stageId);
            return this;
        }

        public Builder kill() {
            kill = true;
            return this;
        }

        public Builder repeatable() {
            repeatable = true;
            return this;
        }
    }

    public static void register(String questId, UnaryOperator<Builder> structure) {
        // Registering the same id again replaces the earlier structure function.
        PENDING.put(questId, structure);
    }

    /** 逐个任务容错加载：一个任务失败只禁用它自己。 */
    public static void loadAll() {
        PENDING.forEach((questId, structure) -> {
            try {
                Builder b = structure.apply(new Builder());
                // List.copyOf gives an unmodifiable stage list and throws on a null stage id; that
                // failure, like a reward read error, is caught below.
                QUESTS.put(questId, new QuestDef(questId, List.copyOf(b.stages), b.kill, b.repeatable, readReward(questId)));
            } catch (Exception e) {
                // A failing quest is simply not put into QUESTS, so the others still load.
                LOG.error("[CinnamorollFriends] 任务 '{}' 加载失败，该任务禁用", questId, e);
            }
        });
        LOG.info("[CnmQuest] 任务加载完成，已注册 {} 个：{}", QUESTS.size(), String.join(", ", QUESTS.keySet()));
    }

    /** Both sides load the same definitions, so the client can show rewards too. */
    public static @Nullable QuestDef getQuest(String questId) {
        // A null id returns null directly instead of being looked up.
        return questId == null ? null : QUESTS.get(questId);
    }

    private static @Nullable QuestReward readReward(String questId) throws IOException {
        String res = "/data/cinnamoroll_friends/quest/" + questId + ".json";
        // The leading slash resolves the path from the classpath root; a missing file yields a
        // null stream, which means no reward.
        try (InputStream in = QuestLoader.class.getResourceAsStream(res)) {
            if (in == null) return null;
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // A reward key that is absent, or is not an object, also means no reward.
            if (!root.has("reward") || !root.get("reward").isJsonObject()) return null;
            JsonObject r = root.getAsJsonObject("reward");
            // item is required: without it r.get returns null and the call throws, which disables
            // the quest. count defaults to 1 and activateMap to false, and the dye, name and
            // content key are always null. For example, {"reward":{"item":"minecraft:apple"}}
            // gives ("minecraft:apple", 1, null, null, null, false).
            return new QuestReward(r.get("item").getAsString(), r.has("count") ? r.get("count").getAsInt() : 1,
                    null, null, null, r.has("activateMap") && r.get("activateMap").getAsBoolean());
        }
    }
}
