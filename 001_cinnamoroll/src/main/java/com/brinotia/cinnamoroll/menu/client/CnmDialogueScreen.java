/*
 * Shows one entity's dialogue tree and lets the player pick options. The constructor loads the
 * tree through CnmDialogueSystem.getTree, picks a root node and records itself in the static
 * activeScreen, which onClose clears. Each init adds the equipment button, then builds buttons
 * only for the options that DialogueOption.isSatisfied accepts against the stored player-state
 * snapshot. Picking an option first sends the choice for the node still shown, then moves locally
 * to the next node or to a "tree:node" target and asks the server for a refresh. The server's
 * reply comes in through applyPayloadData, which replaces the snapshot and rebuilds the buttons.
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
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对话界面：顶部右侧带装备按钮，中间为暗色半透明对话框，
 * 对话框左侧渲染说话实体模型，右侧用 textWithWordWrap 显示当前节点台词，
 * 对话框下方用按钮列出选项（可滚动）。
 *
 * 客户端职责：
 *   - 持有 {@link #treeName} + {@link #currentId}（纯 UI 跳转）
 *   - 按玩家状态快照筛选可见选项
 *   - 渲染实体模型 / 文字 / 按钮
 *   - 选项点击：发 {@link DialogueChoicePayload} 给服务端
 *   - 跨树跳转：sendChoiceToServer 之后客户端切换 treeName/currentId
 */
public class CnmDialogueScreen extends Screen {

    /** 当前说话的实体 */
    protected final LivingEntity entity;
    /** 当前对话树名（跨树跳转时切换） */
    private String treeName;
    /** 玩家进度（用于选项筛选；可被 {@link #applyPayloadData} 刷新） */
    protected int playerProgress;
    /** 玩家好感（同上，可被 {@link #applyPayloadData} 刷新） */
    protected int playerAffection;
    /** 玩家整体总进度（同上，可被 {@link #applyPayloadData} 刷新） */
    protected int overallProgress;
    /** 玩家分支变量快照（可被 {@link #applyPayloadData} 刷新） */
    protected Map<String, Integer> branchValues;

    /** 世界 dayTime（用于选项筛选；可被 {@link #applyPayloadData} 刷新） */
    protected int dayTime;
    /** 实体变种 ID（用于选项筛选；可被 {@link #applyPayloadData} 刷新） */
    protected @Nullable String variantId;
    /** 玩家任务状态快照（用于选项筛选；可被 {@link #applyPayloadData} 刷新） */
    protected Map<String, Integer> questStates;

    /** 玩家物品数量快照（常量名 → 数量；用于选项筛选与节点文本 {key} 替换，可被 {@link #applyPayloadData} 刷新） */
    protected Map<String, Integer> itemCounts;

    /** 当前树的所有节点（按 id 索引） */
    private Map<String, DialogueNode> nodes;
    /** 当前停在哪个节点（树不存在或为空时为 null） */
    private String currentId;

    /** 选项滚动偏移：进入新节点 / 树时复位为 0 */
    private int scrollOffset;
    /** 当前选项总高度超出可用区域的最大滚动量（每次 init 重算，放得下时为 0） */
    private int maxScrollOffset;

    private static final Logger LOG = LoggerFactory.getLogger(CnmDialogueScreen.class);

    /** 当前是否有打开的对话 Screen（给客户端 payload 分发器用于刷新数据） */
    private static CnmDialogueScreen activeScreen;

    /** 返回当前打开的对话 Screen，没有则返回 null */
    public static CnmDialogueScreen current() { return activeScreen; }

    // ================== 布局 ==================

    private static final int DIALOG_W = 320;
    private static final int DIALOG_H = 110;
    // 对话框居中时的额外偏移（负=上移）
    private static final int DIALOG_X_OFFSET = 0;
    /**
     * Moves the dialog box up to leave room for the option list below it; with a screen height of
     * 240, dialogY = (240 - 110) / 2 - 42 = 23.
     */
    private static final int DIALOG_Y_OFFSET = -42;

