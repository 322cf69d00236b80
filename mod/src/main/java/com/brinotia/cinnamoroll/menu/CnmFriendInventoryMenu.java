/*
 * Builds the container menu for a friend entity: one equipment slot (two for Kuromi), then the
 * viewer's 27 main-inventory slots and 9 hotbar slots, plus status text for the screen. The server
 * constructor wraps the entity in a FriendEquipmentContainer, records the viewer in the entity's
 * panel state, and writes the viewer's own affection into one synced data slot. The client
 * constructor reads the entity id from the buffer and runs the same constructor, so both sides
 * build the same slot layout. quickMoveStack depends on that order: equipment slots first, then
 * the player inventory.
 */
package com.brinotia.cinnamoroll.menu;

import com.brinotia.cinnamoroll.entity.ai.CreatorFollowHost;
import com.brinotia.cinnamoroll.entity.ai.FriendPanelHost;
import com.brinotia.cinnamoroll.entity.custom.BakuEntity;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.custom.KeroppiEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.custom.PochaccoEntity;
import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariant;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * 好友物品栏 Menu：
 *   · 1 格装备槽；库洛米再加 1 格武器槽。
 *   · 装备槽只接受 canPlaceItem 允许的物品。
 */
public class CnmFriendInventoryMenu extends AbstractContainerMenu {

	private final Container equipment;
	private final LivingEntity entity;
	/**
	 * Count of menu slots before the player inventory (1 or 2); quickMoveStack uses it as the
	 * start index of the player range.
	 */
	private final int equipmentSlots;
	/**
	 * Key for the per-viewer affection lookup, so two players viewing the same entity each see
	 * their own value.
	 */
	private final UUID viewerId;
	private final ContainerData panelData;

	/** 没有变种的实体所用的变种名占位。 */
	private static final String NO_VARIANT = "none";

	/** 服务端：自己打开界面 */
	public CnmFriendInventoryMenu(int id, Inventory inv, LivingEntity entity) {
		super(CnmModMenus.FRIEND_INVENTORY.get(), id);
		this.entity = entity;
		this.viewerId = inv.player.getUUID();

		boolean hasWeapon = entity instanceof KuromiEntity;
		this.equipment = new FriendEquipmentContainer(entity, hasWeapon);
		this.equipmentSlots = hasWeapon ? 2 : 1;

		// 同步 1 格服务端实体状态给客户端界面：当前好感度整数
		this.panelData = new SimpleContainerData(1);
		// Registered on both sides so the server's value at index 0 is carried to the client copy
		// of the menu; the client keeps the initial 0 until that arrives.
		this.addDataSlots(this.panelData);

		// 装备槽
		this.addSlot(new FriendEquipmentSlot(this.equipment, 0, 8, 18));
		if (hasWeapon) {
			this.addSlot(new FriendEquipmentSlot(this.equipment, 1, 8, 36));
		}

		// 玩家物品栏（27 + 9）
		for (int r = 0; r < 3; ++r) {
			for (int c = 0; c < 9; ++c) {
				// Inventory indices 9..35 are placed row by row, e.g. r=1, c=2 gives index 20 at
				// x=44, y=102.
				this.addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
			}
		}
		for (int c = 0; c < 9; ++c) {
			// Hotbar indices 0..8 sit in one row at y=142, below the main inventory.
			this.addSlot(new Slot(inv, c, 8 + c * 18, 142));
		}

		// 服务端：记录当前查看面板的玩家
		if (!entity.level().isClientSide() && entity instanceof FriendPanelHost host) {
			host.cnm$getPanelState().set(inv.player);
		}

		// 服务端：把「当前查看者」自己的好感度灌进 1 格数据槽（每个查看者独立）
		if (!entity.level().isClientSide() && entity instanceof CreatorFollowHost host) {
			this.panelData.set(0, host.getAffection(this.viewerId));
		}
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		// 关面板时清除面板状态
		if (entity instanceof FriendPanelHost host) {
			// Unlike the marking in the constructor, this clear runs on both client and server.
			host.cnm$getPanelState().clear();
		}
	}

	/** 客户端构造：从缓冲区读实体 id 还原实体 */
	public CnmFriendInventoryMenu(int id, Inventory inv, FriendlyByteBuf buf) {
		// The id must resolve to a LivingEntity loaded in the client level, because the delegated
		// constructor dereferences it at once.
		this(id, inv, (LivingEntity) inv.player.level().getEntity(buf.readInt()));
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		ItemStack out = ItemStack.EMPTY;
		Slot slot = this.slots.get(index);
		if (slot == null || !slot.hasItem()) {
			return out;
		}
		ItemStack stack = slot.getItem();
		out = stack.copy();
		// Player slots span [equipmentSlots, equipmentSlots + 36); for Kuromi that is indices
		// 2..37.
		int invStart = equipmentSlots;
		int invEnd = invStart + 36;

		if (index < invStart) {
			// 装备槽 → 玩家物品栏
			if (!this.moveItemStackTo(stack, invStart, invEnd, true)) {
				return ItemStack.EMPTY;
			}
		} else {
			// 玩家物品栏 → 装备槽（仅可装备物品）
			boolean placed = false;
			for (int i = 0; i < equipmentSlots; ++i) {
				// Equipment slots are tried in order, and canPlaceItem is checked first so the
				// move only reaches a slot that accepts the item; the first success stops the
				// loop.
				if (equipment.canPlaceItem(i, stack) && this.moveItemStackTo(stack, i, i + 1, false)) {
					placed = true;
					break;
				}
			}
			if (!placed) {
				return ItemStack.EMPTY;
			}
		}

		// moveItemStackTo shrinks stack in place, so empty here means the whole stack moved and
		// the source slot is cleared.
		if (stack.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}
		slot.onTake(player, stack);
		// The copy taken before the move is returned; every path where nothing moved returns EMPTY
		// instead.
		return out;
	}

