/*
 * Draws the container screen for CnmFriendInventoryMenu. init first lets the base class lay out
 * the panel, then adds a dialogue button near the top-right corner. That button sends a
 * RequestDialoguePayload carrying the entity id and its dialogue tree to the server. The
 * background is a flat grey fill. Each frame draws the title and five status lines taken from the
 * menu, stacked 10 pixels apart.
 */
package com.brinotia.cinnamoroll.menu.client;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.menu.CnmFriendInventoryMenu;
import com.brinotia.cinnamoroll.network.RequestDialoguePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;

/**
 * 好友物品栏界面：装备槽 + 玩家物品栏，右侧列出好友状态（生命 / 攻击 / 速度 / 变种 / 好感度），
 * 右上角按钮返回对话。
 */
public class FriendInventoryScreen extends AbstractContainerScreen<CnmFriendInventoryMenu> {

    /**
     * ARGB values with full alpha; grey panel and dark grey text.
     */
    private static final int PANEL_COLOR = 0xFFC6C6C6;
    private static final int TEXT_COLOR = 0xFF404040;
    /** Status lines start right of the equipment slots (x 8, 18 wide). */
    private static final int STATUS_X = 30;
    private static final int STATUS_Y = 18;
    /**
     * With five lines from y 18, the last line sits at y 18 + 4 × 10 = 58 relative to topPos.
     */
    private static final int LINE_STEP = 10;

    public FriendInventoryScreen(CnmFriendInventoryMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected void init() {
        // leftPos / topPos are set by the base init, so the button is placed after it.
        super.init();
        // The button is 50 wide and starts 62 left of the right edge, leaving a 12 pixel margin;
        // with imageWidth 176 it spans x offsets 114 to 164.
        this.addRenderableWidget(
                Button.builder(Component.translatable("gui.cinnamoroll_friends.dialogue_btn"), btn -> this.requestDialogue())
                        .bounds(leftPos + imageWidth - 62, topPos + 4, 50, 14)
                        .build()
        );
    }

    /**
     * 装备栏→对话：服务端关闭本容器并重新打开对话（首次见面时改开首次见面树）。
     */
    private void requestDialogue() {
        LivingEntity entity = menu.getEntity();
        // Only characters have a dialogue tree; without one there is nothing to go back to.
        if (!(entity instanceof CnmCharacterEntity character)) {
            return;
        }
        String tree = character.cnm$getDialogueTree();
        // A character with no current tree has no dialogue to reopen, so nothing is sent.
        if (tree == null) {
            return;
        }
        // The connection is null when the client is not connected to a server; the click then does
        // nothing.
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection != null) {
            // Only the entity id and tree name go over the wire; the server decides what to open
            // from them.
            connection.send(new ServerboundCustomPayloadPacket(new RequestDialoguePayload(entity.getId(), tree)));
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The fill comes after the base background call, so the grey panel is drawn over it.
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // 贴图为占位，纯色面板
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL_COLOR);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // The title goes at (8, 6) inside the panel, drawn without shadow.
        graphics.text(font, title, leftPos + 8, topPos + 6, TEXT_COLOR, false);

        // The menu builds each line from its entity (and the synced affection slot) on every call.
        Component[] lines = {
                menu.getHealthText(),
                menu.getAttackText(),
                menu.getSpeedText(),
                menu.getVariantText(),
                menu.getAffectionText()
        };
        for (int i = 0; i < lines.length; i++) {
            // Line i is drawn at y = topPos + 18 + 10 × i, so the affection line (i = 4) lands at
            // topPos + 58.
            graphics.text(font, lines[i], leftPos + STATUS_X, topPos + STATUS_Y + i * LINE_STEP, TEXT_COLOR, false);
        }
    }
}
