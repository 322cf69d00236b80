/*
 * Client-only entry point: its constructor attaches a configuration screen to the mod container,
 * and the static handlers, found through the client-side event bus subscription, bind the friend
 * inventory menu type to its screen.
 */
package com.brinotia.cinnamoroll;

import com.brinotia.cinnamoroll.menu.CnmFriendInventoryMenu;
import com.brinotia.cinnamoroll.menu.CnmModMenus;
import com.brinotia.cinnamoroll.menu.client.FriendInventoryScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "cinnamoroll_friends", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "cinnamoroll_friends", value = Dist.CLIENT)
public class CinnamorollfriendsClient {
    public CinnamorollfriendsClient(ModContainer container) {
        // Registering ConfigurationScreen::new as the config screen factory lets the mod list open
        // NeoForge's generic config editor for this mod.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // 客户端初始化时触发
    }

    @SubscribeEvent
    static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // The cast is needed because the factory receives the menu created for FRIEND_INVENTORY,
        // while the screen constructor takes it as CnmFriendInventoryMenu.
        event.register(
            CnmModMenus.FRIEND_INVENTORY.get(), // ✅ 第一参数：菜单注册对象
            (menu, inv, title) -> new FriendInventoryScreen((CnmFriendInventoryMenu) menu, inv, title) // ✅ 第二参数：屏幕构造函数
        );
    }
}
