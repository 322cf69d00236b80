/*
 * Registers the mod's dialogue and equipment payloads and runs the server side of the dialogue
 * flow. sendOpenDialogue marks the dialogue open on the entity, records in OPEN_TREES which entity
 * and tree the player was last sent, and sends a snapshot of progress, affection, branch values,
 * time, variant, quest states and item counts. Choice and refresh packets are acted on only when
 * the entity reports the dialogue open and the entity-and-tree key matches that record. Choices
 * re-check the option's conditions against live server state before consuming items, storing the
 * branch value, applying affection, progress and quest actions, and granting rewards. Every
 * inbound handler defers its work through enqueueWork.
 */
package com.brinotia.cinnamoroll.network;

import com.brinotia.cinnamoroll.dialogue.CnmDialogueSystem;
import com.brinotia.cinnamoroll.dialogue.DialogueNode;
import com.brinotia.cinnamoroll.dialogue.DialogueOption;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.menu.FriendEquipmentUI;
import com.brinotia.cinnamoroll.quest.QuestDef;
import com.brinotia.cinnamoroll.quest.QuestLoader;
import com.brinotia.cinnamoroll.quest.QuestReward;
import com.brinotia.cinnamoroll.quest.QuestStatus;
import com.brinotia.cinnamoroll.util.CnmInventoryHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 信息包注册表（载荷注册 + 服务端入站处理）。
 */
public final class CnmNetworking {

    private static final Logger LOG =
            LoggerFactory.getLogger(CnmNetworking.class);
    /** 每个玩家最近一次由服务端下发的「实体 id:树名」。 */
    private static final Map<UUID, String> OPEN_TREES = new HashMap<>();

    private CnmNetworking() {}

    /**
     * Builds the value stored in OPEN_TREES and compared on inbound packets: the entity's numeric
     * id, a colon, then the tree name, so entity 42 with tree greeting gives "42:greeting".
     * Because the entity id is part of the key, a matching tree name sent for a different entity
     * fails the check.
     */
    private static String openTreeKey(CnmCharacterEntity kitty, String treeName) {
        return kitty.getId() + ":" + treeName;
    }

    /**
     * Hooks onRegisterPayloads into the mod bus, so the payload types are registered when NeoForge
     * fires RegisterPayloadHandlersEvent.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(CnmNetworking::onRegisterPayloads);
    }

    /* ── 服务端 → 客户端：打开对话框 ── */

    public static void sendOpenDialogue(ServerPlayer player,
                                        CnmCharacterEntity kitty,
                                        String treeName) {
        UUID uid = player.getUUID();
        // Recording the key here is what later lets choice and refresh packets for this entity and
        // tree through; each call replaces the player's previous entry, so only the most recently
        // sent tree is accepted.
        kitty.markDialogueOpened(uid);
        OPEN_TREES.put(uid, openTreeKey(kitty, treeName));
        // Time of day from the overworld clock: a clock of 30000 gives 30000 % 24000 = 6000. The
        // modulo runs on the long before the int cast, so large clock values cannot overflow the
        // int.
        int dayTime = (int) (kitty.level().getOverworldClockTime() % 24000L);
        String variantId = kitty.cnm$getVariantIdString();
        Map<String, Integer> questStates = kitty.getQuestStatesFor(uid);
        /*   背包物品快照：扫描本树所有选项，把会受库存影响的物品
             （显隐要求 + 消耗）的当前数量一并下发客户端。
             树不存在 → 空表。        */
        Map<String, Integer> itemCounts = collectItemCounts(player,
                CnmDialogueSystem.getTree(treeName));
        LOG.info("[CnmDialogue] 服务端发开树包：玩家 {} 实体 {} 树 {}（进度={} "
                        + "好感={} 总体进度={} 分支={} dayTime={} 变种={} 任务={} 物品={}）",
                player.getName().getString(), kitty.getId(), treeName,
                kitty.getProgress(uid), kitty.getAffection(uid),
                kitty.getOverallProgress(), kitty.getBranchValuesFor(uid).size(),
                dayTime, variantId, questStates, itemCounts);
        // Argument order must match the OpenDialoguePayload constructor. The client uses these
        // values only to decide what to show; each choice is checked again on the server.
        PacketDistributor.sendToPlayer(player, new OpenDialoguePayload(
                kitty.getId(), treeName,
                kitty.getProgress(uid), kitty.getAffection(uid),
                kitty.getOverallProgress(), kitty.getBranchValuesFor(uid),
                dayTime, variantId, questStates, itemCounts));
    }

