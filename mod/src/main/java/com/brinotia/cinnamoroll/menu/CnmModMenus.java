/*
 * Registers the friend inventory menu type under the cinnamoroll_friends namespace, with a factory
 * that rebuilds the menu on the client from the extra buffer data. register must be given the mod
 * event bus so that the deferred entry gets created.
 */
package com.brinotia.cinnamoroll.menu;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CnmModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, "cinnamoroll_friends");

    public static final DeferredHolder<MenuType<?>, MenuType<CnmFriendInventoryMenu>> FRIEND_INVENTORY =
            MENUS.register("friend_inventory",
                    () -> IMenuTypeExtension.create((id, inv, buf) -> new CnmFriendInventoryMenu(id, inv, buf)));

    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