    /** 对话框实际坐标（每次访问时根据屏幕尺寸重算，支持窗口缩放） */
    private int dialogX() { return (this.width - DIALOG_W) / 2 + DIALOG_X_OFFSET; }
    /**
     * Both coordinates are recomputed on every call, so init and the render methods follow window
     * resizes without cached state.
     */
    private int dialogY() { return (this.height - DIALOG_H) / 2 + DIALOG_Y_OFFSET; }
    private static final int TEXT_COLOR = 0xFFFFFFFF;   // 台词白色
    private static final int NAME_COLOR = 0xFFFFFF55;     // 名字黄色

    // 按钮尺寸 / 间距（选项列在对话框下方）
    private static final int BUTTON_H = 18;
    /**
     * Together with BUTTON_H this gives OPTION_STEP = 22 px per option, which is also the size of
     * one scroll-wheel step.
     */
    private static final int BUTTON_GAP = 4;
    /** 选项列表步进：按钮高度 + 间距（每个选项占这么多像素） */
    private static final int OPTION_STEP = BUTTON_H + BUTTON_GAP;
    /** 选项滚动区底部留出的边距（避免贴近屏幕边缘） */
    private static final int OPTIONS_VIEWPORT_MARGIN = 10;

    // ================== 构造 ==================

    /** 只给树名的入口（玩家状态全部给默认值）。 */
    public CnmDialogueScreen(LivingEntity entity, String entityName) {
        this(entity, entityName, 0);
    }

    /** 仅 progress 入口（其余玩家状态给默认值）。 */
    public CnmDialogueScreen(LivingEntity entity, String entityName, int progress) {
        // The defaults are zero counters, a null variant and empty immutable maps, so options with
        // state requirements are judged against an empty snapshot.
        this(entity, entityName, progress, 0, 0, java.util.Map.of(), 0, null,
                java.util.Map.of(), java.util.Map.of());
    }

    /** 完整签名：由 {@link CnmDialogueClientUi} 在收到服务端数据包时调用。 */
    public CnmDialogueScreen(LivingEntity entity, String entityName,
                             int progress, int affection, int overallProgress,
                             Map<String, Integer> branchValues,
                             int dayTime, @Nullable String variantId,
                             Map<String, Integer> questStates,
                             Map<String, Integer> itemCounts) {
        // The title is empty because the speaker's name is drawn inside the dialog box in
        // extractRenderState.
        super(Component.literal(""));
        this.entity = entity;
        this.treeName = entityName;
        this.playerProgress = progress;
        this.playerAffection = affection;
        this.overallProgress = overallProgress;
        this.branchValues = branchValues;
        this.dayTime = dayTime;
        this.variantId = variantId;
        this.questStates = questStates;
        this.itemCounts = itemCounts;
        // The tree may be null or have no nodes; then currentId stays null and the first init
        // closes the screen again.
        this.nodes = CnmDialogueSystem.getTree(entityName);
        this.currentId = resolveRoot(this.nodes);
        // Registration happens at construction, not when the screen is shown, so the most recently
        // constructed screen is the one CnmDialogueClientUi reuses.
        activeScreen = this;
    }

    @Override
    public void onClose() {
        // Clears the static reference only when it still points to this screen, so closing an
        // older instance cannot detach a newer one.
        if (activeScreen == this) activeScreen = null;
        super.onClose();
    }

    /** 该树根节点：优先返回 "start"，否则返回第一个节点；树不存在或为空则返回 null。 */
    private static String resolveRoot(Map<String, DialogueNode> nodes) {
        if (nodes == null || nodes.isEmpty()) return null;
        if (nodes.containsKey("start")) return "start";
        // Without a "start" node the root is whatever key the map's iterator yields first, so it
        // depends on that map's iteration order.
        return nodes.keySet().iterator().next();
    }

    @Override
    public boolean isPauseScreen() { return false; } // NPC 对话界面不暂停单机游戏

    // ================== 初始化 ==================

