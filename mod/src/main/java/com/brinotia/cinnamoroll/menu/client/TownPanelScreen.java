/*
 * Shows a client-side town window for one well position, built from a server snapshot of member
 * and pet lists, and sends the player's choices back as action packets tagged with that position.
 * The constructor and onClose register and clear this screen with TownPanelClientUi, and apply
 * swaps in a fresh snapshot. Every change to tab, scroll or data ends in rebuildWidgets, which
 * reruns init. init recomputes the viewport and scroll limits first, then places action buttons
 * only for rows that are fully visible. The background pass draws row stripes and the scrollbar,
 * and the render pass draws headers, counts and clipped row text from the same scroll state.
 */
package com.brinotia.cinnamoroll.menu.client;

import com.brinotia.cinnamoroll.network.OpenTownPanelPayload;
import com.brinotia.cinnamoroll.network.TownActionPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;

/**
 * 城镇面板（Town Panel）。数据来自 {@link OpenTownPanelPayload} 快照，操作经 {@link TownActionPayload} 发往服务端。
 * <p>Tab1 成员：居民 / 宠物 / 玩家 一张表（取消注册、复活的入口都在行内）；
 * Tab2 宠物：可注册的宠物选表。
 */
public class TownPanelScreen extends Screen {
    // 窗口与列表版式
    private static final int PANEL_W = 340;
    private static final int PANEL_H = 250;
    /**
     * Vertical pitch of one list row and also the wheel scroll step; row buttons are 16 pixels
     * tall at rowY + 2, and stripes are ROW_H - 4 = 18 tall.
     */
    private static final int ROW_H = 22;
    // Tab 常量
    private static final int TAB_MEMBERS = 0;
    private static final int TAB_PETS = 1;
    private static final int TAB_START_Y = 42;
    // 列表视口（滚轮 + 贴右缘拖拽滚动条）
    private static final int CONTENT_TOP_OFFSET = 64;    // tab + 计数行之后
    /**
     * With these offsets the viewport is 250 - 64 - 30 = 156 pixels high, which fits seven full
     * 22-pixel rows (154 pixels).
     */
    private static final int CONTENT_BOTTOM_OFFSET = 30; // 留出底部提示行 + 关闭钮上边
    private static final int SCROLLBAR_W = 5;

    /**
     * Sent with every action so the server knows which town the request is for, and shown under
     * the title.
     */
    private final BlockPos wellPos;
    private List<OpenTownPanelPayload.MemberEntry> members;
    private List<OpenTownPanelPayload.PetEntry> pets;

    private int tab = TAB_MEMBERS;
    /**
     * Pixel offset into the list, kept within 0..maxScroll by recomputeLayout; wheel steps move it
     * by whole rows, but dragging can leave it at any pixel.
     */
    private int scroll;
    /**
     * The viewport bounds, contentHeight and maxScroll are cached by recomputeLayout at the start
     * of each init, and the scrollbar geometry methods read these cached values.
     */
    private int viewportTop;
    private int viewportBottom;
    private int contentHeight;
    private int maxScroll;
    /** 正在拖拽滚动条时 = 指针距滑块顶端的偏移，&lt;0=未拖拽。 */
    private double scrollbarGrabOffset = -1.0;

    public TownPanelScreen(OpenTownPanelPayload payload) {
        super(Component.translatable("gui.cinnamoroll_friends.town.title"));
        this.wellPos = payload.wellPos();
        this.members = payload.members();
        this.pets = payload.pets();
        // 登记为当前活动的城镇面板
        TownPanelClientUi.setActive(this);
    }

    @Override
    public void onClose() {
        // Deregisters this instance before the normal close so the UI helper stops pointing at a
        // closed screen.
        TownPanelClientUi.clearActive(this);
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        return false; // 不暂停游戏
    }

    /** 用新快照就地替换数据并重建控件。 */
    public void apply(OpenTownPanelPayload payload) {
        this.members = payload.members();
        this.pets = payload.pets();
        // The new snapshot may have fewer rows, so scrolling restarts at the top; recomputeLayout
        // would clamp it anyway.
        this.scroll = 0;
        // Rebuilding reruns init, so the row buttons capture entries from the new lists instead of
        // the old ones.
        rebuildWidgets();
    }

