/*
 * Opens the town panel from a server payload, or hands the payload to the panel already open
 * instead of opening a second one. setActive and clearActive track which panel is open, and
 * nothing opens without a loaded level.
 */
package com.brinotia.cinnamoroll.menu.client;

import com.brinotia.cinnamoroll.network.OpenTownPanelPayload;

import net.minecraft.client.Minecraft;

/**
 * 客户端入口单例：管理 {@link TownPanelScreen} 激活态。
 */
public final class TownPanelClientUi {

    private TownPanelClientUi() { }

    /** 当前激活的面板屏；null=未打开。 */
    private static TownPanelScreen active;

    /**
     * 打开面板，或在已打开时用新数据刷新。
     */
    public static void openTownPanel(OpenTownPanelPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return; // 非游戏态（菜单/加载中）拒绝。
        }
        if (active != null) {
            active.apply(payload);
            return;
        }
        mc.setScreenAndShow(new TownPanelScreen(payload));
    }

    static void setActive(TownPanelScreen screen) { active = screen; }

    /**
     * Clears only if the given screen is still the active one.
     */
    static void clearActive(TownPanelScreen screen) {
        if (active == screen) {
            active = null;
        }
    }
}
