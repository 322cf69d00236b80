/*
 * Runs the server side of NPC dialogue sessions and sets up their packet handlers on the mod event
 * bus. Opening a dialogue marks the session on the entity and records the tree in OPEN_TREES. It
 * then sends the client a snapshot of the player's progress, affection, branch values, time of
 * day, variant, quest states and item counts, all computed on the server. Choice and refresh
 * packets must match the recorded entity and tree before any state changes. A cross-tree option
 * replaces the recorded tree. Every client-to-server handler defers its work to the main thread
 * with enqueueWork, resolves the entity by id in the player's level, and returns silently if a
 * check fails.
 */
package com.brinotia.cinnamoroll.network;

import com.brinotia.cinnamoroll.dialogue.CnmDialogueSystem;
import com.brinotia.cinnamoroll.dialogue.DialogueNode;
import com.brinotia.cinnamoroll.dialogue.DialogueOption;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.item.GuideMapItem;
import com.brinotia.cinnamoroll.quest.CnmAdvancements;
import com.brinotia.cinnamoroll.town.CnmTownManager;
import com.brinotia.cinnamoroll.util.CnmInventoryHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络层：给自定义负载注册处理器，并提供打开对话的发送方法。
 * 新增一个网络包：写一个 record payload + 在 {@link #onRegisterPayloads} 里注册它。
 * <p>
 * payload 注册挂在 MOD 事件总线上。
 */
public final class CnmNetworking {

    private static final Logger LOG = LoggerFactory.getLogger(CnmNetworking.class);
    /**
     * Blocks added on every side of the anchor's bounding box when searching for quest-owner NPCs.
     * The sent snapshot and the choice recheck both go through findNearestOwner, so they search
     * the same area.
     */
    private static final double OWNER_SEARCH_RANGE = 128.0;
    /** 每个玩家最近一次由服务端下发的「实体 id:树名」。 */
    private static final Map<UUID, String> OPEN_TREES = new HashMap<>();

    /**
     * Holds only static members, so instances are not allowed.
     */
    private CnmNetworking() {
    }

    /**
     * Joins the entity's runtime id and the tree name. For example, entity 42 with tree "intro"
     * gives "42:intro". The same tree opened on another entity gives a different key, so a choice
     * naming the wrong entity fails the comparison. A null tree name becomes the text "null".
     */
    private static String openTreeKey(CnmCharacterEntity kitty, String treeName) {
        return kitty.getId() + ":" + treeName;
    }

    /**
     * Must be called with the mod bus before the payload registration event fires, or none of the
     * handlers below are registered.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(CnmNetworking::onRegisterPayloads);
    }

    /* ---------- 服务端 → 客户端 ---------- */

    /** 给指定玩家发送打开对话的包。 */
    public static void sendOpenDialogue(ServerPlayer player, CnmCharacterEntity kitty, String treeName) {
        // The session mark and the recorded tree are written before the packet goes out. This way
        // a choice sent right after the client opens the screen already passes the session and
        // tree checks.
        UUID uid = player.getUUID();
        // 标记“该玩家正在与我对话”，开启会话有效期
        kitty.markDialogueOpened(uid);
        // One entry per player. Opening any other dialogue overwrites it, so choices for the
        // earlier tree are rejected from then on.
        OPEN_TREES.put(uid, openTreeKey(kitty, treeName));
        // 首次见面树：发放首次见面成就
        if (treeName != null && treeName.endsWith("_first_meet")) {
            // Only the path of the entity type's registry id is passed on, so the namespace plays
            // no part in which first-meet advancement is awarded.
            Identifier typeId = BuiltInRegistries.ENTITY_TYPE.getKey(kitty.getType());
            if (typeId != null) {
                CnmAdvancements.awardFirstMeet(player, typeId.getPath());
            }
        }
        // 可见性规则需要的信息（分支值/dayTime/变种/任务状态/跨实体任务状态/物品数量）随包传过去
        int dayTime = (int) (kitty.level().getOverworldClockTime() % 24000L);
        String variantId = kitty.cnm$getVariantIdString();
        // 该树所有选项需要的数据都在服务端算好：
        // questStates — 本实体自身的任务状态（无 questOwnerType 的选项用）
        // ownerQuestStates — questOwnerType 指向其它实体时，按类型找最近的那个 NPC 算状态
        // itemCounts — 该树所有 requiredItem / consumeItem 的「物品键 → 持有数量」快照
        Map<String, DialogueNode> tree = CnmDialogueSystem.getTree(treeName);
        Map<String, Integer> questStates = kitty.getQuestStatesFor(uid);
        Map<String, Map<String, Integer>> ownerQuestStates = collectOwnerQuestStates(player, kitty, tree);
        Map<String, Integer> itemCounts = collectItemCounts(player, tree);
        // 发树包时的状态快照，便于与点选项后的日志对照
        LOG.info("[CnmDialogue] 服务端发开树包：玩家 {} 实体 {} 树 {}（进度={} 好感={} 总体进度={} 分支={} dayTime={} 变种={} 任务={} 跨实体任务={} 物品={}）",
                player.getName().getString(), kitty.getId(), treeName,
                kitty.getProgress(uid), kitty.getAffection(uid), kitty.getOverallProgress(),
                kitty.getBranchValuesFor(uid).size(), dayTime, variantId, questStates, ownerQuestStates, itemCounts);
        // Progress, affection and branch values are read again here rather than reused from the
        // log call. Both reads happen in the same tick, so they agree.
        PacketDistributor.sendToPlayer(player,
                new OpenDialoguePayload(kitty.getId(), treeName, kitty.getProgress(uid), kitty.getAffection(uid),
                        kitty.getOverallProgress(), kitty.getBranchValuesFor(uid), dayTime, variantId, questStates,
                        ownerQuestStates, itemCounts));
    }

    /**
     * 找出 {@code anchor} 周围 {@link #OWNER_SEARCH_RANGE} 格范围内最近的指定类型 CnmCharacterEntity。找不到返回 null。
     */
    private static @org.jspecify.annotations.Nullable CnmCharacterEntity findNearestOwner(
            CnmCharacterEntity anchor, @org.jspecify.annotations.Nullable String ownerTypeId) {
        // Each failure along the way returns null: no type string, an unparsable id, no registry
        // entry, or a level that is not a ServerLevel. Callers treat null as a quest that has not
        // started.
        if (ownerTypeId == null) return null;
        Identifier id = Identifier.tryParse(ownerTypeId);
        if (id == null) return null;
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
        if (type == null) return null;
        if (!(anchor.level() instanceof ServerLevel level)) return null;
        // The search area is a box, not a sphere, so candidates in the corners can lie farther
        // than 128 blocks. The nearest one is still chosen by true distance.
        AABB box = anchor.getBoundingBox().inflate(OWNER_SEARCH_RANGE);
        CnmCharacterEntity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        // Only living entities of exactly the requested type count. If the anchor itself has that
        // type, its squared distance is 0, so it is returned.
        for (CnmCharacterEntity candidate : level.getEntitiesOfClass(CnmCharacterEntity.class, box,
                ent -> ent.getType() == type && ent.isAlive())) {
            // Squared distance is enough for ordering and avoids a square root. Because the test
            // is strict, a tie keeps the candidate found first.
            double d = candidate.distanceToSqr(anchor);
            if (d < nearestDist) {
                nearestDist = d;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** 跨实体任务状态：扫描该树所有选项的 questOwnerType，按类型找最近 NPC 算状态。 */
    private static Map<String, Map<String, Integer>> collectOwnerQuestStates(ServerPlayer player,
            CnmCharacterEntity kitty, Map<String, DialogueNode> nodes) {
        // Maps each owner type string, exactly as written in the option, to that NPC's quest
        // states for this player.
        Map<String, Map<String, Integer>> result = new HashMap<>();
        if (nodes == null) return result;
        // Several options can name the same owner type. The seen set makes sure each type is
        // searched for once; the add call returns false on repeats.
        Set<String> seen = new HashSet<>();
        for (DialogueNode node : nodes.values()) {
            for (DialogueOption opt : node.options()) {
                String ownerType = opt.questOwnerType();
                if (ownerType == null || !seen.add(ownerType)) continue;
                CnmCharacterEntity owner = findNearestOwner(kitty, ownerType);
                if (owner != null) {
                    // A type with no NPC in range is left out of the map, not stored as an empty
                    // map. The client then falls back to its not-started handling.
                    result.put(ownerType, owner.getQuestStatesFor(player.getUUID()));
                } else {
                    // 范围内找不到该类型 NPC：不写入结果，该类型任务状态按未开始处理
                    LOG.info("[CnmDialogue] 跨实体任务状态：{} 格内没有 {}，该类型任务状态按未开始处理",
                            OWNER_SEARCH_RANGE, ownerType);
                }
            }
        }
        return result;
    }

    /** 扫描该树所有选项的 requiredItem / consumeItem，快照持有数量。 */
    private static Map<String, Integer> collectItemCounts(ServerPlayer player, Map<String, DialogueNode> nodes) {
        // Counts are keyed by the requirement key, so a requiredItem and a consumeItem with the
        // same key share one entry.
        Map<String, Integer> counts = new HashMap<>();
        if (nodes == null) return counts;
        for (DialogueNode node : nodes.values()) {
            for (DialogueOption opt : node.options()) {
                addItemCount(counts, player, opt.requiredItem());
                addItemCount(counts, player, opt.consumeItem());
            }
        }
        return counts;
    }

    private static void addItemCount(Map<String, Integer> counts, ServerPlayer player,
                                     DialogueOption.ItemRequirement req) {
        if (req == null) return;
        String key = req.key();
        // Skips keys already counted, so the inventory is scanned once per distinct key however
        // many options use it.
        if (counts.containsKey(key)) return;
        // The snapshot counts by item id, dye colour and custom name. The choice recheck later
        // counts through countItemByKey using only the key.
        counts.put(key, CnmInventoryHelper.countItem(player, req.itemId(), req.dyedColor(), req.customName()));
    }

    /* ---------- 注册 ---------- */

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads are registered on one registrar. Each is bound to its direction, so the
        // network layer sends a packet only to the side that has its handler.
        PayloadRegistrar registrar = event.registrar("cinnamoroll_friends");

        // 客户端 → 服务端
        registrar.playToServer(DialogueChoicePayload.TYPE, DialogueChoicePayload.STREAM_CODEC,
                CnmNetworking::handleDialogueChoice);
        registrar.playToServer(DialogueRefreshPayload.TYPE, DialogueRefreshPayload.STREAM_CODEC,
                CnmNetworking::handleDialogueRefresh);
        // 服务端 → 客户端（客户端侧 handler 在 CnmNetworkingClient 中）
        registrar.playToClient(OpenDialoguePayload.TYPE, OpenDialoguePayload.STREAM_CODEC,
                CnmNetworkingClient::handleOpenDialogue);
        // 客户端 → 服务端：装备栏 ↔ 对话切换
        registrar.playToServer(RequestDialoguePayload.TYPE, RequestDialoguePayload.STREAM_CODEC,
                CnmNetworking::handleRequestDialogue);
        registrar.playToServer(RequestEquipmentPayload.TYPE, RequestEquipmentPayload.STREAM_CODEC,
                CnmNetworking::handleRequestEquipment);
        // 服务端 → 客户端：打开小镇面板；客户端 → 服务端：小镇操作
        registrar.playToClient(OpenTownPanelPayload.TYPE, OpenTownPanelPayload.STREAM_CODEC,
                CnmNetworkingClient::handleOpenTownPanel);
        registrar.playToServer(TownActionPayload.TYPE, TownActionPayload.STREAM_CODEC, CnmNetworking::handleTownAction);
    }

    /** 小镇操作在主线程（enqueueWork）里交给 CnmTownManager 处理。 */
    private static void handleTownAction(TownActionPayload payload, IPayloadContext ctx) {
        // These payloads are registered play-to-server, so the sender is a server player and the
        // cast holds. The town manager runs on the main thread.
        ctx.enqueueWork(() -> CnmTownManager.handleAction((ServerPlayer) ctx.player(), payload));
    }

    /** 对话→装备栏：在服务端验证实体存在且距离合理后打开装备容器。 */
    private static void handleRequestEquipment(RequestEquipmentPayload payload, IPayloadContext ctx) {
        // The handler runs on the network thread. World reads and opening menus are deferred to
        // the main thread.
        ctx.enqueueWork(() -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            // The id is looked up only in the player's current level, so an entity in another
            // dimension resolves to nothing and the request is dropped.
            net.minecraft.world.entity.Entity e = sp.level().getEntity(payload.entityId());
            if (!(e instanceof CnmCharacterEntity kitty)) {
                return;
            }
            // The range is a straight-line distance of 8 blocks. This request does not check the
            // dialogue session.
            if (kitty.distanceTo(sp) > 8.0f) {
                return;   // 距离过远，拒绝
            }
            com.brinotia.cinnamoroll.menu.FriendEquipmentUI.open(sp, kitty);
            LOG.info("[CnmDialogue] 对话→装备栏切换：玩家 {} 实体 {}", sp.getName().getString(), kitty.getId());
        });
    }

    /** 装备栏→对话：关闭装备容器并重新打开对话。 */
    private static void handleRequestDialogue(RequestDialoguePayload payload, IPayloadContext ctx) {
        // Also deferred to the main thread, with the same entity and 8-block range checks as the
        // equipment request.
        ctx.enqueueWork(() -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            net.minecraft.world.entity.Entity e = sp.level().getEntity(payload.entityId());
            if (!(e instanceof CnmCharacterEntity kitty)) {
                return;
            }
            if (kitty.distanceTo(sp) > 8.0f) {
                return;   // 距离过远，拒绝
            }
            // 关装备容器
            sp.closeContainer();
            // 标记会话
            kitty.markDialogueOpened(sp.getUUID());
            // 进度为 0 且有首次见面树时：推进进度并改开首次见面树
            String firstMeet = kitty.cnm$getFirstMeetTree();
            // The client's tree name is used unless this is the player's first contact. First
            // contact means the entity has a first-meet tree and progress 0.
            String treeToOpen = payload.treeName();
            if (firstMeet != null && kitty.getProgress(sp.getUUID()) == 0) {
                // Progress is raised to 1 before sending, so the next request opens the client's
                // tree instead of repeating the first meeting.
                kitty.addProgress(sp.getUUID(), 1);
                treeToOpen = firstMeet;
            }
            // sendOpenDialogue marks the session again and records the tree actually opened, which
            // may be the first-meet tree rather than the requested one.
            sendOpenDialogue(sp, kitty, treeToOpen);
            LOG.info("[CnmDialogue] 装备栏→对话切换：玩家 {} 实体 {} 树 {}", sp.getName().getString(), kitty.getId(), treeToOpen);
        });
    }

    /* ---------- 服务端 payload 处理 ---------- */

    /** 处理客户端选中的对话选项：服务端复核后执行选项效果。 */
    private static void handleDialogueChoice(DialogueChoicePayload payload, IPayloadContext ctx) {
        // The checks run in order: entity exists, session valid, tree matches the recorded one,
        // node exists, option index in range, option conditions met. The first failure returns
        // without applying any effect or replying.
        ctx.enqueueWork(() -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            UUID uid = sp.getUUID();
            // 复核 1：通过 entityId 找到真实实体（防伪包）
            net.minecraft.world.entity.Entity e = sp.level().getEntity(payload.entityId());
            if (!(e instanceof CnmCharacterEntity kitty)) {
                return;
            }
            // 复核 2：会话有效——该玩家是否正与该实体对话（防远程伪造）
            if (!kitty.isDialogueOpenValid(uid)) {
                return;
            }
            // 复核 3：树须是服务端为该实体下发给该玩家的那棵；树 / 选项索引是否合法（防越界）
            if (!openTreeKey(kitty, payload.treeName()).equals(OPEN_TREES.get(uid))) {
                return;
            }
            // The tree is read from the server's dialogue system by name, so nodes and options
            // come from server data, not from the client.
            var nodes = CnmDialogueSystem.getTree(payload.treeName());
            if (nodes == null) {
                return;
            }
            DialogueNode node = nodes.get(payload.nodeId());
            if (node == null) {
                return;
            }
            List<DialogueOption> options = node.options();
            int idx = payload.optionIndex();
            // Rejects out-of-range indices. With three options only 0, 1 and 2 pass.
            if (idx < 0 || idx >= options.size()) {
                return;
            }
            DialogueOption opt = options.get(idx);
            // 复核 4：用服务端真实状态重新判定可见性——规则在这里最终执行。
            // 分支值/dayTime/变种/本实体任务/跨实体任务/物品全部以服务端视角重判
            kitty.getBranchValue(uid, payload.nodeId());
            // The overworld clock modulo 24000 gives the tick within the day. For example, 30500
            // becomes 6500.
            int dayTime = (int) (sp.level().getOverworldClockTime() % 24000L);
            String variantId = kitty.cnm$getVariantIdString();
            // An option with no owner type uses this entity's quest status. Otherwise the nearest
            // owner is searched again now, and a missing owner gives 0, the same as its absence in
            // the sent snapshot.
            DialogueOption.QuestStateGetter questStateGetter = (ownerType, questId) -> {
                if (ownerType == null) {
                    return kitty.getQuestStatusCode(uid, questId);
                }
                CnmCharacterEntity owner = findNearestOwner(kitty, ownerType);
                return owner == null ? 0 : owner.getQuestStatusCode(uid, questId);
            };
            // Counts the live inventory at choice time, so items moved after the dialogue opened
            // are reflected.
            java.util.function.ToIntFunction<String> itemCountGetter = key ->
                    CnmInventoryHelper.countItemByKey(sp, key);
            // Visibility is decided again from live server state. Whatever the client showed as
            // selectable has no effect on whether the option runs.
            if (!DialogueOption.isSatisfied(opt, kitty.getProgress(uid), kitty.getAffection(uid),
                    kitty.getOverallProgress(), branchId -> kitty.getBranchValue(uid, branchId),
                    dayTime, variantId, questStateGetter, itemCountGetter)) {
                // 条件不满足：不执行选项
                LOG.info("[CnmDialogue] 服务端复核拦截：玩家 {} 实体 {} 树 {} 节点 {} 选项 {}（{}）",
                        sp.getName().getString(), kitty.getId(), payload.treeName(),
                        payload.nodeId(), opt.label().getString(),
                        DialogueOption.explainHidden(opt, kitty.getProgress(uid), kitty.getAffection(uid),
                                kitty.getOverallProgress(), branchId -> kitty.getBranchValue(uid, branchId),
                                dayTime, variantId, questStateGetter, itemCountGetter));
                return;
            }
            // 跨树选项：客户端随之切到下一棵树，该树成为此后复核的那棵
            if (opt.nextId() != null && opt.nextId().contains(":")) {
                // A nextId such as "shop:start" splits at the first colon into "shop", which
                // becomes the tree later packets must name. This update happens before the item
                // check below, so it stays even if that check returns early.
                OPEN_TREES.put(uid, openTreeKey(kitty, opt.nextId().split(":", 2)[0]));
            }
            // 消耗背包物品：带 consumeItem 的选项在此处从背包里拿走
            if (opt.consumeItem() != null) {
                // Counts again right before removal. For example, a cost of 3 with 2 held logs and
                // returns before any affection, progress, quest or reward change.
                int have = CnmInventoryHelper.countItemByKey(sp, opt.consumeItem().key());
                if (have < opt.consumeItem().count()) {
                    // 物品不足拦截
                    LOG.info("[CnmDialogue] 服务端扣减拦截：玩家 {} 背包 {} 不足 {}（现有 {}），不执行选项动作",
                            sp.getName().getString(), opt.consumeItem().key(), opt.consumeItem().count(), have);
                    return;
                }
                CnmInventoryHelper.removeItemByKey(sp, opt.consumeItem().key(), opt.consumeItem().count());
                LOG.info("[CnmDialogue] 服务端扣减物品：玩家 {} -{} 个 {}（交付给 NPC）",
                        sp.getName().getString(), opt.consumeItem().count(), opt.consumeItem().key());
            }
            // 分支键：优先用选项显式 requiredBranchId，未填退回节点 id，并记住选的是第几项（1-based）
            String branchKey = (opt.requiredBranchId() != null) ? opt.requiredBranchId() : payload.nodeId();
            // Stored as a 1-based index: picking the third option (index 2) stores 3.
            kitty.setBranchValue(uid, branchKey, idx + 1);
            // Affection changes in either direction. Progress only increases: zero or negative
            // progress deltas are ignored.
            if (opt.affectionDelta() != 0) kitty.addAffectionRecord(uid, opt.affectionDelta());
            if (opt.progressDelta() > 0) kitty.addProgress(uid, opt.progressDelta());
            // 任务状态机（接受 / 推进 / 交付 / 重置）
            if (opt.questAction() != null && opt.questId() != null) {
                String qid = opt.questId();
                // The status is captured before the action so each case can tell whether a
                // milestone or reward applies.
                com.brinotia.cinnamoroll.quest.QuestStatus before = kitty.getQuestState(uid, qid).status();
                switch (opt.questAction()) {
                    // Re-accepting a quest that is already active does not award the started
                    // milestone again.
                    case ACCEPT -> {
                        kitty.acceptQuest(uid, qid);
                        // 接受任务：此前不是进行中才算「开始任务」里程碑
                        if (before != com.brinotia.cinnamoroll.quest.QuestStatus.ACTIVE) {
                            CnmAdvancements.awardQuestStarted(sp, qid);
                        }
                    }
                    case ADVANCE -> {
                        // The completed milestone is awarded only when this advance moves the
                        // quest from active to completed.
                        kitty.advanceQuest(uid, qid);
                        // 推进到完成：若从进行中变成已完成，触发「完成任务」里程碑
                        if (before == com.brinotia.cinnamoroll.quest.QuestStatus.ACTIVE
                                && kitty.getQuestState(uid, qid).status()
                                == com.brinotia.cinnamoroll.quest.QuestStatus.COMPLETED) {
                            CnmAdvancements.awardQuestCompleted(sp, qid);
                        }
                    }
                    case COMPLETE -> {
                        // The reward and milestone are given only if the quest was active, so a
                        // second completion on an already completed quest gives nothing.
                        kitty.completeQuest(uid, qid);
                        // 交付任务：此前是「进行中」才发奖励，避免重复交付被反复发放
                        if (before == com.brinotia.cinnamoroll.quest.QuestStatus.ACTIVE) {
                            grantQuestReward(sp, qid);
                            CnmAdvancements.awardQuestCompleted(sp, qid);
                        }
                    }
                    case RESET -> {
                        // 重置任务；若原状态是「已完成」则发放任务奖励
                        kitty.resetQuest(uid, qid);
                        // The quest reward is granted only when the reset starts from the
                        // completed state.
                        if (before == com.brinotia.cinnamoroll.quest.QuestStatus.COMPLETED) {
                            grantQuestReward(sp, qid);
                        }
                    }
                }
            }
            // 选项「绑定创造者」：把范围内最近的指定类型实体的 creator 设为点选项的玩家
            if (opt.setNearestCreatorType() != null && opt.setNearestCreatorRange() > 0) {
                // The type string is parsed and looked up in the entity-type registry. The search
                // below runs only when a type is found.
                EntityType<?> targetType = BuiltInRegistries.ENTITY_TYPE.getValue(
                        Identifier.tryParse(opt.setNearestCreatorType()));
                if (targetType != null && kitty.level() instanceof ServerLevel serverLevel) {
                    // The box grows by the option's own range, not by OWNER_SEARCH_RANGE.
                    AABB box = kitty.getBoundingBox().inflate(opt.setNearestCreatorRange());
                    LivingEntity nearest = null;
                    double nearestDist = Double.MAX_VALUE;
                    // Any living entity of the type can be found here, but only a
                    // CnmCharacterEntity gets its creator set. Other matches are only logged.
                    for (LivingEntity candidate : serverLevel.getEntitiesOfClass(LivingEntity.class, box,
                            ent -> ent.getType() == targetType && ent.isAlive())) {
                        double d = candidate.distanceToSqr(kitty);
                        if (d < nearestDist) {
                            nearestDist = d;
                            nearest = candidate;
                        }
                    }
                    if (nearest instanceof CnmCharacterEntity cnm) {
                        cnm.setCreatorUUID(uid);
                        LOG.info("[CnmDialogue] 选项副作用：玩家 {} 设置最近 {} 的 creator = 自己（距离={}）",
                                sp.getName().getString(), opt.setNearestCreatorType(),
                                String.format("%.1f", Math.sqrt(nearestDist)));
                    } else if (nearest != null) {
                        LOG.warn("[CnmDialogue] 选项副作用：最近实体 {} 不是 CnmCharacterEntity，跳过 setNearestCreator",
                                nearest.getType().toShortString());
                    } else {
                        LOG.info("[CnmDialogue] 选项副作用：附近 {} 格内没有 {}，setNearestCreator 跳过",
                                opt.setNearestCreatorRange(), opt.setNearestCreatorType());
                    }
                }
            }
            // 自包含奖励：本选项选中时独立发放
            if (opt.reward() != null) {
                // The source text appears only in the reward log.
                grantReward(sp, opt.reward(), "选项[" + payload.nodeId() + "]");
            }
            // 选项实体动作：交给实现 DialogueActionHandler 的实体自行处理；其它实体跳过（不报错）
            if (opt.entityAction() != null) {
                if (kitty instanceof com.brinotia.cinnamoroll.dialogue.DialogueActionHandler handler) {
                    // The handler's result is logged only. The choice counts as executed either
                    // way.
                    boolean handled = handler.cnm$onDialogueAction(opt.entityAction());
                    LOG.info("[CnmDialogue] 选项实体动作：玩家 {} 实体 {} 动作 {} → {}",
                            sp.getName().getString(), kitty.getId(), opt.entityAction(),
                            handled ? "已处理" : "实体未处理");
                } else {
                    LOG.warn("[CnmDialogue] 选项实体动作 '{}'：实体 {} 未实现 DialogueActionHandler，跳过",
                            opt.entityAction(), kitty.getType().toShortString());
                }
            }
            // Logs the node id and the 1-based index, even when the value was stored under a
            // separate branch id.
            LOG.info("[CnmDialogue] 服务端执行选项：玩家 {} 实体 {} 树 {} 节点 {} 选项 {}（好感{} 进度+{} 任务[{}]{}，分支值[{}]={}）",
                    sp.getName().getString(), kitty.getId(), payload.treeName(), payload.nodeId(),
                    opt.label().getString(), opt.affectionDelta(), opt.progressDelta(),
                    opt.questId(), (opt.questAction() == null ? "-" : opt.questAction().name()),
                    payload.nodeId(), idx + 1);
        });
    }

    /** 给玩家发放任务定义里的奖励。 */
    private static void grantQuestReward(ServerPlayer player, String questId) {
        // A quest id with no definition, or a definition without a reward, gives nothing.
        com.brinotia.cinnamoroll.quest.QuestDef def = com.brinotia.cinnamoroll.quest.QuestLoader.getQuest(questId);
        if (def == null || def.reward() == null) return;
        grantReward(player, def.reward(), "任务[" + questId + "]");
    }

    /**
     * 统一的物品奖励发放（按 itemId 查物品并发给玩家，带染色/改名；导航地图发放已激活的地图）。
     * 任务奖励与选项奖励都走这里。
     */
    private static void grantReward(ServerPlayer player, com.brinotia.cinnamoroll.quest.QuestReward reward, String source) {
        // A null reward or a count of zero or less gives nothing.
        if (reward == null || reward.count() <= 0) return;
        // 导航地图奖励：发放在玩家附近激活的地图，背包满则掉落在脚下
        if (reward.activateMap() && player.level() instanceof ServerLevel sl) {
            Identifier mapId = Identifier.tryParse(reward.itemId());
            Item mapItem = (mapId == null) ? null : BuiltInRegistries.ITEM.getValue(mapId);
            if (mapItem instanceof GuideMapItem gm) {
                ItemStack map = gm.createActivatedNear(sl, player.blockPosition());
                // The activated stack is created first and then resized, so every copy in the
                // reward carries the same activation.
                map.setCount(reward.count());
                boolean added = player.getInventory().add(map);
                // When the inventory add reports false, the stack is dropped at the player's
                // position instead.
                if (!added) {
                    Block.popResource(sl, player.blockPosition(), map);
                }
                LOG.info("[CnmDialogue] 奖励发放：玩家 {} {} +{} 张已激活地图 {}（{}）",
                        player.getName().getString(), source, reward.count(), reward.itemId(),
                        added ? "成功" : "背包满→掉落");
                return;
            }
        }
        // Dye and custom name are applied by the helper. A false result is only logged and no
        // fallback is tried.
        boolean given = CnmInventoryHelper.giveItem(player, reward.itemId(), reward.count(),
                reward.dyedColor(), reward.customName(), reward.contentKey());
        LOG.info("[CnmDialogue] 奖励发放：玩家 {} {}{}{} 个 {}{}{}（{}）",
                player.getName().getString(), source, (given ? "+" : "!"), reward.count(),
                reward.itemId(),
                reward.dyedColor() == null ? "" : "#染色=" + String.format("%06X", reward.dyedColor() & 0xFFFFFF),
                reward.customName() == null ? "" : "|名字=" + reward.customName(),
                given ? "成功" : "失败（物品非法/数量<=0）");
    }

    /** 按服务端当前状态重新下发同一棵树。 */
    private static void handleDialogueRefresh(DialogueRefreshPayload payload, IPayloadContext ctx) {
        // Uses the same entity, session and tree checks as the choice handler, but no node or
        // option is involved.
        ctx.enqueueWork(() -> {
            ServerPlayer sp = (ServerPlayer) ctx.player();
            UUID uid = sp.getUUID();
            net.minecraft.world.entity.Entity e = sp.level().getEntity(payload.entityId());
            if (!(e instanceof CnmCharacterEntity kitty)) return;
            if (!kitty.isDialogueOpenValid(uid)) return;            // 会话已过期（与选项同一套复核）
            if (!openTreeKey(kitty, payload.treeName()).equals(OPEN_TREES.get(uid))) return;
            // Resending recomputes the whole snapshot, marks the session again, and records the
            // same tree key.
            if (CnmDialogueSystem.getTree(payload.treeName()) == null) return;
            // 当前状态重新下发，客户端用新状态重判可见选项
            sendOpenDialogue(sp, kitty, payload.treeName());
        });
    }
}