    /** 扫描树的所有节点/选项，收集会受库存影响的物品（显隐 + 消耗）的**当前数量**
     *  快照。每个 key 只收集一次（同 key 各选项共享一个库存）。 */
    private static Map<String, Integer> collectItemCounts(
            ServerPlayer player, Map<String, DialogueNode> nodes) {
        Map<String, Integer> counts = new HashMap<>();
        // A missing tree yields an empty map rather than null, so the payload codec always has a
        // map to write.
        if (nodes == null) return counts;
        for (DialogueNode node : nodes.values()) {
            for (DialogueOption opt : node.options()) {
                addItemCount(counts, player, opt.requiredItem());
                // Either requirement may be null; addItemCount skips nulls.
                addItemCount(counts, player, opt.consumeItem());
            }
        }
        return counts;
    }

    private static void addItemCount(Map<String, Integer> counts, ServerPlayer player,
                                     DialogueOption.ItemRequirement req) {
        if (req == null) return;
        String key = req.key();
        // Each key is counted once. If two options name the same key, the first one reached in the
        // order of nodes.values() decides which item id and dye colour are counted.
        if (counts.containsKey(key)) return;
        counts.put(key, CnmInventoryHelper.countItem(player, req.itemId(), req.dyedColor()));
    }

    /* ── 注册所有载荷在此 ── */

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // The argument to registrar is the registrar's version string; it is the same text as the
        // namespace in each payload's TYPE identifier.
        PayloadRegistrar registrar = event.registrar("cinnamoroll_friends");
        // 服务端入站
        registrar.playToServer(DialogueChoicePayload.TYPE,
                DialogueChoicePayload.STREAM_CODEC, CnmNetworking::handleDialogueChoice);
        // 服务端入站
        registrar.playToServer(DialogueRefreshPayload.TYPE,
                DialogueRefreshPayload.STREAM_CODEC, CnmNetworking::handleDialogueRefresh);
        // 服务端 → 客户端
        registrar.playToClient(OpenDialoguePayload.TYPE,
                OpenDialoguePayload.STREAM_CODEC, CnmNetworkingClient::handleOpenDialogue);
        // 装备栏 → 对话框（服务端入站）
        registrar.playToServer(RequestDialoguePayload.TYPE,
                RequestDialoguePayload.STREAM_CODEC, CnmNetworking::handleRequestDialogue);
        // 对话框 → 装备栏（服务端入站）
        registrar.playToServer(RequestEquipmentPayload.TYPE,
                RequestEquipmentPayload.STREAM_CODEC, CnmNetworking::handleRequestEquipment);
    }

    /* ── 服务端：请求切换到对话框 ── */

    private static void handleRequestDialogue(RequestDialoguePayload payload, IPayloadContext ctx) {
        // Queued onto the main server thread before the level or entity is touched.
        ctx.enqueueWork(() -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            Entity e = sp.level().getEntity(payload.entityId());
            if (!(e instanceof CnmCharacterEntity kitty)) return;
            // Ids that do not resolve to a character entity in the player's level are ignored, as
            // are players more than 8 blocks away; a distance of exactly 8.0 still passes.
            if (kitty.distanceTo(sp) > 8.0F) return;
            // 先关掉当前打开的容器
            sp.closeContainer();
            kitty.markDialogueOpened(sp.getUUID());
            // 首次见面：进度为 0 时改开首次见面树，并把进度 +1
            String firstMeet = kitty.cnm$getFirstMeetTree();
            String treeToOpen = payload.treeName();
            // First-meet redirect, taken only when the entity defines a first-meet tree and this
            // player's progress is 0. Progress is raised to 1 first, so the payload already
            // carries 1 and later requests open the requested tree.
            if (firstMeet != null && kitty.getProgress(sp.getUUID()) == 0) {
                kitty.addProgress(sp.getUUID(), 1);
                treeToOpen = firstMeet;
            }
            sendOpenDialogue(sp, kitty, treeToOpen);
            LOG.info("[CnmDialogue] 装备栏→对话切换：玩家 {} 实体 {} 树 {}",
                    sp.getName().getString(), kitty.getId(), treeToOpen);
        });
    }

    /* ── 服务端：请求打开装备栏 ── */

    private static void handleRequestEquipment(RequestEquipmentPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            Entity e = sp.level().getEntity(payload.entityId());
            if (!(e instanceof CnmCharacterEntity kitty)) return;
            // Same entity lookup and 8-block range check as handleRequestDialogue, then the
            // equipment UI opens.
            if (kitty.distanceTo(sp) > 8.0F) return;
            FriendEquipmentUI.open(sp, kitty);
            LOG.info("[CnmDialogue] 对话→装备栏切换：玩家 {} 实体 {}",
                    sp.getName().getString(), kitty.getId());
        });
    }

    /* ── 服务端：选项点击 ── */

    private static void handleDialogueChoice(DialogueChoicePayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // 发包者
            ServerPlayer sp = (ServerPlayer) ctx.player();
            UUID uid = sp.getUUID();
            Entity e = sp.level().getEntity(payload.entityId());
            if (!(e instanceof CnmCharacterEntity kitty)) return;
            // 确认该玩家确实打开着此 NPC 的对话框；拦截时直接返回，不回包
            if (!kitty.isDialogueOpenValid(uid)) return;
            // 树须是服务端为该实体下发给该玩家的那棵，再按名查找校验
            if (!openTreeKey(kitty, payload.treeName()).equals(OPEN_TREES.get(uid))) return;
            // The tree is looked up by name only after the open-tree key matches. A missing tree,
            // a missing node or an out-of-range index drops the packet without a reply.
            Map<String, DialogueNode> nodes = CnmDialogueSystem.getTree(payload.treeName());
            if (nodes == null) return;
            DialogueNode node = nodes.get(payload.nodeId());
            if (node == null) return;
            List<DialogueOption> options = node.options();
            int idx = payload.optionIndex();
            if (idx < 0 || idx >= options.size()) return; // 越界 → 丢弃
            DialogueOption opt = options.get(idx);
            kitty.getBranchValue(uid, payload.nodeId());
            // 服务端复核选项条件（防客户端伪造索引绕过；含时间、变种、任务与背包物品条件）
            long t = sp.level().getOverworldClockTime();
            int dayTime = (int) (t % 24000L);
            String variantId = kitty.cnm$getVariantIdString();
            ToIntFunction<String> questStateGetter = questId -> kitty.getQuestStatusCode(uid, questId);
            // These lambdas read the player's quest status codes and inventory counts by item key
            // only when called.
            ToIntFunction<String> itemCountGetter = key -> CnmInventoryHelper.countItemByKey(sp, key);
            if (!DialogueOption.isSatisfied(opt,
                    kitty.getProgress(uid), kitty.getAffection(uid),
                    kitty.getOverallProgress(), branchId -> kitty.getBranchValue(uid, branchId),
                    dayTime, variantId, questStateGetter, itemCountGetter)) {
                // 条件不满足 → 丢弃，不执行
                LOG.info("[CnmDialogue] 服务端复核拦截：玩家 {} 实体 {} 树 {} "
                                + "节点 {} 选项 {}（{}）",
                        sp.getName().getString(), kitty.getId(),
                        payload.treeName(), payload.nodeId(), opt.label().getString(),
                        DialogueOption.explainHidden(opt, kitty.getProgress(uid),
                                kitty.getAffection(uid), kitty.getOverallProgress(),
                                branchId -> kitty.getBranchValue(uid, branchId), dayTime, variantId,
                                questStateGetter, itemCountGetter));
                return;
            }
            // 跨树选项：客户端随之切到下一棵树，该树成为此后复核的那棵
            if (opt.nextId() != null && opt.nextId().contains(":")) {
                // A nextId of the form tree:node switches the accepted tree, split at the first
                // colon only, so "farewell:start" gives "farewell". This update runs before the
                // consume check below and stays in place even when that check rejects the option.
                OPEN_TREES.put(uid, openTreeKey(kitty, opt.nextId().split(":", 2)[0]));
            }
            // 消耗物品不足则不执行选项：不改分支值，不动好感/进度/任务/奖励
            if (opt.consumeItem() != null) {
                int have = CnmInventoryHelper.countItemByKey(sp, opt.consumeItem().key());
                // With a required count of 3 and 2 in the inventory, the handler returns here
                // before anything is removed or recorded.
                if (have < opt.consumeItem().count()) {
                    LOG.info("[CnmDialogue] 服务端扣减拦截：玩家 {} 背包 {} 不足 {}"
                                    + "（现有 {}），不执行选项动作",
                            sp.getName().getString(), opt.consumeItem().key(),
                            opt.consumeItem().count(), have);
                    return;
                }
                // Removal happens before any branch, affection, progress or quest change is
                // recorded.
                CnmInventoryHelper.removeItemByKey(sp, opt.consumeItem().key(),
                        opt.consumeItem().count());
                LOG.info("[CnmDialogue] 服务端扣减物品：玩家 {} -{} 个 {}（交付给 NPC）",
                        sp.getName().getString(), opt.consumeItem().count(),
                        opt.consumeItem().key());
            }
            // 记录该节点选中的选项（索引 + 1）

            kitty.setBranchValue(uid, payload.nodeId(), idx + 1);
            // 好感 / 进度
            if (opt.affectionDelta() != 0) kitty.addAffectionRecord(uid, opt.affectionDelta());
            // Progress only grows here: zero or negative deltas are ignored, while affection
            // applies any non-zero delta, including negative ones.
            if (opt.progressDelta() > 0) kitty.addProgress(uid, opt.progressDelta());
            // 任务动作：COMPLETE 从进行中完成时、RESET 从已完成重置时发放任务奖励
            if (opt.questAction() != null && opt.questId() != null) {
                // Status is captured before the switch because the action changes it. Repeating
                // COMPLETE on a quest that is already COMPLETED therefore grants nothing.
                QuestStatus before = kitty.getQuestState(uid, opt.questId()).status();
                switch (opt.questAction()) {
                    case ACCEPT -> kitty.acceptQuest(uid, opt.questId());
                    case ADVANCE -> kitty.advanceQuest(uid, opt.questId());
                    case COMPLETE -> {
                        kitty.completeQuest(uid, opt.questId());
                        if (before == QuestStatus.ACTIVE) {
                            grantQuestReward(sp, opt.questId());
                        }
                    }
                    case RESET -> {
                        kitty.resetQuest(uid, opt.questId());
                        if (before == QuestStatus.COMPLETED) {
                            grantQuestReward(sp, opt.questId());
                        }
                    }
                }
            }
            // ==== 选项奖励（无论是否关联任务都发放；与任务完成奖励独立）====
            if (opt.reward() != null) {
                // The source string only labels the log line.
                grantReward(sp, opt.reward(), "选项[" + payload.nodeId() + "]");
            }
            LOG.info("[CnmDialogue] 服务端执行选项：玩家 {} 实体 {} 树 {} "
                            + "节点 {} 选项 {}（好感{} 进度+{} 任务[{}]{}，分支值[{}]={}）",
                    sp.getName().getString(), kitty.getId(),
                    payload.treeName(), payload.nodeId(), opt.label().getString(),
                    opt.affectionDelta(), opt.progressDelta(),
                    opt.questId(),
                    opt.questAction() == null ? "-" : opt.questAction().name(),
                    payload.nodeId(), idx + 1);
        });
    }

    /**
     * 发放奖励（任务奖励与选项奖励共用），经 CnmInventoryHelper.giveItem 给予物品。
     */
    private static void grantReward(ServerPlayer player, QuestReward reward, String source) {
        // A null reward or a count of 0 or less returns before giveItem and logs nothing.
        // Otherwise the log marks success with + and failure with !.
        if (reward == null || reward.count() <= 0) return;   // 无奖励 / 数量非法
        boolean given = CnmInventoryHelper.giveItem(player, reward.itemId(), reward.count());
        LOG.info("[CnmDialogue] 奖励发放：玩家 {} {}{} 个 {}（{}）",
                player.getName().getString(), source, given ? "+" : "!",
                reward.count(), reward.itemId(),
                given ? "成功" : "失败（物品非法/数量<=0）");
    }

    /**
     * 任务奖励的便捷包装（从 QuestLoader 查任务定义取 reward 字段）。
     */
    private static void grantQuestReward(ServerPlayer player, String questId) {
        QuestDef def = QuestLoader.getQuest(questId);
        // A quest with no definition or no reward field grants nothing, and nothing is logged.
        if (def == null || def.reward() == null) return;
        grantReward(player, def.reward(), "任务[" + questId + "]");
    }

    /* ── 服务端：刷新对话框（重新发开树包）── */

    private static void handleDialogueRefresh(DialogueRefreshPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            UUID uid = sp.getUUID();
            Entity e = sp.level().getEntity(payload.entityId());
            if (!(e instanceof CnmCharacterEntity kitty)) return;
            // 确认此玩家此刻确实打开着这只 kitty 的对话框（防未开对话框伪造）
            if (!kitty.isDialogueOpenValid(uid)) return;
            // 树须是服务端为该实体下发的那棵，且能查到，否则拒绝
            if (!openTreeKey(kitty, payload.treeName()).equals(OPEN_TREES.get(uid))) return;
            if (CnmDialogueSystem.getTree(payload.treeName()) == null) return;
            // Re-sends the same tree through sendOpenDialogue, which marks the dialogue open again
            // and rewrites the same OPEN_TREES entry, so the client gets fresh item counts, quest
            // states and time.
            sendOpenDialogue(sp, kitty, payload.treeName());
        });
    }
}
