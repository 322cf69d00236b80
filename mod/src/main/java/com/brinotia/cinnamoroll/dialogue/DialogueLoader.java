/*
 * Builds each registered dialogue tree by joining a topology declared in Java with content read
 * from a classpath JSON file. register queues a Spec in PENDING, and loadAll runs loadOne for each
 * queued tree. loadOne executes the topology against a fresh BranchBuilder, reads the nodes and
 * options sections, and turns each declared option into a DialogueOption through mergeOption,
 * taking the next id from the topology. Finished trees go into TREES, which getTree reads.
 * Registration must happen before loadAll, because later registrations are not loaded.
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

/**
 * 对话数据加载器（结构在 Java、内容在 JSON —— 见 {@link CnmDialogueSystem}）。
 * <p>
 * 每棵树为一个 {@link Spec}：{@code jsonPath} 指向 classpath 上的内容文件，
 * {@code topology} 用 {@code node("node", opt(id, next), ...)} 声明结构+跳转。本加载器按
 * 声明的节点 → 选项去 JSON 取 lineKey、labelKey、条件与效果，
 * 装配成该树的 {@code nodeId -> DialogueNode} 表。
 * </p>
 * <p>容错：单棵树失败记错误并禁用该树，其余树继续；节点缺 JSON 定义 → 记错误并跳过该节点；
 * 选项缺 JSON 定义 → 记警告并跳过该选项。</p>
 */
public final class DialogueLoader {
    private static final Logger LOG = LoggerFactory.getLogger(DialogueLoader.class);

    private DialogueLoader() {}

    /** 树拓扑构建器：记录每个节点可出现的选项及其跳转目标。 */
    public static final class BranchBuilder {
        /**
         * Keyed by node id in declaration order. Calling node twice with the same id replaces the
         * earlier option list but keeps the node's original position.
         */
        private final Map<String, List<OptionRef>> options = new LinkedHashMap<>();

        /** 节点声明：{@code node("greet", opt("favorite", "present"), ...)}（显示顺序即声明序）。 */
        public void node(String nodeId, OptionRef... opts) { options.put(nodeId, List.of(opts)); }

        /**
         * Only pairs the two ids without checking either; an option id with no JSON entry is
         * dropped later in loadOne.
         */
        public OptionRef opt(String optionId, String nextId) { return new OptionRef(optionId, nextId); }

        /** 节点允许出现的选项引用：{@code optionId} 须在 JSON options 内。 */
        public record OptionRef(String optionId, String nextId) {}
    }

    /**
     * One queued tree: where its content file lives and the callback that declares its structure.
     */
    private record Spec(String jsonPath, Consumer<BranchBuilder> topology) {}

    /** 已登记但未加载的树定义。 */
    private static final Map<String, Spec> PENDING = new LinkedHashMap<>();
    /** 已加载完成的树：treeName -> (nodeId -> DialogueNode)。 */
    private static final Map<String, Map<String, DialogueNode>> TREES = new LinkedHashMap<>();

    /**
     * 登记一棵树。{@code jsonPath} = 内容文件相对 classpath 根的资源路径；
     * {@code topology} = 结构+跳转 builder。
     */
    public static void register(String treeName, String jsonPath,
                                Consumer<BranchBuilder> topology) {
        // Registering an existing name replaces its spec, and the LinkedHashMap keeps the name's
        // original load position.
        PENDING.put(treeName, new Spec(jsonPath, topology));
    }

    /**
     * 加载所有已登记树（逐树容错）。全树加载完成后输出一行汇总日志。
     */
    public static void loadAll() {
        // Each tree loads inside its own try. Any exception, such as a missing file, malformed
        // JSON or a field of the wrong type, puts nothing into TREES for that name, and the other
        // trees still load.
        PENDING.forEach((treeName, spec) -> {
            try {
                TREES.put(treeName, loadOne(treeName, spec));
            } catch (Exception e) {
                LOG.error("[CinnamorollFriends] 对话树 '{}' 加载失败，该树禁用", treeName, e);
            }
        });
        // The count and names cover only trees that loaded, so a failed tree shows here only by
        // its absence.
        LOG.info("[CnmDialogue] 对话树加载完成，已注册 {} 棵：{}", TREES.size(), String.join(", ", TREES.keySet()));
    }

