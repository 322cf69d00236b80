package com.brinotia.cinnamoroll.menu.client;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端开树入口：{@link #openDialogue(int, String, int, int, int, Map, int, String, Map, Map)} 收到服务端"开树包"时
 * 打开 {@link CnmDialogueScreen}。
 *
 * 这里只负责：
 *   - 根据 entityId 找到客户端实体实例（渲染用）
 *   - 已经打开同一实体的对话界面就直接把数据应用到当前 Screen，否则新建 Screen
 */
public final class CnmDialogueClientUi {

    private static final Logger LOG = LoggerFactory.getLogger(CnmDialogueClientUi.class);

    private CnmDialogueClientUi() {}

    /**
     * 服务端发来"打开这棵树"。打开或刷新对话屏幕。
     *
     * @param entityId     说话实体 ID
     * @param treeName     对话树名
     * @param progress     玩家进度（用于客户端选项筛选）
     * @param affection    玩家好感（同上）
     * @param overallProgress 玩家整体总进度（同上）
     * @param branchValues 玩家分支变量（同上）
     * @param dayTime      世界 dayTime（同上）
     * @param variantId    实体变种 ID（同上）
     * @param questStates  任务状态快照（同上）
     * @param itemCounts   背包物品数量常量名→数量（同上，另用于台词 {key} 替换）
     */
    public static void openDialogue(int entityId, String treeName, int progress, int affection, int overallProgress,
                                    Map<String, Integer> branchValues, int dayTime, String variantId,
                                    Map<String, Integer> questStates, Map<String, Integer> itemCounts) {
        Minecraft mc = Minecraft.getInstance();
        // Without a client level (not in a world yet), the packet is dropped and no screen opens.
        if (mc.level == null) return;

        Entity e = mc.level.getEntity(entityId);
        // The screen needs the client-side entity instance to draw its model. If the entity is not
        // loaded here, or is not a CnmCharacterEntity, the packet is ignored.
        if (!(e instanceof CnmCharacterEntity kitty)) return;

        LOG.info("[CnmDialogue] 客户端收到开树包：实体 {} 树 {}（dayTime={} 变种={} 任务={} 物品={}，选项过滤见 Screen 日志）",
                entityId, treeName, dayTime, variantId, questStates, itemCounts);

        // If a screen for this entity is already open, the new state goes into it so the player
        // keeps their place. A screen for a different entity is replaced by a new one.
        if (CnmDialogueScreen.current() instanceof CnmDialogueScreen screen && screen.matches(entityId)) {
            screen.applyPayloadData(treeName, progress, affection, overallProgress, branchValues, dayTime,
                    variantId, questStates, itemCounts);
            return;
        }
        mc.setScreenAndShow(new CnmDialogueScreen(kitty, treeName, progress, affection, overallProgress,
                branchValues, dayTime, variantId, questStates, itemCounts));
    }
}