    @Override
    protected void init() {
        // Must run before addRowButtons, which reads viewportTop, viewportBottom and scroll; it
        // also picks up a new width or height after a resize.
        recomputeLayout();
        int px = panelX();
        int py = panelY();
        addRenderableWidget(Button.builder(Component.translatable("gui.cinnamoroll_friends.town.tab.members"), b -> {
            // A tab switch changes the row count, so scroll resets and the rebuild recomputes the
            // content height for the other list.
            tab = TAB_MEMBERS; scroll = 0; rebuildWidgets();
        }).bounds(px + 8, py + TAB_START_Y, 84, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cinnamoroll_friends.town.tab.pets"), b -> {
            tab = TAB_PETS; scroll = 0; rebuildWidgets();
        }).bounds(px + 8 + 88, py + TAB_START_Y, 84, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cinnamoroll_friends.town.close"), b -> onClose())
                .bounds(px + PANEL_W - 70, py + PANEL_H - 22, 62, 16).build());
        addRowButtons();
    }

    private void recomputeLayout() {
        viewportTop = panelY() + CONTENT_TOP_OFFSET;
        viewportBottom = panelY() + PANEL_H - CONTENT_BOTTOM_OFFSET;
        contentHeight = currentRows() * ROW_H;
        // Example: 10 rows give 220 pixels of content, minus the 156-pixel viewport, so maxScroll
        // is 64; with 7 rows (154 pixels) it is 0 and no scrollbar appears.
        maxScroll = Math.max(0, contentHeight - (viewportBottom - viewportTop));
        // Clamps a stale offset, for example after a resize or a shorter list, into the valid
        // range.
        scroll = Math.max(0, Math.min(scroll, maxScroll));
    }

    private int currentRows() {
        // Any tab value other than the members tab counts the pet list.
        return tab == TAB_MEMBERS ? members.size() : pets.size();
    }

    /** 为当前 Tab、滚动后仍在视口内的行放对应操作按钮（注册 / 取消注册 / 复活）。 */
    private void addRowButtons() {
        int px = panelX();
        int rows = currentRows();
        for (int i = 0; i < rows; i++) {
            // Row i sits i * 22 pixels below the viewport top, shifted up by the current scroll.
            int rowY = viewportTop + i * ROW_H - scroll;
            // A button is placed only if its row fits fully in the viewport, because buttons are
            // not clipped by the row scissor; with scroll 11, row 0 starts above the top and gets
            // no button.
            if (rowY < viewportTop || rowY + 16 > viewportBottom) continue;
            if (tab == TAB_MEMBERS) {
                OpenTownPanelPayload.MemberEntry m = members.get(i);
                // A dead entry gets a revive button whatever its kind; otherwise only kind 1
                // entries flagged as owned get an unregister button, and all other rows get none.
                if (m.dead()) {
                    // 阵亡条目：复活
                    addRenderableWidget(Button.builder(Component.translatable("gui.cinnamoroll_friends.town.revive"),
                            b -> sendAction(TownActionPayload.ACTION_REVIVE, m.id()))
                            .bounds(px + PANEL_W - 72, rowY + 2, 60, 16).build());
                } else if (m.kind() == 1 && m.owned()) {
                    addRenderableWidget(Button.builder(Component.translatable("gui.cinnamoroll_friends.town.unregister"),
                            b -> sendAction(TownActionPayload.ACTION_UNREGISTER_PET, m.id()))
                            .bounds(px + PANEL_W - 72, rowY + 2, 60, 16).build());
                }
            } else {
                // Every row on the pets tab gets a register button for that pet's id.
                OpenTownPanelPayload.PetEntry p = pets.get(i);
                addRenderableWidget(Button.builder(Component.translatable("gui.cinnamoroll_friends.town.register"),
                        b -> sendAction(TownActionPayload.ACTION_REGISTER_PET, p.id()))
                        .bounds(px + PANEL_W - 72, rowY + 2, 60, 16).build());
            }
        }
    }

