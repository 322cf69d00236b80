/*
 * Shows a dialogue panel for one entity: its name, the current node's line and a model of the
 * entity, with a vertically scrolling column of option buttons below the panel. init filters the
 * node's options against the player state held in the fields. Each button keeps its index in the
 * unfiltered list, and that index is what goes to the server. Picking an option sends that choice,
 * moves locally to the next node or tree and asks for a refresh; applyPayloadData then swaps in
 * the new state and rebuilds. Scroll geometry computed in init is shared by the wheel, scrollbar
 * clicks and drags, and drawing.
 */
package com.brinotia.cinnamoroll.menu.client;

import com.brinotia.cinnamoroll.dialogue.CnmDialogueSystem;
import com.brinotia.cinnamoroll.dialogue.DialogueNode;
import com.brinotia.cinnamoroll.dialogue.DialogueOption;
import com.brinotia.cinnamoroll.network.DialogueChoicePayload;
import com.brinotia.cinnamoroll.network.DialogueRefreshPayload;
import com.brinotia.cinnamoroll.network.RequestEquipmentPayload;
import com.brinotia.cinnamoroll.quest.QuestDef;
import com.brinotia.cinnamoroll.quest.QuestLoader;
import com.brinotia.cinnamoroll.quest.QuestReward;
import com.brinotia.cinnamoroll.util.CnmInventoryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义对话界面。
 * 布局为竖向排列的按钮列表，方便扩充选项。
 */
public class CnmDialogueScreen extends Screen {

    /** 当前打开的对话界面；界面关闭时清空。 */
    private static CnmDialogueScreen activeScreen;

    /** 返回当前打开的对话界面；无则 null。 */
    public static CnmDialogueScreen current() {
        // Every constructor sets this, so the most recently built screen is returned even if it
        // was never shown.
        return activeScreen;
    }

    /**
     * Entity whose id goes into every packet and whose name and model are drawn.
     */
    protected final LivingEntity entity;
    private String treeName;
    /**
     * Player state snapshot that init passes to DialogueOption.isSatisfied; the short constructors
     * fill it with zeros, null and empty maps, and applyPayloadData replaces all of it at once.
     */
    protected int playerProgress;
    protected int playerAffection;
    protected int overallProgress;
    protected Map<String, Integer> branchValues;
    protected int dayTime;
    @Nullable
    protected String variantId;
    protected Map<String, Integer> questStates;
    protected Map<String, Map<String, Integer>> ownerQuestStates;
    protected Map<String, Integer> itemCounts;

    /**
     * Tree currently shown, looked up by treeName; when it is null, init closes the screen.
     */
    private Map<String, DialogueNode> nodes;
    /**
     * Key into nodes; it is null when nodes is null or empty.
     */
    private String currentId;

    // ── 选项区滚动状态 ─────────────────────────────────────
    /** 选项区向下滚动的像素数（0=顶端）。仅 viewportTop..viewportBottom 视口内可见。 */
    private int scrollOffset;
    /** 最大可滚动像素数。 &lt;= 0 表示不需要滚动（不画滚动条、不响应滚轮）。 */
    private int maxScrollOffset;
    /** 上一次布局计算出的视口顶/底 y，供滚动条绘制与拖动复用。 */
    private int viewportTop;
    private int viewportBottom;
    /** 上一次布局计算的内容总高（sum of OPTION_STEP）。 */
    private int contentHeight;
    /** 拖拽 thumb 时抓握点相对 thumb 顶端的像素偏移；{@code < 0} 表示当前未拖拽。 */
    private double scrollbarGrabOffset = -1;

    // ── 调试日志 logger（客户端对话「选项过滤」诊断） ───────────────
    private static final Logger LOG = LoggerFactory.getLogger(CnmDialogueScreen.class);

    /**
     * Panel size in pixels; the panel is centred and then shifted 42 px up, which leaves room
     * below it for the options.
     */
    private static final int DIALOG_W = 320;
    private static final int DIALOG_H = 110;
    private static final int DIALOG_X_OFFSET = 0;
    private static final int DIALOG_Y_OFFSET = -42;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int NAME_COLOR = 0xFFFFFF55;
    private static final int BUTTON_H = 18;
    private static final int BUTTON_GAP = 4;
    /**
     * Vertical distance between option tops, 18 + 4 = 22 px; one wheel notch also scrolls by this
     * amount.
     */
    private static final int OPTION_STEP = BUTTON_H + BUTTON_GAP;
    /** 选项区距屏幕顶/底的最小边距（视口不顶到屏幕边）。 */
    private static final int OPTIONS_VIEWPORT_MARGIN = 10;
    /** 滚动条宽度（窄，不设按钮）。 */
    private static final int SCROLLBAR_W = 4;

