/*
 * Opens the friend equipment menu on an entity for a player. The server builds the menu directly
 * from the entity, and writes the entity's network id so that the client constructor can find it.
 */
package com.brinotia.cinnamoroll.menu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class FriendEquipmentUI {
    private FriendEquipmentUI() {}

    public static void open(Player player, LivingEntity entity) {
        SimpleMenuProvider provider =
                new SimpleMenuProvider(
                        (windowId, inventory, p) -> new CnmFriendInventoryMenu(windowId, inventory, entity),
                        Component.translatable("container.cinnamoroll_friends.equipment")
                );

        player.openMenu(provider, buf -> buf.writeInt(entity.getId()));
    }
}