    @Override
    protected void init() {
        // ── 装备按钮（放在对话框顶部右侧） ──
        int eqBtnW = 50;
        int eqBtnH = 14;
        // The 50 px wide button sits at dialog right edge minus 62, which leaves a 12 px margin on
        // its right side.
        int eqX = dialogX() + DIALOG_W - 62;
        int eqY = dialogY() + 4;
        addRenderableWidget(Button.builder(
                        Component.translatable("gui.cinnamoroll_friends.equipment_btn"), btn -> {
                    // Closes the dialogue before asking the server for the equipment view.
                    this.onClose();
                    ClientPacketListener connection = Minecraft.getInstance().getConnection();
                    if (connection != null) {
                        connection.send(new ServerboundCustomPayloadPacket(
                                new RequestEquipmentPayload(entity.getId())));
                    }
                })
                .bounds(eqX, eqY, eqBtnW, eqBtnH)
                .build());

        // The equipment button was already added, but a missing tree or node closes the screen
        // before any option buttons are built.
        if (nodes == null || currentId == null) {
            this.onClose();
            return;
        }
        if (!nodes.containsKey(currentId)) {
            this.onClose();
            return;
        }

        DialogueNode node = nodes.get(currentId);

        // 只显示对当前玩家可用的选项（筛选由客户端完成）
        List<DialogueOption> all = node.options();
        // Options that fail the check are logged together with explainHidden's reason and are not
        // shown.
        List<DialogueOption> options = new ArrayList<>(all.size());
        for (DialogueOption o : all) {
            if (DialogueOption.isSatisfied(o, playerProgress, playerAffection, overallProgress,
                    branchValues, dayTime, variantId, questStates, itemCounts)) {
                options.add(o);
            } else {
                LOG.info("[CnmDialogue] 客户端隐藏选项：树 {} 节点 {} 选项 '{}'（{}）",
                        treeName, currentId, o.label().getString(),
                        DialogueOption.explainHidden(o, playerProgress, playerAffection, overallProgress,
                                branchValues, dayTime, variantId, questStates, itemCounts));
            }
        }
        // With no usable options the screen stays open and shows only the line and the equipment
        // button.
        if (options.isEmpty()) {
            LOG.info("[CnmDialogue] 客户端节点无可用选项（保持打开只显示台词）：树 {} 节点 {}",
                    treeName, currentId);
            return;
        }

        // 构建按钮列表（选项在对话框下方，超出屏幕时可鼠标滚轮滚动）
        int bw = DIALOG_W - 24; // 按钮宽度
        int bx = dialogX() + 12; // 按钮左侧 x
        int dialogY = dialogY();
        int optionsTop = dialogY + DIALOG_H + 8;                    // 首个选项起点（对话框下方 8px）
        int viewportBottom = this.height - OPTIONS_VIEWPORT_MARGIN; // 可用底部（屏幕底部留边）
        int viewportH = viewportBottom - optionsTop;
        int contentH = options.size() * OPTION_STEP;
        // With dialogY = 23 and height 240: optionsTop = 141, viewportBottom = 230, viewportH =
        // 89; five options need 110 px, so maxScrollOffset = 21.
        maxScrollOffset = Math.max(0, contentH - viewportH);
        // Clamps an offset left over from a taller list, for example after a resize shortened the
        // content.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset);

        for (int i = 0; i < options.size(); i++) {
            DialogueOption opt = options.get(i);
            // The index is the position in the filtered list, not in node.options(), and it is
            // what sendChoiceToServer reports to the server.
            final int index = i;
            // Buttons that only partly overlap the viewport are still built, so the last one can
            // extend past viewportBottom.
            int by = optionsTop + i * OPTION_STEP - scrollOffset;
            // 只为处于视口内的按钮建组件（滚动时 init 重建）
            if (by + BUTTON_H < optionsTop || by > viewportBottom) continue;

            // 根据 questAction 或 requiredQuestId 分配图标
            Identifier icon = null;
            int iconW = 0;
            int iconH = 0;

            // The quest action decides the icon: COMPLETE gets the checkmark, ACCEPT gets the
            // report icon, and an option without an action but with requiredQuestId gets the
            // annotation icon; any other option has no icon.
            if (opt.questAction() == DialogueOption.QuestAction.COMPLETE) {
                // 交付任务：checkmark 图标（9×8）
                icon = ICON_CHECKMARK;
                iconW = ICON_CHECKMARK_W;
                iconH = ICON_CHECKMARK_H;
            } else if (opt.questAction() == DialogueOption.QuestAction.ACCEPT) {
                // 接取任务：draft_report 图标（15×15）
                icon = ICON_DRAFT_REPORT;
                iconW = ICON_DRAFT_REPORT_W;
                iconH = ICON_DRAFT_REPORT_H;
            } else if (opt.questAction() == null && opt.requiredQuestId() != null) {
                // 普通选项但带 requiredQuestId → 批注图标（9×9）
                icon = ICON_CHAT_MODIFIED;
                iconW = ICON_CHAT_MODIFIED_W;
                iconH = ICON_CHAT_MODIFIED_H;
            }

            // 用 final 变量让 IconButton 工厂 lambda 能访问
            final Identifier fIcon = icon;
            final int fIconW = iconW;
            final int fIconH = iconH;

            // 解析奖励：优先取选项自带 reward；否则接取/交付/重置 任务动作回落到任务定义里的 reward
            QuestReward reward = rewardFor(opt);
            // A reward whose item cannot be resolved gives a null stack, and then the label stays
            // unchanged.
            ItemStack rewardIcon = rewardIconStack(reward);

            // 有奖励时在选项文字后拼接"前缀 + 物品图标占位 + 数量后缀"
            Component label = opt.label();
            int rewardOffset = 0;
            if (rewardIcon != null) {
                Component prefix = Component.translatable("dialogue.cinnamoroll_friends.common.reward.prefix");
                Component suffix = Component.translatable("dialogue.cinnamoroll_friends.common.reward.suffix", reward.count());
                // The spacer reserves room in the text where IconButton draws the 16 px item.
                label = opt.label().copy().append(prefix)
                        .append(Component.literal(iconSpacer())).append(suffix);

                // 物品图标相对文字左边缘的偏移：选项文字 + 前缀的宽度
                Font font = Minecraft.getInstance().font;
                // The offset is measured from the left edge of the label text to the start of the
                // spacer, which is where IconButton adds it.
                rewardOffset = font.width(opt.label()) + font.width(prefix);
            }

            final Component fLabel = label;
            final ItemStack fRewardIcon = rewardIcon;
            final int fRewardOffset = rewardOffset;

            // The builder's factory replaces the plain Button with an IconButton that carries the
            // icon and reward data for this row.
            addRenderableWidget(
                    Button.builder(fLabel, btn -> onOptionSelected(opt, index))
                            .bounds(bx, by, bw, BUTTON_H)
                            .build(b -> new IconButton(b, fIcon, fIconW, fIconH,
                                    fRewardIcon, fRewardOffset))
            );
        }
    }

