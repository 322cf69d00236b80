/*
 * Button that draws the default background and the centred label, then draws decorations
 * positioned from the label's measured width. A reward item is drawn at the label's left edge plus
 * a caller-supplied offset, which the caller sets to the location of the spacer it left in the
 * text. An optional action sprite is drawn just to the right of the label.
 */
package com.brinotia.cinnamoroll.menu.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * 带图标 + 可选物品图标的按钮组件。
 * <ol>
 *   <li>按钮背景</li>
 *   <li>文字（居中）</li>
 *   <li>物品图标（16x16，位于文字左边缘 + rewardIconOffset 处）</li>
 *   <li>操作图标（文字右侧，可选）</li>
 * </ol>
 */
public class IconButton extends Button.Plain {

    private final @Nullable Identifier icon;
    private final int iconWidth;
    private final int iconHeight;

    // 文字和图标之间的间距
    private static final int ICON_GAP = 3;
    private static final int ITEM_SIZE = 16;

    private final @Nullable ItemStack rewardStack;
    private final int rewardIconOffset;

    /**
     * Same as the full constructor but with no reward item and a zero offset.
     */
    public IconButton(Button.Builder builder, @Nullable Identifier icon, int iconWidth, int iconHeight) {
        this(builder, icon, iconWidth, iconHeight, null, 0);
    }

    public IconButton(Button.Builder builder, @Nullable Identifier icon, int iconWidth, int iconHeight,
                       @Nullable ItemStack rewardStack, int rewardIconOffset) {
        super(builder);
        this.icon = icon;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.rewardStack = rewardStack;
        this.rewardIconOffset = rewardIconOffset;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // 按钮背景
        this.extractDefaultSprite(graphics);

        // 按钮文字
        this.extractDefaultLabel(graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE));

        // 计算文字左右边缘，用于定位图标
        var font = Minecraft.getInstance().font;
        int textW = font.width(getMessage());
        int centerX = this.getX() + this.getWidth() / 2;
        // Example: a button at x 12 with width 296 has centerX 160; a 100 px label then starts at
        // 110.
        int textLeftX = centerX - textW / 2;

        // 1. 物品图标（奖励，偏移 0 = 文字左边缘）
        if (rewardStack != null) {
            int itemX = textLeftX + rewardIconOffset;
            // The 16 px item is centred vertically; for an 18 px button it sits 1 px below the
            // top.
            int itemY = this.getY() + (this.getHeight() - ITEM_SIZE) / 2;
            graphics.item(rewardStack, itemX, itemY);
        }

        // 2. 文字右侧图标（操作）
        if (icon != null) {
            // Continuing the example, the sprite starts at 160 + 50 + 3 = 213, 3 px after the
            // label's right edge.
            int iconX = centerX + textW / 2 + ICON_GAP;
            int iconY = this.getY() + (this.getHeight() - iconHeight) / 2;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED,
                    icon, iconX, iconY, iconWidth, iconHeight);
        }
    }
}
