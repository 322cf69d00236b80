/*
 * Client-side handler for a dialogue payload that either refreshes the open dialogue screen in
 * place or opens a new one for the target character entity. The full payload is passed through
 * unchanged to CnmDialogueScreen, either to its constructor or to applyPayloadData.
 */
package com.brinotia.cinnamoroll.menu.client;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 客户端开对话 / 刷新对话内容的入口。
 *
 * 只处理 {@link CnmCharacterEntity}：其他实体什么也不做。
 */
public final class CnmDialogueClientUi {

	private static final Logger LOG = LoggerFactory.getLogger(CnmDialogueClientUi.class);

	private CnmDialogueClientUi() {
	}

	/**
	 * 按对话包的实体 id 开（或原位刷新）对话界面：
	 *   当前就是同实体的 {@link CnmDialogueScreen} → 原位刷新数据；
	 *   否则用 setScreenAndShow 另开一个界面。
	 * 实体不存在或不是角色实体时什么也不做。
	 */
	public static void openDialogue(int entityId, String treeName, int progress, int affection,
									int overallProgress, Map<String, Integer> branchValues, int dayTime,
									String variantId, Map<String, Integer> questStates,
									Map<String, Map<String, Integer>> ownerQuestStates,
									Map<String, Integer> itemCounts) {
		Minecraft mc = Minecraft.getInstance();
		// Without a loaded client level there is no entity to look up, so the payload is dropped.
		if (mc.level == null) {
			return;
		}
		Entity e = mc.level.getEntity(entityId);
		// Covers both an id not loaded on the client and an entity that is not a character.
		if (!(e instanceof CnmCharacterEntity kitty)) {
			return;
		}
		LOG.info("[CnmDialogue] 客户端收到开树包：实体 {} 树 {}（dayTime={} 变种={} 任务={} 跨实体任务={} 物品={}，选项过滤见 Screen 日志）",
				entityId, treeName, dayTime, variantId, questStates, ownerQuestStates, itemCounts);
		// Reuses the open screen only when it belongs to the same entity; a dialogue screen for
		// another entity is replaced below.
		if (CnmDialogueScreen.current() instanceof CnmDialogueScreen screen && screen.matches(entityId)) {
			screen.applyPayloadData(treeName, progress, affection, overallProgress, branchValues,
					dayTime, variantId, questStates, ownerQuestStates, itemCounts);
		} else {
			mc.setScreenAndShow(new CnmDialogueScreen(kitty, treeName, progress, affection,
					overallProgress, branchValues, dayTime, variantId, questStates,
					ownerQuestStates, itemCounts));
		}
	}

}