    /**
     * 取选项关联的奖励：自带 reward 优先；否则接取/交付/重置 任务回落到任务定义里的 reward。
     * 不适用则返回 null。
     */
    private @Nullable QuestReward rewardFor(DialogueOption opt) {
        // A reward set on the option wins even when the option also has a quest action.
        if (opt.reward() != null) return opt.reward();
        DialogueOption.QuestAction action = opt.questAction();
        if (opt.questId() == null || action == null) return null;
        // Only ACCEPT, COMPLETE and RESET fall back to the quest's reward; any other action shows
        // none.
        if (action != DialogueOption.QuestAction.ACCEPT
                && action != DialogueOption.QuestAction.COMPLETE
                && action != DialogueOption.QuestAction.RESET) return null;
        // An unknown quest id yields no reward instead of failing.
        QuestDef def = QuestLoader.getQuest(opt.questId());
        return def == null ? null : def.reward();
    }

    /** 按奖励物品 ID 解析出物品；解析不到返回 null（不显示奖励）。 */
    private @Nullable ItemStack rewardIconStack(@Nullable QuestReward reward) {
        if (reward == null) return null;
        Item item = CnmInventoryHelper.resolveItem(reward.itemId());
        return item == null ? null : new ItemStack(item);
    }

    /**
     * 给物品图标留位的空格串：追加空格直到宽度达到 16px，最多 8 个空格。
     */
    private String iconSpacer() {
        // Appends spaces one at a time until the string is at least 16 px wide; if a space were 4
        // px wide this stops at four spaces, and narrower glyphs stop at the eight-space cap.
        Font font = Minecraft.getInstance().font;
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 8) {
            sb.append(' ');
            if (font.width(sb.toString()) >= 16) break;
        }
        return sb.toString();
    }

    // ================== 选项交互 ==================

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling is handled only when the list overflows; otherwise the event goes on to the
        // default handling.
        if (maxScrollOffset > 0 && scrollY != 0) {
            int step = OPTION_STEP;
            int delta = scrollY > 0 ? -step : step; // 滚轮向上 = 偏移减小；向下 = 偏移增大
            int old = scrollOffset;
            // The offset stays within 0..maxScrollOffset; with a maximum of 21, one step down from
            // 0 gives 21 rather than 22.
            scrollOffset = Math.max(0, Math.min(maxScrollOffset, scrollOffset + delta));
            if (scrollOffset != old) {
                // A rebuild is needed because init places buttons at fixed positions computed from
                // scrollOffset.
                this.rebuildWidgets(); // 重建以重定位按钮到新 scrollOffset
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * 玩家点了一个选项：把选择转发给服务端，再做 UI 跳转。
     */
    protected void onOptionSelected(DialogueOption opt, int index) {
        // 1. 把这次选择转发给服务端
        sendChoiceToServer(opt, index);
        // 2. 客户端只做 UI 跳转（下一句 / 切树）
        String next = opt.nextId();
        // A null nextId ends the conversation once the choice has been sent.
        if (next == null) {
            this.onClose();
            return;
        }
        // 约定格式："目标树名:起始节点 id"
        String[] parts = next.split(":", 2);
        // The split limit of 2 keeps any further colons in the node id. If the named tree does not
        // exist, the whole string is looked up as a node of the current tree.
        if (parts.length == 2 && CnmDialogueSystem.getTree(parts[0]) != null) {
            scrollOffset = 0;
            switchTree(parts[0], parts[1]);
            this.rebuildWidgets();
            // Asks the server for fresh state because the local snapshot may not yet reflect the
            // effects of the choice.
            sendRefreshRequest();
            return;
        }
        // If the target is neither a known tree nor a node in this tree, the screen stays on the
        // current node.
        if (nodes.containsKey(next)) {
            scrollOffset = 0;
            currentId = next;
            this.rebuildWidgets(); // 跳到同一树下一节点
            sendRefreshRequest();
        }
    }

    /** 该 Screen 服务的实体 ID 是否匹配（用于重复 openDialogue 时判断能否复用当前 Screen）。 */
    public boolean matches(int entityId) {
        return this.entity.getId() == entityId;
    }

    private void switchTree(String newTreeName, String nodeId) {
        this.treeName = newTreeName;
        this.nodes = CnmDialogueSystem.getTree(newTreeName);
        if (this.nodes != null && this.nodes.containsKey(nodeId)) {
            this.currentId = nodeId;
        } else {
            // If the new tree is missing, currentId becomes null and the following rebuild closes
            // the screen.
            this.currentId = resolveRoot(this.nodes);
        }
    }

    /**
     * 服务端数据包到达：用包里的玩家状态重算可用选项。
     * 树名与当前不一致时切换树；当前节点不在新树中则回到根节点。
     */
    public void applyPayloadData(String treeName, int progress, int affection,
                                 int overallProgress, Map<String, Integer> branchValues, int dayTime,
                                 String variantId, Map<String, Integer> questStates,
                                 Map<String, Integer> itemCounts) {
        // A null or unchanged tree name keeps the tree and the node; after a switch, the node is
        // kept only if the new tree also contains it.
        if (treeName != null && !treeName.equals(this.treeName)) {
            this.treeName = treeName;
            this.nodes = CnmDialogueSystem.getTree(treeName);
            if (this.nodes == null || !this.nodes.containsKey(currentId)) {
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
        this.itemCounts = itemCounts;
        scrollOffset = 0;              // 状态变了，列表可能缩短
        this.rebuildWidgets();          // 用新状态重建选项
    }

    /**
     * 把节点台词中的 {key} 替换为玩家物品数量（key 中 '#' 之后的部分忽略）。
     * 发生替换时返回纯文本组件。
     */
    private Component replaceItemPlaceholders(Component line) {
        String text = line.getString();
        // Text without "{" or an empty snapshot keeps the original component together with its
        // styling.
        if (itemCounts == null || itemCounts.isEmpty() || !text.contains("{")) {
            return line;
        }
        String replaced = text;
        for (Map.Entry<String, Integer> e : itemCounts.entrySet()) {
            String token = e.getKey();
            int hash = token.indexOf('#');
            // Example: an entry "APPLE#1" → 3 turns "{APPLE}" into "3". Placeholders without a
            // matching key are left as they are.
            if (hash >= 0) token = token.substring(0, hash);
            replaced = replaced.replace("{" + token + "}", String.valueOf(e.getValue()));
        }
        // The result is a plain literal, so any styling of the original line is lost once a
        // replacement runs.
        return Component.literal(replaced);
    }

    /**
     * 切换节点后：请求服务端用最新状态同步当前节点选项。
     */
    protected void sendRefreshRequest() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Without a connection or a tree name the refresh is silently skipped.
        if (connection != null && treeName != null) {
            connection.send(new ServerboundCustomPayloadPacket(
                    new DialogueRefreshPayload(entity.getId(), treeName)));
        }
    }

    /**
     * 将玩家选择（树名 + 节点 + 选项序号）转发给服务端。
     */
    protected void sendChoiceToServer(DialogueOption opt, int index) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection != null && treeName != null) {
            // currentId is still the node the option belonged to, because onOptionSelected calls
            // this before it moves on.
            connection.send(new ServerboundCustomPayloadPacket(
                    new DialogueChoicePayload(entity.getId(), treeName, currentId, index)));
        }
    }

    // ================== 渲染 ==================

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        int dialogX = dialogX();
        int dialogY = dialogY();

        // 背景遮罩 + 对话框底板与边框
        graphics.fill(0, 0, this.width, this.height, 0x66000000);
        graphics.fill(dialogX, dialogY, dialogX + DIALOG_W, dialogY + DIALOG_H, 0xAA222222);
        graphics.outline(dialogX, dialogY, DIALOG_W, DIALOG_H, 0xFF666666);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Guards against a tree that went missing after a switch or refresh.
        if (nodes == null || !nodes.containsKey(currentId)) return;

        int dialogX = dialogX();
        int dialogY = dialogY();
        DialogueNode node = nodes.get(currentId);

        // 名字栏（居中）
        Component displayName = entity.hasCustomName()
                ? entity.getName()
                : entity.getType().getDescription();
        // A custom name takes precedence over the entity type's description.
        graphics.centeredText(this.font, displayName,
                dialogX + DIALOG_W / 2, dialogY + 8, NAME_COLOR);

        // 对话文本（自动折行，右侧区域）
        graphics.textWithWordWrap(this.font,
                replaceItemPlaceholders(node.line()),
                dialogX + 64, dialogY + 24, DIALOG_W - 76, TEXT_COLOR);

        // 实体渲染（对话框左侧）
        EntityRenderHelper.renderEntityInGui(graphics, entity, partialTick,
                dialogX + 30, dialogY + 78, 20f, 180f, 15f,
                dialogX + 8, dialogY + 6, dialogX + 56, dialogY + 112);
    }

    // ================== 内置原版图标 ==================

    private static final Identifier ICON_CHECKMARK =
            Identifier.withDefaultNamespace("icon/checkmark");
    /**
     * These sizes match the vanilla sprites, so the sprites are drawn at their native size and
     * centred vertically in the button.
     */
    private static final int ICON_CHECKMARK_W = 9;
    private static final int ICON_CHECKMARK_H = 8;

    /** 接取任务图标（内置资源） */
    private static final Identifier ICON_DRAFT_REPORT =
            Identifier.withDefaultNamespace("icon/draft_report");
    private static final int ICON_DRAFT_REPORT_W = 15;
    private static final int ICON_DRAFT_REPORT_H = 15;

    /** 带任务要求选项的提示图标（内置资源） */
    private static final Identifier ICON_CHAT_MODIFIED =
            Identifier.withDefaultNamespace("icon/chat_modified");
    private static final int ICON_CHAT_MODIFIED_W = 9;
    private static final int ICON_CHAT_MODIFIED_H = 9;

    // ================== 实体渲染参数 ==================

    /** 渲染区水平偏移（对话框 X + 此值） */
    private static final int ENTITY_OFFSET_X = 30;
    /** 渲染区垂直坐标（对话框 Y + 此值） */
    private static final int ENTITY_OFFSET_Y = 78;
    /** 实体渲染缩放 */
    private static final float ENTITY_SCALE = 20f;
    /** 实体渲染 X 轴旋转角 */
    private static final float ENTITY_ROT_X = 180f;
    /** 实体渲染 Y 轴旋转角 */
    private static final float ENTITY_ROT_Y = 15f;

}