    /**
     * Example: on a 480x270 GUI, dialogX = (480 - 320) / 2 = 80 and dialogY = (270 - 110) / 2 - 42
     * = 38.
     */
    private int dialogX() { return (width - DIALOG_W) / 2 + DIALOG_X_OFFSET; }
    private int dialogY() { return (height - DIALOG_H) / 2 + DIALOG_Y_OFFSET; }

    /**
     * Starts at the tree root with all other state zeroed, null or empty.
     */
    public CnmDialogueScreen(LivingEntity entity, String treeName) {
        this(entity, treeName, 0);
    }

    public CnmDialogueScreen(LivingEntity entity, String treeName, int progress) {
        this(entity, treeName, progress, 0, 0, Map.of(), 0, null, Map.of(), Map.of(), Map.of());
    }

    public CnmDialogueScreen(LivingEntity entity, String treeName, int progress, int affection,
                             int overallProgress, Map<String, Integer> branchValues, int dayTime, @Nullable String variantId,
                             Map<String, Integer> questStates, Map<String, Map<String, Integer>> ownerQuestStates,
                             Map<String, Integer> itemCounts) {
        super(Component.literal(""));
        this.entity = entity;
        this.treeName = treeName;
        this.playerProgress = progress;
        this.playerAffection = affection;
        this.overallProgress = overallProgress;
        this.branchValues = branchValues;
        this.dayTime = dayTime;
        this.variantId = variantId;
        this.questStates = questStates;
        this.ownerQuestStates = ownerQuestStates;
        this.itemCounts = itemCounts;
        // When getTree yields null or an empty map, resolveRoot returns null and init closes the
        // screen.
        this.nodes = CnmDialogueSystem.getTree(treeName);
        this.currentId = resolveRoot(this.nodes);
        // 记录为当前打开的对话界面。
        activeScreen = this;
    }

    @Override
    public void onClose() {
        // Clears the static reference only if it still points here, so closing an older screen
        // does not drop a newer one.
        if (activeScreen == this) {
            activeScreen = null;
        }
        super.onClose();
    }

    /**
     * Prefers a node keyed start; otherwise it takes the first key in the map's own iteration
     * order, which depends on the map type getTree returns.
     */
    private static String resolveRoot(Map<String, DialogueNode> nodes) {
        if (nodes == null || nodes.isEmpty()) return null;
        if (nodes.containsKey("start")) return "start";
        return nodes.keySet().iterator().next();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the dialogue in single player.
        return false;
    }

