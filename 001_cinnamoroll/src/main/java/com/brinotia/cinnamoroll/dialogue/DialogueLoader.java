/*
 * Builds dialogue trees from two sources. Code gives the topology (which options each node has and
 * which node each option leads to), and a classpath JSON resource gives text keys and conditions.
 * register stores a spec in PENDING. loadAll then, for each spec, runs the topology into a
 * BranchBuilder, reads the JSON, and merges both into DialogueNode maps kept in TREES. A tree that
 * throws while loading is logged and left out of TREES, so getTree returns null for it.
 */
package com.brinotia.cinnamoroll.dialogue;

import com.brinotia.cinnamoroll.quest.QuestReward;
import com.brinotia.cinnamoroll.quest.QuestStatusRequirement;
import com.google.gson.JsonArray;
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
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 对话树加载器：各棵树注册 topology（哪个选项去哪个节点），文案来自各自的 JSON。 */
public final class DialogueLoader {

    private static final Logger LOG = LoggerFactory.getLogger(DialogueLoader.class);

    private DialogueLoader() {}

    /** 收集各选项 nextId，零文案。 */
    public static final class BranchBuilder {
        /**
         * Pairs an option id, looked up in the JSON "options" object, with the node id the
         * topology says the option leads to.
         */
        public record OptionRef(String optionId, String nextId) {}
        /**
         * Insertion order is kept, so nodes are built and logged in the order the topology
         * declares them. Calling node twice with one id replaces the earlier option list.
         */
        private final Map<String, List<OptionRef>> optionsPerNode = new LinkedHashMap<>();

        /**
         * List.of rejects null elements. A null OptionRef throws inside loadOne, and loadAll
         * catches that and disables the whole tree.
         */
        public void node(String nodeId, OptionRef... options) {
            optionsPerNode.put(nodeId, List.of(options));
        }

        public OptionRef opt(String optionId, String nextId) {
            return new OptionRef(optionId, nextId);
        }
    }

    /**
     * Holds a registered tree until loadAll runs: the classpath path of its JSON and the callback
     * that declares its nodes and options.
     */
    private record Spec(String jsonPath, Consumer<BranchBuilder> topology) {}

    /** 已注册待加载的树： treeName → Spec */
    private static final Map<String, Spec> PENDING = new LinkedHashMap<>();

    /** 已加载的树： treeName → (nodeId → DialogueNode) */
    private static final Map<String, Map<String, DialogueNode>> TREES = new LinkedHashMap<>();

    /**
     * Registering an existing name replaces its spec but keeps its original position in PENDING.
     */
    public static void register(String treeName, String jsonPath, Consumer<BranchBuilder> topology) {
        PENDING.put(treeName, new Spec(jsonPath, topology));
    }

    /**
     * Each tree is caught separately, so one bad tree does not stop the others. PENDING is never
     * cleared, so a repeat call reloads every tree. If a reload fails, the tree's earlier TREES
     * entry stays.
     */
    public static void loadAll() {
        PENDING.forEach((name, spec) -> {
            try {
                TREES.put(name, loadOne(name, spec));
            } catch (Exception e) {
                LOG.error("[CinnamorollFriends] 对话树 '{}' 加载失败，该树禁用", name, e);
            }
        });
        LOG.info("[CnmDialogue] 对话树加载完成，已注册 {} 棵：{}",
                TREES.size(), String.join(", ", TREES.keySet()));
    }

    public static Map<String, DialogueNode> getTree(String treeName) {
        return TREES.get(treeName);
    }