    private void sendAction(int action, UUID target) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // With no connection the action is silently dropped.
        if (connection != null) {
            connection.send(new ServerboundCustomPayloadPacket(new TownActionPayload(wellPos, action, target)));
        }
    }

    private int panelX() {
        // Centers the panel horizontally; integer division rounds an odd leftover toward the left.
        return (this.width - PANEL_W) / 2;
    }

    private int panelY() {
        return (this.height - PANEL_H) / 2;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling applies only when content overflows. A wheel step up (positive) moves one row
        // toward the top, and a step down moves one row toward the bottom.
        if (maxScroll > 0 && scrollY != 0) {
            int delta = scrollY > 0 ? -ROW_H : ROW_H;
            int old = scroll;
            scroll = Math.max(0, Math.min(maxScroll, scroll + delta));
            // At either end the clamp leaves scroll unchanged, so the event falls through to the
            // parent handler instead of being consumed.
            if (scroll != old) {
                rebuildWidgets();
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // --- 贴右缘滚动条：geometry + click + drag ---

    private int scrollbarX() {
        // The 5-pixel strip sits 4 pixels in from the panel's right edge, beside the row buttons.
        return panelX() + PANEL_W - SCROLLBAR_W - 4;
    }

    private int thumbHeight() {
        int trackH = viewportBottom - viewportTop;
        // Thumb height is proportional to the visible fraction, track² / content, with a floor of
        // 10. Example: 156 * 156 / 220 gives 110 pixels.
        return Math.max(10, (int) ((float) trackH * trackH / Math.max(1, contentHeight)));
    }

    private int thumbY() {
        int trackH = viewportBottom - viewportTop;
        int thumbH = thumbHeight();
        // Divides by maxScroll, so callers reach it only when maxScroll > 0. Example: scroll 32 of
        // 64 puts the thumb (156 - 110) * 0.5 = 23 pixels below the track top.
        return viewportTop + (int) ((trackH - thumbH) * ((float) scroll / maxScroll));
    }

    private void dragScrollbarTo(double thumbTop) {
        int trackH = viewportBottom - viewportTop;
        int thumbH = thumbHeight();
        // This inverts thumbY. A thumb that fills the whole track has no room to move, so its
        // ratio is 0. The ratio may fall outside 0..1 when the pointer goes past the track ends.
        double ratio = (trackH - thumbH) <= 0 ? 0.0 : (thumbTop - viewportTop) / (trackH - thumbH);
        // Rounds and clamps. Example: a thumb top 23 pixels down a 46-pixel travel gives ratio
        // 0.5, and 0.5 * 64 gives scroll 32.
        int newScroll = Math.max(0, Math.min(maxScroll, (int) Math.round(ratio * maxScroll)));
        if (newScroll != scroll) {
            scroll = newScroll;
            rebuildWidgets();
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only a left click on the scrollbar strip within the viewport height, and only while the
        // list can scroll, is taken here.
        if (event.button() == 0 && maxScroll > 0
                && event.x() >= scrollbarX() && event.x() <= scrollbarX() + SCROLLBAR_W
                && event.y() >= viewportTop && event.y() <= viewportBottom) {
            int thumbY = thumbY();
            if (event.y() >= thumbY && event.y() <= thumbY + thumbHeight()) {
                // Remembers where on the thumb the pointer grabbed it, so dragging keeps that
                // point under the pointer.
                scrollbarGrabOffset = event.y() - thumbY; // 点到滑块：就地接住拖拽
            } else {
                // A track click centers the thumb on the pointer and then keeps it grabbed, so the
                // same press can drag on.
                scrollbarGrabOffset = (thumbHeight() - 1) / 2.0; // 点轨道：跳到该处并接住拖拽
                dragScrollbarTo(event.y() - scrollbarGrabOffset);
            }
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        // maxScroll is checked again because a rebuild during the drag, such as apply with a
        // shorter list, can remove the overflow.
        if (scrollbarGrabOffset >= 0 && event.button() == 0 && maxScroll > 0) {
            dragScrollbarTo(event.y() - scrollbarGrabOffset);
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Ending a drag consumes the left-button release; other releases go to the parent handler.
        if (scrollbarGrabOffset >= 0 && event.button() == 0) {
            scrollbarGrabOffset = -1.0;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int px = panelX();
        int py = panelY();
        // Dims the whole screen behind the panel before filling the panel body.
        graphics.fill(0, 0, this.width, this.height, 0x66000000);
        graphics.fill(px, py, px + PANEL_W, py + PANEL_H, 0xF0202020);
        graphics.outline(px, py, PANEL_W, PANEL_H, 0xFF666666);
        // 当前 tab 的激活标记
        int tabX = tab == TAB_MEMBERS ? px + 8 : px + 8 + 88;
        graphics.fill(tabX, py + TAB_START_Y + 16, tabX + 84, py + TAB_START_Y + 18, 0xFFFFE066);
        graphics.fill(px + 8, py + TAB_START_Y + 19, px + PANEL_W - 8, py + TAB_START_Y + 20, 0xFF444444);
        // 视口内逐行底纹（斑马纹）
        graphics.enableScissor(px + 6, viewportTop, px + PANEL_W - 6, viewportBottom);
        // Even-index rows get a faint stripe, giving alternating shading that moves with scroll.
        for (int i = 0; i < currentRows(); i++) {
            int rowY = viewportTop + i * ROW_H - scroll;
            // Unlike the button check, partly visible rows are drawn here and left for the scissor
            // to clip.
            if (rowY + 18 < viewportTop || rowY > viewportBottom) continue;
            if ((i & 1) == 0) {
                graphics.fill(px + 8, rowY, px + PANEL_W - 8, rowY + ROW_H - 4, 0x22FFFFFF);
            }
        }
        graphics.disableScissor();
        // 贴右缘滚动条：轨道 + 滑块
        if (maxScroll > 0) {
            int sbX = scrollbarX();
            int trackH = viewportBottom - viewportTop;
            graphics.fill(sbX, viewportTop, sbX + SCROLLBAR_W, viewportTop + trackH, 0x66222222);
            int thumbY = thumbY();
            graphics.fill(sbX, thumbY, sbX + SCROLLBAR_W, thumbY + thumbHeight(), 0xFFCCCCCC);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int px = panelX();
        int py = panelY();
        int cx = px + PANEL_W / 2;
        graphics.centeredText(this.font, Component.translatable("gui.cinnamoroll_friends.town.title"), cx, py + 8, 0xFFFFE066);
        graphics.centeredText(this.font,
                Component.translatable("gui.cinnamoroll_friends.town.well_pos", wellPos.getX(), wellPos.getY(), wellPos.getZ()),
                cx, py + 20, 0xFFAAAAAA);
        // 按成员表分类统计
        int residents = 0;
        int petCount = 0;
        int dead = 0;
        for (OpenTownPanelPayload.MemberEntry m : members) {
            if (m.kind() == 1) petCount++;
            else if (m.kind() == 0) residents++;
            if (m.dead()) dead++;
        }
        graphics.centeredText(this.font,
                Component.translatable("gui.cinnamoroll_friends.town.counts", residents, petCount, dead),
                cx, py + 30, 0xFFCCCCCC);
        // 裁剪区域内画行内容
        graphics.enableScissor(px + 6, viewportTop, px + PANEL_W - 6, viewportBottom);
        if (tab == TAB_MEMBERS) {
            drawMemberRows(graphics, px);
        } else {
            drawPetRows(graphics, px);
        }
        graphics.disableScissor();
        // 底部提示
        if (tab == TAB_MEMBERS) {
            graphics.text(this.font, Component.translatable("gui.cinnamoroll_friends.town.revive_cost"),
                    px + 10, py + PANEL_H - 18, 0xFF888888, false);
        }
    }

    private void drawMemberRows(GuiGraphicsExtractor graphics, int px) {
        // An empty list shows a single centered message instead of rows.
        if (members.isEmpty()) {
            graphics.centeredText(this.font, Component.translatable("gui.cinnamoroll_friends.town.empty_members"),
                    px + PANEL_W / 2, viewportTop + 8, 0xFFAAAAAA);
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            int rowY = viewportTop + i * ROW_H - scroll;
            if (rowY + 18 < viewportTop || rowY > viewportBottom) continue;
            OpenTownPanelPayload.MemberEntry m = members.get(i);
            // Dead members' names are drawn in red.
            int nameColor = m.dead() ? 0xFFFF7070 : 0xFFFFFFFF;
            // Names are cut to 100 pixels so they end before the kind column at x + 116; status
            // follows at x + 168.
            graphics.text(this.font, fit(m.name(), 100), px + 12, rowY + 5, nameColor, false);
            graphics.text(this.font, Component.translatable(kindKey(m.kind())), px + 116, rowY + 5, 0xFFAAAAAA, false);
            graphics.text(this.font, Component.translatable(statusKey(m.status())), px + 168, rowY + 5, statusColor(m.status()), false);
        }
    }

    private void drawPetRows(GuiGraphicsExtractor graphics, int px) {
        if (pets.isEmpty()) {
            graphics.centeredText(this.font, Component.translatable("gui.cinnamoroll_friends.town.empty_pets"),
                    px + PANEL_W / 2, viewportTop + 8, 0xFFAAAAAA);
            return;
        }
        for (int i = 0; i < pets.size(); i++) {
            int rowY = viewportTop + i * ROW_H - scroll;
            if (rowY + 18 < viewportTop || rowY > viewportBottom) continue;
            // Pet names get PANEL_W - 130 = 210 pixels, starting at x + 12 and ending before the
            // register button at x + 268.
            graphics.text(this.font, fit(pets.get(i).name(), PANEL_W - 130), px + 12, rowY + 5, 0xFFFFFFFF, false);
        }
    }

    /** 把 {@code text} 裁到 {@code maxWidth} 像素内，超长追加省略号。 */
    private String fit(String text, int maxWidth) {
        // Width is kept for the ellipsis. Example: with maxWidth 100, the text is cut to 100 minus
        // the ellipsis width and then the ellipsis is appended.
        if (this.font.width(text) <= maxWidth) return text;
        String ellipsis = "\u2026";
        return this.font.plainSubstrByWidth(text, maxWidth - this.font.width(ellipsis)) + ellipsis;
    }

    private static String kindKey(int kind) {
        // Any kind other than 1 or 2 is labelled as a resident, including 0.
        return switch (kind) {
            case 1 -> "gui.cinnamoroll_friends.town.kind.pet";
            case 2 -> "gui.cinnamoroll_friends.town.kind.player";
            default -> "gui.cinnamoroll_friends.town.kind.resident";
        };
    }

    private static String statusKey(int status) {
        // Any status value not listed falls back to the active label.
        return switch (status) {
            case OpenTownPanelPayload.STATUS_FIGHTING -> "gui.cinnamoroll_friends.town.status.fighting";
            case OpenTownPanelPayload.STATUS_SLEEPING -> "gui.cinnamoroll_friends.town.status.sleeping";
            case OpenTownPanelPayload.STATUS_RESTING -> "gui.cinnamoroll_friends.town.status.resting";
            case OpenTownPanelPayload.STATUS_FOLLOWING -> "gui.cinnamoroll_friends.town.status.following";
            case OpenTownPanelPayload.STATUS_OUTSIDE -> "gui.cinnamoroll_friends.town.status.outside";
            case OpenTownPanelPayload.STATUS_NOT_LOADED -> "gui.cinnamoroll_friends.town.status.not_loaded";
            case OpenTownPanelPayload.STATUS_DEAD -> "gui.cinnamoroll_friends.town.status.dead";
            default -> "gui.cinnamoroll_friends.town.status.active";
        };
    }

    /**
     * Colors match statusKey case by case; outside and not loaded share grey, and unlisted values
     * use the active green.
     */
    private static int statusColor(int status) {
        return switch (status) {
            case OpenTownPanelPayload.STATUS_FIGHTING -> 0xFFFFAA00;  // 橙
            case OpenTownPanelPayload.STATUS_SLEEPING -> 0xFF88AAFF;  // 浅蓝
            case OpenTownPanelPayload.STATUS_RESTING -> 0xFF88FF88;
            case OpenTownPanelPayload.STATUS_FOLLOWING -> 0xFF55FFFF;
            case OpenTownPanelPayload.STATUS_OUTSIDE, OpenTownPanelPayload.STATUS_NOT_LOADED -> 0xFF999999;
            case OpenTownPanelPayload.STATUS_DEAD -> 0xFFFF6666;      // 红
            default -> 0xFF77FF77;     // 绿
        };
    }
}