    @Override
    protected void init() {
        // The equipment button sits at the panel's top right, 62 px in from the right edge and
        // 50x14 px in size. It is added before the node checks, so it is present even when no
        // option is usable.
        int dx = dialogX() + DIALOG_W - 62;
        int dy = dialogY() + 4;
        this.addRenderableWidget(
                Button.builder(Component.translatable("gui.cinnamoroll_friends.equipment_btn"), btn -> {
                    // Closes this screen before asking the server for the entity's equipment view;
                    // nothing is sent without a connection.
                    this.onClose();
                    ClientPacketListener connection = Minecraft.getInstance().getConnection();
                    if (connection != null) {
                        connection.send(new ServerboundCustomPayloadPacket(
                                new RequestEquipmentPayload(entity.getId())));
                    }
                })
                .bounds(dx, dy, 50, 14)
                .build()
        );

        // init runs again on every rebuildWidgets, so these checks also catch a tree switch that
        // left nodes null or currentId missing.
        if (nodes == null || currentId == null) {
            this.onClose(); // 数据未下发，防御性关闭
            return;
        }
        if (!nodes.containsKey(currentId)) {
            this.onClose(); // currentId 不在当前树中
            return;
        }
        DialogueNode node = nodes.get(currentId);
        // 保留原索引 raw 用于 sendChoiceToServer。
        // 过滤是渲染路径（每次 rebuildWidgets 触发）。
        List<DialogueOption> all = node.options();
        List<DialogueOption> options = new ArrayList<>(all.size());
        List<Integer> rawIndexes = new ArrayList<>(all.size());
        // Example: with options A, B and C where only A and C pass, options becomes [A, C] and
        // rawIndexes becomes [0, 2], so choosing C sends index 2.
        for (int raw = 0; raw < all.size(); raw++) {
            DialogueOption o = all.get(raw);
            if (DialogueOption.isSatisfied(o, playerProgress, playerAffection, overallProgress,
                    branchValues, dayTime, variantId, questStates, ownerQuestStates, itemCounts)) {
                options.add(o);
                rawIndexes.add(raw);
            } else {
                // Each hidden option logs its reason on every rebuild, and that includes every
                // scroll step.
                LOG.info("[CnmDialogue] 客户端隐藏选项：树 {} 节点 {} 选项 '{}'（{}）",
                        treeName, currentId, o.label().getString(),
                        DialogueOption.explainHidden(o, playerProgress, playerAffection, overallProgress,
                                branchValues, dayTime, variantId, questStates, ownerQuestStates, itemCounts));
            }
        }
        // Zeroing maxScrollOffset turns off the wheel, scrollbar clicks and scrollbar drawing;
        // scrollOffset is left as it is and gets clamped on the next build that has options.
        if (options.isEmpty()) {
            // 防御性兜底：不关闭界面，保持对话框打开只显示台词、无按钮可点，并记录树/节点便于定位。
            maxScrollOffset = 0;
            contentHeight = 0;
            LOG.info("[CnmDialogue] 客户端节点无可用选项（保持打开只显示台词）：树 {} 节点 {}", treeName, currentId);
            return;
        }

        // Buttons span dialogX + 12 to dialogX + 308, and the scrollbar sits at dialogX + 311 to
        // 315, so the two do not overlap.
        int bw = DIALOG_W - 24; // 为滚动条右侧保留空间
        int bx = dialogX() + 12;
        int dialogY = dialogY();
        // 选项区：从对话框底部往下延伸到屏幕底（减边距），按钮大量时按视口滚动。
        int optionsTop = dialogY + DIALOG_H + 8;
        // Example with the 480x270 GUI: optionsTop = 38 + 110 + 8 = 156, viewportBottom = 260 and
        // viewportH = 104; eight options give contentH = 176 and maxScrollOffset = 72.
        int viewportBottom = this.height - OPTIONS_VIEWPORT_MARGIN;
        int viewportH = viewportBottom - optionsTop;
        int contentH = options.size() * OPTION_STEP;
        this.maxScrollOffset = Math.max(0, contentH - viewportH);
        // Clamps an offset kept from an earlier build when the option list got shorter, so the
        // last button stays at the viewport bottom rather than scrolling past it.
        this.scrollOffset = Math.min(this.scrollOffset, this.maxScrollOffset);
        // 记录滚动几何，供滚动条绘制/拖拽命中共用（避免重算）。
        this.viewportTop = optionsTop;
        this.viewportBottom = viewportBottom;
        this.contentHeight = contentH;

        for (int i = 0; i < options.size(); i++) {
            DialogueOption opt = options.get(i);
            int index = rawIndexes.get(i); // 原选项索引；非过滤后的临时索引
            // Moves each button up by scrollOffset. Culling compares it to the viewport, so
            // buttons clipped at an edge are still built and can extend past that edge.
            int by = optionsTop + i * OPTION_STEP - this.scrollOffset;
            // 视口裁剪：完全在视口外的按钮不创建，部分可见仍建。
            if (by + BUTTON_H < optionsTop || by > viewportBottom) continue;
            // ── 图标配置 ──
            Identifier icon = null;
            int iconW = 0;
            int iconH = 0;
            // The icon follows the quest role: COMPLETE gets a checkmark, ACCEPT gets a draft
            // report, and an option with no action but a required quest gets a chat bubble; any
            // other option gets no icon.
            if (opt.questAction() == DialogueOption.QuestAction.COMPLETE) { // 任务完成：对勾
                icon = ICON_CHECKMARK;
                iconW = ICON_CHECKMARK_W;
                iconH = ICON_CHECKMARK_H;
            } else if (opt.questAction() == DialogueOption.QuestAction.ACCEPT) { // 任务接取：草稿+羽毛笔
                icon = ICON_DRAFT_REPORT;
                iconW = ICON_DRAFT_REPORT_W;
                iconH = ICON_DRAFT_REPORT_H;
            } else if (opt.questAction() == null && opt.requiredQuestId() != null) { // 任务对话：带抬头的气泡
                icon = ICON_CHAT_MODIFIED;
                iconW = ICON_CHAT_MODIFIED_W;
                iconH = ICON_CHAT_MODIFIED_H;
            }
            // Effectively final copies captured by the button factory lambda below.
            final Identifier fIcon = icon;
            final int fIconW = iconW;
            final int fIconH = iconH;
            // ── 奖励显示：前缀 + 图标占位空格 + 后缀 ×N，图标为奖励物品 ──
            var reward = rewardFor(opt);
            ItemStack rewardIcon = rewardIconStack(reward);
            Component label = opt.label();
            int rewardOffset = 0;
            if (rewardIcon != null) {
                Component prefix = Component.translatable("dialogue.cinnamoroll_friends.common.reward.prefix");
                Component suffix = Component.translatable("dialogue.cinnamoroll_friends.common.reward.suffix", reward.count());
                // The label becomes the text, then the prefix, then a run of spaces where the item
                // icon goes, then the suffix carrying the reward count.
                label = opt.label().copy()
                        .append(prefix)
                        .append(Component.literal(iconSpacer()))
                        .append(suffix);
                Font font = Minecraft.getInstance().font;
                // Pixel offset from the start of the label to where the spacer begins, measured on
                // the unmodified label plus the prefix; it is passed to IconButton along with the
                // icon stack.
                rewardOffset = font.width(opt.label()) + font.width(prefix);
            }
            final Component fLabel = label;
            final ItemStack fRewardIcon = rewardIcon;
            final int fRewardOffset = rewardOffset;
            this.addRenderableWidget(
                    Button.builder(fLabel, btn -> onOptionSelected(opt, index))
                            .bounds(bx, by, bw, BUTTON_H)
                            .build(b -> new IconButton(b, fIcon, fIconW, fIconH, fRewardIcon, fRewardOffset))
            );
        }
    }