    /** 已加载的对话树 nodes 表；未加载时返回 {@code null}。 */
    public static Map<String, DialogueNode> getTree(String treeName) { return TREES.get(treeName); }

    /**
     * Returns a fresh node map. It throws IOException when the resource or a required section is
     * missing, and loadAll turns that into a disabled tree.
     */
    private static Map<String, DialogueNode> loadOne(String treeName, Spec spec) throws IOException {
        BranchBuilder bb = new BranchBuilder();
        // The topology runs before the file is read, so it alone decides which nodes and options
        // exist. JSON entries that no node declares are never read.
        spec.topology().accept(bb);

        // The leading slash makes Class.getResourceAsStream resolve from the classpath root
        // instead of this class's package.
        String res = "/" + spec.jsonPath();
        JsonObject root;
        try (InputStream in = DialogueLoader.class.getResourceAsStream(res)) {
            if (in == null) throw new IOException("对话树资源不存在: " + spec.jsonPath());
            // getAsJsonObject throws if the top level is not an object, and that runtime exception
            // is caught in loadAll as well.
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject nodes = root.getAsJsonObject("nodes");
        JsonObject options = root.getAsJsonObject("options");
        // Both sections are required even for a tree whose nodes declare no options.
        if (nodes == null || options == null) throw new IOException("对话树 JSON 缺 nodes/options 段: " + spec.jsonPath());

        Map<String, DialogueNode> map = new LinkedHashMap<>();
        for (Map.Entry<String, List<BranchBuilder.OptionRef>> e : bb.options.entrySet()) {
            String nodeId = e.getKey();
            JsonObject nodeJson = nodes.getAsJsonObject(nodeId);
            // Skipping the node keeps the rest of the tree usable, but any option whose next id
            // points here finds no node.
            if (nodeJson == null) {
                LOG.error("[CinnamorollFriends] 对话树 '{}' 节点 '{}' 缺 JSON 定义，节点跳过"
                        + "（指向它的选项点击后将无反应）", treeName, nodeId);
                continue;
            }
            // A missing lineKey becomes an empty translation key rather than an error.
            String lineKey = str(nodeJson, "lineKey", "");
            List<DialogueOption> list = new ArrayList<>();
            for (BranchBuilder.OptionRef ref : e.getValue()) {
                JsonObject o = options.getAsJsonObject(ref.optionId());
                if (o == null) {
                    LOG.warn("[CinnamorollFriends] 对话树 '{}' 选项 '{}' 缺 JSON 定义，选项跳过", treeName, ref.optionId());
                    continue;
                }
                // The next node comes from the topology, so one JSON option can be reused by
                // several nodes with different targets.
                list.add(mergeOption(o, ref.nextId()));
            }
            // A node whose options were all skipped is still stored, with an empty option list.
            map.put(nodeId, new DialogueNode(nodeId, Component.translatable(lineKey), list));
        }
        // Logs each node with its option count in declaration order, for example greet(2选项).
        LOG.info("[CnmDialogue] 树 '{}' 加载成功：{} 个节点 -> {}", treeName, map.size(),
                map.entrySet().stream().map(en -> en.getKey() + "(" + en.getValue().options().size() + "选项)")
                        .collect(Collectors.joining(", ")));
        return map;
    }

    /**
     * Turns one JSON option into a DialogueOption. Each optional block is checked on its own, and
     * an invalid block is logged and left null instead of failing the tree.
     */
    private static DialogueOption mergeOption(JsonObject o, String next) {
        // QuestAction：不区分大小写；未知值记警告并忽略任务动作。
        DialogueOption.QuestAction qAction = null;
        // Matching ignores case, so Accept and ACCEPT both map to ACCEPT. Any other value leaves
        // qAction null while the rest of the option is still built.
        if (o.has("questAction") && !o.get("questAction").isJsonNull()) {
            switch (str(o, "questAction").toLowerCase()) {
                case "accept" -> qAction = DialogueOption.QuestAction.ACCEPT;
                case "advance" -> qAction = DialogueOption.QuestAction.ADVANCE;
                case "complete" -> qAction = DialogueOption.QuestAction.COMPLETE;
                case "reset" -> qAction = DialogueOption.QuestAction.RESET;
                default -> LOG.warn("[CinnamorollFriends] 对话选项未知 questAction '{}'，忽略任务动作",
                        str(o, "questAction"));
            }
        }
        // questId：原样透传。
        String questId = o.has("questId") && !o.get("questId").isJsonNull()
                ? str(o, "questId") : null;

        // questRequirement：按任务状态门控（questId / ownerType / status）；未知状态记警告并忽略状态条件。
        String reqQuestId = null;
        QuestStatusRequirement reqQuestStatus = null;
        String reqQuestOwnerType = null;
        // A questRequirement that is not an object is ignored without a warning.
        if (o.has("questRequirement") && o.get("questRequirement").isJsonObject()) {
            JsonObject qr = o.getAsJsonObject("questRequirement");
            reqQuestId = str(qr, "questId", null);
            reqQuestOwnerType = str(qr, "ownerType", null);
            String status = str(qr, "status", null);
            if (status != null) {
                reqQuestStatus = QuestStatusRequirement.fromName(status);
                // Only the status is dropped on an unknown name; the questId and ownerType read
                // above stay set.
                if (reqQuestStatus == null) {
                    LOG.warn("[CinnamorollFriends] 对话选项未知任务状态 '{}'，任务条件忽略", status);
                }
            }
        }

        // itemRequirement：「须持物」选项门控。缺 item → 视为无。
        DialogueOption.ItemRequirement itemReq = null;
        if (o.has("itemRequirement") && o.get("itemRequirement").isJsonObject()) {
            JsonObject ir = o.getAsJsonObject("itemRequirement");
            String itemId = str(ir, "item", null);
            if (itemId != null) {
                // The count is not range-checked here, so a missing count is passed on as 0.
                itemReq = new DialogueOption.ItemRequirement(itemId, num(ir, "count"),
                        parseDyedColor(ir), parseCustomName(ir));
            }
        }

        // consume：需消耗的物品；同样支持 dyedColor/customName。缺 item → 视为无。
        DialogueOption.ItemRequirement consume = null;
        if (o.has("consume") && o.get("consume").isJsonObject()) {
            JsonObject co = o.getAsJsonObject("consume");
            String itemId = str(co, "item", null);
            if (itemId != null) {
                consume = new DialogueOption.ItemRequirement(itemId, num(co, "count"),
                        parseDyedColor(co), parseCustomName(co));
            }
        }

        // reward：奖励物品。item 为空或 count<=0 → 警告并按无奖励处理。
        QuestReward reward = null;
        if (o.has("reward") && o.get("reward").isJsonObject()) {
            JsonObject rj = o.getAsJsonObject("reward");
            String itemId = str(rj, "item", null);
            int count = num(rj, "count");
            // Both an item and a positive count are required. For example, an item with no count
            // reads count 0 and is rejected with a warning.
            if (itemId != null && count > 0) {
                // activateMap is false when it is absent or null.
                boolean activateMap = rj.has("activateMap") && !rj.get("activateMap").isJsonNull()
                        && rj.get("activateMap").getAsBoolean();
                reward = new QuestReward(itemId, count,
                        parseDyedColor(rj), parseCustomName(rj), str(rj, "contentKey", null),
                        activateMap);
            } else {
                LOG.warn("[CinnamorollFriends] 对话选项 reward 配置无效（item={} count={}），按无奖励处理",
                        itemId, count);
            }
        }

        // setNearestCreatorType：副作用；范围取 setNearestCreatorRange（缺省 20），<=0 视为无效并忽略。
        String setCreatorType = null;
        int setCreatorRange = 0;
        if (o.has("setNearestCreatorType") && !o.get("setNearestCreatorType").isJsonNull()) {
            setCreatorType = str(o, "setNearestCreatorType");
            // The default of 20 applies only when the range key is absent; an explicit 0 or a
            // negative value disables the side effect.
            setCreatorRange = o.has("setNearestCreatorRange") ? num(o, "setNearestCreatorRange") : 20;
            if (setCreatorRange <= 0) {
                LOG.warn("[CinnamorollFriends] 对话选项 setNearestCreatorRange 无效（{}），副作用忽略", setCreatorRange);
                // Clearing the type is what turns the side effect off; the range is still passed
                // on as read.
                setCreatorType = null;
            }
        }

        // entityAction：实体动作键，缺省 null。
        String entityAction = str(o, "entityAction", null);

        // Argument order must match the DialogueOption constructor. branchId and variantId are
        // null when absent or JSON null, and the two dayTime calls give the start and end of one
        // range.
        return new DialogueOption(
                Component.translatable(str(o, "labelKey", "")), next,
                num(o, "minProgress"), num(o, "maxProgress"), num(o, "minAffection"),
                num(o, "minOverallProgress"), o.has("branchId") && !o.get("branchId").isJsonNull()
                ? str(o, "branchId") : null, num(o, "branchValue"), num(o, "affectionDelta"),
                num(o, "progressDelta"), dayTime(o, 0), dayTime(o, 1),
                o.has("variantId") && !o.get("variantId").isJsonNull() ? str(o, "variantId") : null,
                questId, qAction, reqQuestId, reqQuestStatus, reqQuestOwnerType, itemReq, consume,
                reward, setCreatorType, setCreatorRange, entityAction);
    }

    /**
     * Defaults to null when the key is absent or JSON null.
     */
    private static String str(JsonObject o, String k) { return str(o, k, null); }
    /**
     * An absent or JSON-null key yields the default; any other value goes through getAsString.
     */
    private static String str(JsonObject o, String k, String d) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : d;
    }
    /**
     * An absent key gives 0, so unset progress, affection and delta fields all default to 0.
     */
    private static int num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }
    /**
     * Start and end come from the same array. For example, [13000, 23000] gives 13000 for idx 0
     * and 23000 for idx 1. An array with fewer than two elements gives null for both, and extra
     * elements are ignored.
     */
    private static Integer dayTime(JsonObject o, int idx) {
        if (!o.has("dayTimeRange")) return null;
        JsonArray a = o.getAsJsonArray("dayTimeRange");
        return a.size() < 2 ? null : a.get(idx).getAsInt();
    }

    /**
     * 解析可选染色过滤：{@code dyedColor} 字段 → DyeColor 名 或 {@code #RRGGBB} 十六进制 → RGB int；
     * 缺/空 → null（不过滤）。非法值 warn + 返回 null（忽略颜色过滤）。
     */
    private static Integer parseDyedColor(JsonObject req) {
        // An absent, null or blank dyedColor means no colour filter.
        if (!req.has("dyedColor") || req.get("dyedColor").isJsonNull()) return null;
        String v = req.get("dyedColor").getAsString().trim();
        if (v.isEmpty()) return null;
        if (v.startsWith("#")) {
            // The mask keeps only the low 24 RGB bits. For example, #7FFF8800 parses to 0x7FFF8800
            // and yields 0xFF8800.
            try { return Integer.parseInt(v.substring(1), 16) & 0xFFFFFF; }
            catch (NumberFormatException e) {
                LOG.warn("[CinnamorollFriends] 物品条件 dyedColor 非法十六进制 '{}'，忽略颜色过滤", v);
                return null;
            }
        }
        for (DyeColor dc : DyeColor.values()) {
            // Dye names match DyeColor.getName ignoring case. The texture colour is masked to its
            // RGB bits so it compares like a parsed hex value.
            if (dc.getName().equalsIgnoreCase(v)) return dc.getTextureDiffuseColor() & 0xFFFFFF;
        }
        LOG.warn("[CinnamorollFriends] 物品条件 dyedColor 未知染料名 '{}'，忽略颜色过滤", v);
        return null;
    }

    /** 解析可选精确名过滤：{@code customName} 字段；缺/空白 → null（不过滤）。 */
    private static String parseCustomName(JsonObject req) {
        if (!req.has("customName") || req.get("customName").isJsonNull()) return null;
        String v = req.get("customName").getAsString().trim();
        // Surrounding whitespace is trimmed off, and a name made only of whitespace means no
        // filter.
        return v.isEmpty() ? null : v;
    }
}