    /**
     * The topology drives the build. JSON nodes it never names are ignored, and topology nodes or
     * options absent from the JSON are skipped with a warning.
     */
    private static Map<String, DialogueNode> loadOne(String treeName, Spec spec) throws IOException {
        BranchBuilder bb = new BranchBuilder();
        spec.topology().accept(bb);

        // The leading slash makes getResourceAsStream resolve from the classpath root rather than
        // from this class's package.
        String res = "/" + spec.jsonPath();
        JsonObject root;
        try (InputStream in = DialogueLoader.class.getResourceAsStream(res)) {
            if (in == null) throw new IOException("对话树资源不存在: " + spec.jsonPath());
            // A malformed file or a non-object root throws here. That throw propagates to loadAll
            // and disables the tree.
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // getAsJsonObject returns null for a missing member, which the check below turns into an
        // IOException.
        JsonObject nodes = root.getAsJsonObject("nodes");
        JsonObject options = root.getAsJsonObject("options");
        if (nodes == null || options == null) {
            throw new IOException("对话树 JSON 缺 nodes/options 段: " + spec.jsonPath());
        }

        Map<String, DialogueNode> map = new LinkedHashMap<>();
        // If a node is skipped, options elsewhere that name it as nextId keep that id, since
        // nextId is copied as given.
        for (var e : bb.optionsPerNode.entrySet()) {
            String nodeId = e.getKey();
            JsonObject nodeJson = nodes.getAsJsonObject(nodeId);
            if (nodeJson == null) {
                LOG.warn("[CinnamorollFriends] 对话树 '{}' 节点 '{}' 缺 JSON 定义，节点跳过", treeName, nodeId);
                continue;
            }
            // With no lineKey, the line is a translatable component with an empty key.
            String lineKey = str(nodeJson, "lineKey", "");
            List<DialogueOption> opts = new ArrayList<>();
            for (var ref : e.getValue()) {
                JsonObject o = options.getAsJsonObject(ref.optionId());
                if (o == null) {
                    LOG.warn("[CinnamorollFriends] 对话树 '{}' 选项 '{}' 缺 JSON 定义，选项跳过", treeName, ref.optionId());
                    continue;
                }
                opts.add(mergeOption(o, ref.nextId()));
            }
            // Component.translatable stores only the key, so the text is resolved later against
            // the active language.
            map.put(nodeId, new DialogueNode(nodeId, Component.translatable(lineKey), opts));
        }
        LOG.info("[CnmDialogue] 树 '{}' 加载成功：{} 个节点 -> {}", treeName, map.size(),
                map.entrySet().stream()
                        .map(en -> en.getKey() + "(" + en.getValue().options().size() + "选项)")
                        .collect(Collectors.joining(", ")));
        return map;
    }

    /**
     * Converts one JSON option into a DialogueOption. nextId always comes from the topology, never
     * from the JSON. Optional sections that are malformed or unknown are logged or ignored, and
     * the option is still built.
     */
    private static DialogueOption mergeOption(JsonObject o, String nextId) {
        DialogueOption.QuestAction qAction = null;
        if (o.has("questAction") && !o.get("questAction").isJsonNull()) {
            // Matching is case-insensitive: "Accept" and "ACCEPT" both map to ACCEPT. Any other
            // value leaves qAction null.
            switch (str(o, "questAction").toLowerCase()) {
                case "accept" -> qAction = DialogueOption.QuestAction.ACCEPT;
                case "advance" -> qAction = DialogueOption.QuestAction.ADVANCE;
                case "complete" -> qAction = DialogueOption.QuestAction.COMPLETE;
                case "reset" -> qAction = DialogueOption.QuestAction.RESET;
                default -> LOG.warn("[CinnamorollFriends] 对话选项未知 questAction '{}'，忽略任务动作", str(o, "questAction"));
            }
        }

        String questId = (o.has("questId") && !o.get("questId").isJsonNull()) ? str(o, "questId") : null;

        String reqQuestId = null;
        QuestStatusRequirement reqQuestStatus = null;
        // A questRequirement that is not a JSON object is silently ignored. If the status name is
        // unknown, reqQuestStatus is null, but reqQuestId can still be set.
        if (o.has("questRequirement") && o.get("questRequirement").isJsonObject()) {
            JsonObject qr = o.getAsJsonObject("questRequirement");
            reqQuestId = str(qr, "questId", null);
            String status = str(qr, "status", null);
            if (status != null) {
                reqQuestStatus = QuestStatusRequirement.fromName(status);
                if (reqQuestStatus == null)
                    LOG.warn("[CinnamorollFriends] 对话选项未知任务状态 '{}'，任务条件忽略", status);
            }
        }

        DialogueOption.ItemRequirement itemReq = null;
        // An item requirement needs an "item" id. A missing count becomes 0, and dyedColor is
        // optional.
        if (o.has("itemRequirement") && o.get("itemRequirement").isJsonObject()) {
            JsonObject ir = o.getAsJsonObject("itemRequirement");
            String itemId = str(ir, "item", null);
            if (itemId != null)
                itemReq = new DialogueOption.ItemRequirement(itemId, num(ir, "count"), parseDyedColor(ir));
        }

        DialogueOption.ItemRequirement consume = null;
        if (o.has("consume") && o.get("consume").isJsonObject()) {
            JsonObject co = o.getAsJsonObject("consume");
            String itemId = str(co, "item", null);
            if (itemId != null)
                consume = new DialogueOption.ItemRequirement(itemId, num(co, "count"), parseDyedColor(co));
        }

        QuestReward reward = null;
        // A reward needs both an item and a positive count. For example, {"item":"x","count":0} is
        // logged and treated as no reward.
        if (o.has("reward") && o.get("reward").isJsonObject()) {
            JsonObject rj = o.getAsJsonObject("reward");
            String itemId = str(rj, "item", null);
            int count = num(rj, "count");
            if (itemId == null || count <= 0) {
                LOG.warn("[CinnamorollFriends] 对话选项 reward 配置无效（item={} count={}），按无奖励处理", itemId, count);
            } else {
                reward = new QuestReward(itemId, count);
            }
        }

        // Every numeric field that is absent becomes 0. The day-time bounds and string ids become
        // null when absent.
        return new DialogueOption(
                Component.translatable(str(o, "labelKey", "")),
                nextId,
                num(o, "minProgress"),
                num(o, "maxProgress"),
                num(o, "minAffection"),
                num(o, "minOverallProgress"),
                (o.has("branchId") && !o.get("branchId").isJsonNull()) ? str(o, "branchId") : null,
                num(o, "branchValue"),
                num(o, "affectionDelta"),
                num(o, "progressDelta"),
                dayTime(o, 0),
                dayTime(o, 1),
                (o.has("variantId") && !o.get("variantId").isJsonNull()) ? str(o, "variantId") : null,
                questId,
                qAction,
                reqQuestId,
                reqQuestStatus,
                itemReq,
                consume,
                reward
        );
    }

    private static String str(JsonObject o, String key) { return str(o, key, null); }
    private static String str(JsonObject o, String key, String def) {
        return (o.has(key) && !o.get(key).isJsonNull()) ? o.get(key).getAsString() : def;
    }
    /**
     * Only absence yields 0. Unlike str, an explicit JSON null reaches getAsInt, which throws and
     * fails the whole tree.
     */
    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    /** @param index 0=min 1=max */
    private static Integer dayTime(JsonObject o, int index) {
        if (!o.has("dayTimeRange")) return null;
        JsonArray arr = o.getAsJsonArray("dayTimeRange");
        if (arr.size() < 2) return null;
        return arr.get(index).getAsInt();
    }

    /** dyedColor 字段：缺失/null/空串 → 无要求；"#" 开头 → 十六进制 0xRRGGBB；否则按染料色名查 DyeColor。未知 → null（等同无要求）+ warn。 */
    private static Integer parseDyedColor(JsonObject o) {
        if (!o.has("dyedColor") || o.get("dyedColor").isJsonNull()) return null;
        String v = o.get("dyedColor").getAsString().trim();
        if (v.isEmpty()) return null;
        if (v.startsWith("#")) {
            try {
                // The mask keeps the low 24 bits, so "#7F123456" yields 0x123456. An eight-digit
                // value starting 8 or higher overflows int, and parseInt rejects it.
                return Integer.parseInt(v.substring(1), 16) & 0xFFFFFF;
            } catch (NumberFormatException e) {
                LOG.warn("[CinnamorollFriends] 物品条件 dyedColor 非法十六进制 '{}'，忽略颜色过滤", v);
                return null;
            }
        }
        // Names are compared case-insensitively, so "RED" matches red. Masking the diffuse color
        // leaves a 0xRRGGBB value, the same form as the hex branch.
        for (DyeColor dc : DyeColor.values()) {
            if (dc.getName().equalsIgnoreCase(v)) {
                // 以染料贴图漫反射色为准
                return dc.getTextureDiffuseColor() & 0xFFFFFF;
            }
        }
        LOG.warn("[CinnamorollFriends] 物品条件 dyedColor 未知染料名 '{}'，忽略颜色过滤", v);
        return null;
    }
}