    private @Nullable QuestReward rewardFor(DialogueOption opt) {
        // An explicit reward on the option wins; otherwise only ACCEPT, COMPLETE and RESET quest
        // options fall back to the quest definition's reward, and null comes back when the quest
        // is not loaded.
        if (opt.reward() != null) return opt.reward();
        DialogueOption.QuestAction action = opt.questAction();
        if (opt.questId() == null || action == null) return null; // 仅 quest 选项才显示奖励
        if (action != DialogueOption.QuestAction.ACCEPT
                && action != DialogueOption.QuestAction.COMPLETE
                && action != DialogueOption.QuestAction.RESET) return null;
        QuestDef def = QuestLoader.getQuest(opt.questId());
        return def == null ? null : def.reward();
    }

    /** 用 {@link CnmInventoryHelper#buildStack} 构造奖励 icon ItemStack（支持 dyed_color / custom_name）。 */
    private @Nullable ItemStack rewardIconStack(@Nullable QuestReward reward) {
        if (reward == null) return null;
        // The stack uses count 1 only for drawing; the real count is shown in the suffix text.
        return CnmInventoryHelper.buildStack(reward.itemId(), 1, reward.dyedColor(), reward.customName());
    }

    /** 渲染时凑的空格占位（给奖励 icon 留位置），数量随宽度调。 */
    private String iconSpacer() {
        Font font = Minecraft.getInstance().font;
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 8 && font.width(sb.toString()) < 16) sb.append(' ');
        return sb.toString();
    }

    // ── 滚动支持 ──────────────────────────────────────────────

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each notch moves one OPTION_STEP (22 px), clamped to 0..maxScrollOffset. The event is
        // consumed only when the offset changes; otherwise it falls through to super.
        if (maxScrollOffset > 0 && scrollY != 0) {
            // 向上滚（scrollY>0）→ 显示顶部（scrollOffset 减小）；向下滚 → 增大。
            int delta = scrollY > 0 ? -OPTION_STEP : OPTION_STEP;
            int old = scrollOffset;
            scrollOffset = Math.max(0, Math.min(maxScrollOffset, scrollOffset + delta));
            if (scrollOffset != old) {
                // rebuildWidgets re-runs init, which recreates the buttons at the new offsets.
                rebuildWidgets();
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** 滚动条轨道/拖拽共用的纯几何：thumb 高度 ∝ 视口/内容（最小 10px）。必须与 {@link #extractRenderState} 同公式。 */
    private int thumbHeight() {
        int trackH = viewportBottom - viewportTop;
        // The track height is scaled by viewport over content, with a 10 px minimum. Example: a
        // 104 px track and 176 px of content give 104 * 104 / 176 = 61 px.
        return Math.max(10, (int) ((float) trackH * trackH / Math.max(1, contentHeight)));
    }

    /** thumb 顶端 y。与 thumbHeight 配合用，拖拽点击命中同一套几何。 */
    private int thumbY() {
        int trackH = viewportBottom - viewportTop;
        int thumbH = thumbHeight();
        // Divides by maxScrollOffset, so it must only be called while maxScrollOffset > 0, as
        // every caller here checks. Example: a free track of 104 - 61 = 43 px at offset 22 of 72
        // gives 43 * 22 / 72 = 13, so the thumb top is viewportTop + 13.
        return viewportTop + (int) ((float) ((trackH - thumbH) * scrollOffset) / maxScrollOffset);
    }

    /** 把绝对 thumbTop（鼠标相减后的新拇指顶端）转换为 scrollOffset，并 rebuild。 */
    private void dragScrollbarTo(double thumbTop) {
        int trackH = viewportBottom - viewportTop;
        int thumbH = thumbHeight();
        // Inverse of thumbY: the thumb's place in the free track becomes a fraction of
        // maxScrollOffset. Example: thumbTop at viewportTop + 21.5 with 43 px free gives a ratio
        // of 0.5, so the offset becomes 36.
        double ratio = (trackH - thumbH) <= 0 ? 0 : (thumbTop - viewportTop) / (trackH - thumbH);
        // Clamping lets the cursor leave the track during a drag without overshooting either end.
        int newOffset = Math.max(0, Math.min(maxScrollOffset, (int) Math.round(ratio * maxScrollOffset)));
        if (newOffset != scrollOffset) {
            scrollOffset = newOffset;
            rebuildWidgets();
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // 滚动条拖拽：左键点 thumb 抓握；点轨道跳转 thumb 到该位。
        if (event.button() == 0 && maxScrollOffset > 0
                && event.x() >= scrollbarX() && event.x() <= scrollbarX() + SCROLLBAR_W
                && event.y() >= viewportTop && event.y() <= viewportBottom) {
            int thumbY = thumbY();
            // A press on the thumb remembers where it was grabbed, so the thumb does not jump. A
            // press elsewhere on the track centres the thumb on the cursor and keeps that grab for
            // a following drag.
            if (event.y() >= thumbY && event.y() <= thumbY + thumbHeight()) {
                scrollbarGrabOffset = event.y() - thumbY;
            } else {
                scrollbarGrabOffset = (thumbHeight() - 1) / 2.0;
                dragScrollbarTo(event.y() - scrollbarGrabOffset);
            }
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        // A drag counts only after a left press on the scrollbar has set scrollbarGrabOffset.
        if (scrollbarGrabOffset >= 0 && event.button() == 0 && maxScrollOffset > 0) {
            dragScrollbarTo(event.y() - scrollbarGrabOffset);
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releasing the left button ends any drag; other buttons pass through to super.
        if (scrollbarGrabOffset >= 0 && event.button() == 0) {
            scrollbarGrabOffset = -1;
            return true;
        }
        return super.mouseReleased(event);
    }

    /**
     * The choice is sent before currentId changes, so the server receives the node the choice was
     * made on.
     */
    protected void onOptionSelected(DialogueOption opt, int index) {
        // 先发送网络包
        sendChoiceToServer(opt, index);

        // 再进行本地流转（更快的 UI 响应）
        String next = opt.nextId();
        // An option with no next node ends the dialogue.
        if (next == null) {
            onClose();
            return;
        }

        // 跨树传送
        String[] parts = next.split(":", 2);
        // A next value of the form tree:node splits at the first colon; if that tree is unknown,
        // the whole string is tried below as a node id in the current tree.
        if (parts.length == 2) {
            Map<String, DialogueNode> newTree = CnmDialogueSystem.getTree(parts[0]);
            if (newTree != null) {
                scrollOffset = 0; // 切树重置滚动
                // switchTree falls back to the new tree's root when the named node is missing.
                switchTree(parts[0], parts[1]);
                rebuildWidgets();
                sendRefreshRequest();
                return;
            }
        }

        // 仅当 next 在当前树中时切换节点，否则保持原样。
        if (nodes.containsKey(next)) {
            scrollOffset = 0; // 切节点重置滚动
            currentId = next;
            rebuildWidgets();
            sendRefreshRequest();
        }
    }

    /**
     * Tells whether an entity id refers to this screen's entity.
     */
    public boolean matches(int entityId) {
        return this.entity.getId() == entityId;
    }

    /**
     * treeName is updated even when the tree is not found; nodes and currentId then become null,
     * and the next init closes the screen.
     */
    private void switchTree(String newTreeName, String nodeId) {
        this.treeName = newTreeName;
        this.nodes = CnmDialogueSystem.getTree(newTreeName);
        // nodes==null 或 nodeId 不存在时都回退到 resolveRoot。
        if (this.nodes == null || !this.nodes.containsKey(nodeId)) {
            this.currentId = resolveRoot(this.nodes);
        } else {
            this.currentId = nodeId;
        }
    }

    /**
     * 应用来自服务器 Payload 的最新状态。
     * 支持刷新正文、选项及好感度等，并自动过滤不满足前提的选项。
     */
    public void applyPayloadData(String treeName, int progress, int affection, int overallProgress,
                                   Map<String, Integer> branchValues, int dayTime, String variantId,
                                   Map<String, Integer> questStates, Map<String, Map<String, Integer>> ownerQuestStates,
                                   Map<String, Integer> itemCounts) {
        // A null or unchanged tree name keeps the current tree and node. A new tree keeps
        // currentId only if that tree has the same node; otherwise it falls back to the root.
        if (treeName != null && !treeName.equals(this.treeName)) {
            this.treeName = treeName;
            this.nodes = CnmDialogueSystem.getTree(treeName);
            if (this.nodes == null || !this.nodes.containsKey(this.currentId)) {
                this.currentId = resolveRoot(this.nodes);
            }
        }
        this.playerProgress = progress;
        this.playerAffection = affection;
        this.overallProgress = overallProgress;
        this.branchValues = branchValues;
        this.dayTime = dayTime;
        this.variantId = variantId;
        this.questStates = questStates;
        this.ownerQuestStates = ownerQuestStates;
        this.itemCounts = itemCounts;
        // Scroll always resets, since the set of visible options may change.
        this.scrollOffset = 0;
        rebuildWidgets();
    }

    private Component replaceItemPlaceholders(Component line) {
        String text = line.getString();
        // Returns the line unchanged when there are no counts or the text has no brace; otherwise
        // it returns a new literal built from the plain string.
        if (itemCounts == null || itemCounts.isEmpty() || !text.contains("{")) return line;
        String replaced = text;
        for (var e : itemCounts.entrySet()) {
            String key = e.getKey();
            // 键中第一个 '#' 或 '|' 之后的部分不属于占位符名
            int hashIdx = key.indexOf('#');
            int pipeIdx = key.indexOf('|');
            // Cuts at whichever of # and | comes first. Example: apple#2 gives {apple}, and
            // berry|x#y gives {berry}. When two keys clean to the same name, the first one
            // iterated replaces the placeholder and later ones find nothing.
            int cutIdx = (hashIdx >= 0 && (pipeIdx < 0 || hashIdx < pipeIdx)) ? hashIdx : pipeIdx;
            String cleanKey = cutIdx >= 0 ? key.substring(0, cutIdx) : key;
            String placeholder = "{" + cleanKey + "}";
            replaced = replaced.replace(placeholder, String.valueOf(e.getValue()));
        }
        return Component.literal(replaced);
    }

    /** 客户端选完后主动请求刷新当前对话数据。 */
    protected void sendRefreshRequest() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Nothing is sent without a connection or a tree name.
        if (connection != null && this.treeName != null) {
            connection.send(new ServerboundCustomPayloadPacket(
                    new DialogueRefreshPayload(
                            this.entity.getId(), this.treeName)));
        }
    }

    /** 通过网络将选择发送给服务器（按原选项索引）。 */
    protected void sendChoiceToServer(DialogueOption opt, int index) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection != null && this.treeName != null) {
            // index is the position in the node's unfiltered option list.
            connection.send(new ServerboundCustomPayloadPacket(
                    new DialogueChoicePayload(
                            this.entity.getId(), this.treeName, this.currentId, index)));
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int dx = dialogX();
        int dy = dialogY();
        // Dims the whole screen first, then draws the panel and its grey outline on top.
        graphics.fill(0, 0, this.width, this.height, 0x66000000); // 半透明遮罩
        graphics.fill(dx, dy, dx + DIALOG_W, dy + DIALOG_H, 0xAA222222); // 深色面板
        graphics.outline(dx, dy, DIALOG_W, DIALOG_H, 0xFF666666);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Stops when the tree is missing or the node id is not in it; widgets from super are still
        // drawn.
        if (nodes == null || !nodes.containsKey(currentId)) return;
        int dx = dialogX();
        int dy = dialogY();
        // The line wraps at 244 px starting 64 px in, so it ends at dialogX + 308. The model is
        // clipped to dialogX + 8..56 and dialogY + 6..112 on the left.
        DialogueNode node = nodes.get(currentId);

        // 标题（居中）
        Component displayName = entity.hasCustomName() ? entity.getName() : entity.getType().getDescription();
        // Shows the custom name if one is set, otherwise the entity type's name, centred 8 px
        // below the panel top.
        graphics.centeredText(this.font, displayName, dx + DIALOG_W / 2, dy + 8, NAME_COLOR);

        // 对话台词（带自动换行，向右偏移以留出实体模型的空间）
        graphics.textWithWordWrap(
                this.font,
                replaceItemPlaceholders(node.line()),
                dx + 64,
                dy + 24,
                244,
                TEXT_COLOR
        );

        // 渲染 3D 实体模型在对话框左侧
        EntityRenderHelper.renderEntityInGui(
                graphics,
                this.entity,
                partialTick,
                dx + ENTITY_OFFSET_X,
                dy + ENTITY_OFFSET_Y,
                ENTITY_SCALE,
                ENTITY_ROT_X,
                ENTITY_ROT_Y,
                dx + 8, // minX
                dy + 6, // minY
                dx + 56, // maxX
                dy + 112 // maxY
        );

        // ── 滚动条（仅存在溢出内容时绘制）────────────
        if (maxScrollOffset > 0 && contentHeight > 0 && viewportBottom > viewportTop) {
            // The track covers the whole viewport height. The thumb uses the same thumbY and
            // thumbHeight as clicking and dragging, so what is drawn is what gets hit.
            int sbX = scrollbarX();
            int trackH = viewportBottom - viewportTop;
            // 轨道
            graphics.fill(sbX, viewportTop, sbX + SCROLLBAR_W, viewportTop + trackH, 0x66222222);
            // thumb——与 mouseClicked/dragScrollbarTo 共用同一套 thumbHeight/thumbY 几何。
            int thumbY = thumbY();
            graphics.fill(sbX, thumbY, sbX + SCROLLBAR_W, thumbY + thumbHeight(), 0xFFCCCCCC);
        }
    }

    /** 滚动条贴对话框右内侧。 */
    private int scrollbarX() {
        // The bar's right edge is 5 px inside the panel's right edge, so the bar spans dialogX +
        // 311 to dialogX + 315.
        return dialogX() + DIALOG_W - SCROLLBAR_W - 5;
    }

    /**
     * Sprite ids in the default namespace, each with its drawn width and height in pixels.
     */
    private static final Identifier ICON_CHECKMARK = Identifier.withDefaultNamespace("icon/checkmark");
    private static final int ICON_CHECKMARK_W = 9;
    private static final int ICON_CHECKMARK_H = 8;
    /** 接取任务用草稿×羽毛笔图标。 */
    private static final Identifier ICON_DRAFT_REPORT = Identifier.withDefaultNamespace("icon/draft_report");
    private static final int ICON_DRAFT_REPORT_W = 15;
    private static final int ICON_DRAFT_REPORT_H = 15;
    /** 任务相关对话（requiredQuestId 有值）用带抬头的气泡图标。 */
    private static final Identifier ICON_CHAT_MODIFIED = Identifier.withDefaultNamespace("icon/chat_modified");
    private static final int ICON_CHAT_MODIFIED_W = 9;
    private static final int ICON_CHAT_MODIFIED_H = 9;

    // 实体渲染参数（便于调优）
    private static final int ENTITY_OFFSET_X = 30;
    /**
     * Model anchor offset (30, 78) from the panel corner; the scale and rotations are passed
     * unchanged to EntityRenderHelper.
     */
    private static final int ENTITY_OFFSET_Y = 78;
    private static final float ENTITY_SCALE = 20.0f;
    private static final float ENTITY_ROT_X = 180.0f;
    private static final float ENTITY_ROT_Y = 15.0f;
}