	@Override
	public boolean stillValid(Player player) {
		return equipment.stillValid(player);
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public int getEquipmentSlots() {
		return equipmentSlots;
	}

	// -----------------------------------------------------------------------
	// 状态文本
	// -----------------------------------------------------------------------

	public Component getHealthText() {
		return Component.translatable("gui.cinnamoroll_friends.health",
				String.format("%.1f", entity.getHealth()), String.format("%.1f", entity.getMaxHealth()));
	}

	public Component getAttackText() {
		// 大耳狗：按普通 / 特殊弹道的伤害与数量折算平均每次攻击伤害
		if (entity instanceof CinnamorollEntity cinnamoroll) {
			CinnamorollVariant variant = cinnamoroll.getVariant().value();
			float normalDamage = variant.normalProjectile().value().get().getDamage();
			int normalCount = variant.combatStats().normalProjectileCount();
			float specialDamage = variant.specialProjectile().value().get().getDamage();
			int specialCount = variant.combatStats().specialProjectileCount();
			// Clamped to at least 1 so the division below cannot be by zero.
			int threshold = Math.max(1, variant.combatStats().specialAttackThreshold());
			// Normal damage per attack plus special damage spread over the threshold, e.g. normal
			// 2×1, special 6×2, threshold 4 gives (2·1·4 + 6·2)/4 = 5.0.
			double avgPerHit = ((double) normalDamage * normalCount * threshold + (double) specialDamage * specialCount) / threshold;
			return Component.translatable("gui.cinnamoroll_friends.attack", String.format("%.1f", avgPerHit));
		}
		AttributeMap attrs = entity.getAttributes();
		// Entities without an attack damage attribute show the dash text instead of a number.
		if (!attrs.hasAttribute(Attributes.ATTACK_DAMAGE)) {
			return Component.translatable("gui.cinnamoroll_friends.attack",
					Component.translatable("gui.cinnamoroll_friends.dash"));
		}
		double atk = entity.getAttributeValue(Attributes.ATTACK_DAMAGE);
		return Component.translatable("gui.cinnamoroll_friends.attack", String.format("%.1f", atk));
	}

	public Component getSpeedText() {
		AttributeMap attrs = entity.getAttributes();
		// Flying speed is shown in preference to walking speed when the entity has both.
		if (attrs.hasAttribute(Attributes.FLYING_SPEED)) {
			double fly = entity.getAttributeValue(Attributes.FLYING_SPEED);
			return Component.translatable("gui.cinnamoroll_friends.speed", String.format("%.2f", fly));
		}
		if (attrs.hasAttribute(Attributes.MOVEMENT_SPEED)) {
			double walk = entity.getAttributeValue(Attributes.MOVEMENT_SPEED);
			return Component.translatable("gui.cinnamoroll_friends.speed", String.format("%.2f", walk));
		}
		return Component.translatable("gui.cinnamoroll_friends.speed",
				Component.translatable("gui.cinnamoroll_friends.dash"));
	}

	public Component getVariantText() {
		// Stays "unknown" for entity types not checked below; the chosen id becomes the suffix of
		// the variant translation key.
		String variantId = "unknown";
		if (entity instanceof CinnamorollEntity c) {
			// A variant holder without a registry key falls back to "normal".
			variantId = c.getVariant().unwrapKey()
					.map(k -> k.identifier().getPath()).orElse("normal");
		} else if (entity instanceof KuromiEntity k) {
			variantId = k.getVariant().unwrapKey()
					.map(v -> v.identifier().getPath()).orElse("normal");
		} else if (entity instanceof MelodyEntity m) {
			variantId = m.getVariant().unwrapKey()
					.map(v -> v.identifier().getPath()).orElse("normal");
		} else if (entity instanceof HelloKittyEntity h) {
			variantId = h.getVariant().unwrapKey()
					.map(v -> v.identifier().getPath()).orElse("normal");
		} else if (entity instanceof PompompurinEntity p) {
			variantId = p.getVariant().unwrapKey()
					.map(v -> v.identifier().getPath()).orElse("normal");
		} else if (entity instanceof PochaccoEntity p) {
			variantId = p.getVariant().unwrapKey()
					.map(v -> v.identifier().getPath()).orElse("normal");
		} else if (entity instanceof KeroppiEntity k) {
			variantId = k.getVariant().unwrapKey()
					.map(v -> v.identifier().getPath()).orElse("normal");
		} else if (entity instanceof BakuEntity) {
			// Baku has no variant lookup, so it maps to the key variant.cinnamoroll_friends.none.
			variantId = NO_VARIANT;
		}
		return Component.translatable("gui.cinnamoroll_friends.variant",
				Component.translatable("variant.cinnamoroll_friends." + variantId));
	}

	/** 当前查看者的好感度（服务端写入的数据槽） */
	public Component getAffectionText() {
		return Component.translatable("gui.cinnamoroll_friends.affection", panelData.get(0));
	}
}
