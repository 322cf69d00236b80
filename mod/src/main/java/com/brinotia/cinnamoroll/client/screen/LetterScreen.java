/*
 * Shows a letter's text on a square paper texture scaled by a whole-number factor. The constructor
 * fixes the body once: the writable-book pages are joined with newlines, or, if that is blank, the
 * text comes from a translation key in custom data. init sizes the paper to the window and adds a
 * single Write button for a blank body, or Done and Edit buttons otherwise. The background pass
 * draws the paper, and the render pass draws the body clipped to it. Write and Edit hand off to
 * the held item's own editor.
 */
package com.brinotia.cinnamoroll.client.screen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.WritableBookContent;

/**
 * Read or write a letter item using {@code letter_gui}:
 * viewport 1:1, all pages joined into one text column.
 */
public class LetterScreen extends Screen {
    /**
     * The 128×128 texture is drawn 1:1 and then scaled by guiScale.
     */
    private static final Identifier LETTER_GUI = Identifier.fromNamespaceAndPath(
            CnmLetterScreens.modId(), "textures/gui/letter_gui.png");

    private static final int TEX_SIZE = 128;
    /**
     * Opaque ARGB colour used for both the body text and the empty hint.
     */
    private static final int TEXT_COLOR = 0xFF33261A;
    private static final int LINE_HEIGHT = 9;
    /**
     * Caps the paper at 4× (512 GUI units) on large windows.
     */
    private static final int MAX_SCALE = 4;

    private final ItemStack letter;
    private final InteractionHand hand;
    /**
     * Fixed at construction, so edits made to the item show up only when the screen is opened
     * again.
     */
    private final String body;

    /**
     * Layout values set in init, which runs again on resize, so they follow the current window
     * size.
     */
    private int guiScale;
    private int paperX;
    private int paperY;
    private int paperSize;
    private int textX;
    private int textY;
    private int textWidth;

    public LetterScreen(ItemStack letter, InteractionHand hand) {
        super(Component.translatable("item.cinnamoroll_friends.letter"));
        this.letter = letter;
        this.hand = hand;
        WritableBookContent content = letter.get(DataComponents.WRITABLE_BOOK_CONTENT);
        // The text-filtering setting decides whether filtered or raw page text is shown.
        List<String> pages = content == null ? List.<String>of()
                : content.getPages(Minecraft.getInstance().isTextFilteringEnabled()).toList();
        String handwritten = String.join("\n", pages);
        // A body that is empty or only whitespace falls back to the key-based text.
        this.body = handwritten.isBlank() ? letterBodyFromKey(letter) : handwritten;
    }

    /** Fallback body from the translation key stored in the letter's custom data. */
    private static String letterBodyFromKey(ItemStack letter) {
        CustomData customData = letter.get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return "";
        }
        CompoundTag tag = customData.copyTag();
        // A missing or blank letter_key yields an empty body, which later produces the Write
        // button and the empty hint.
        String key = tag.getString("letter_key").orElse(null);
        if (key == null || key.isBlank()) {
            return "";
        }
        String translated = Component.translatable(key).getString();
        // With no translation available, getString returns the key itself, so equality means "no
        // text" rather than showing the raw key.
        return translated.equals(key) ? "" : translated;
    }

    @Override
    protected void init() {
        // Integer scale only keeps the texture pixel-aligned (sprite 1:1 with GUI units).
        guiScale = Mth.clamp(Math.min((width - 80) / TEX_SIZE, (height - 90) / TEX_SIZE), 1, MAX_SCALE);
        // Example: at 854×480, (774/128 = 6, 390/128 = 3) gives min 3, which stays within 1–4, so
        // paperSize is 384; at 427×240 the scale is 1.
        paperSize = TEX_SIZE * guiScale;
        paperX = (width - paperSize) / 2;
        // Paper is centred but lifted 8 units, and never closer than 6 to the top: height 480 with
        // paperSize 384 gives 48 − 8 = 40.
        paperY = Math.max(6, (height - paperSize) / 2 - 8);

        // Text sits 15% in from each side and 22% down; for paperSize 384 that is inset 57, top
        // offset 84 and width 270.
        int inset = (int) (paperSize * 0.15F);
        textX = paperX + inset;
        textY = paperY + (int) (paperSize * 0.22F);
        textWidth = paperSize - inset * 2;

        // Buttons sit 6 below the paper, but never lower than 24 from the screen bottom.
        int buttonY = Math.min(paperY + paperSize + 6, height - 24);
        int buttonWidth = 100;
        // A blank body gets one centred Write button; otherwise Done sits left of centre and Edit
        // right of it, with a 12-unit gap.
        if (body.isBlank()) {
            addRenderableWidget(Button.builder(Component.translatable("gui.cinnamoroll_friends.letter.write"),
                            button -> openEditor())
                    .pos(width / 2 - buttonWidth / 2, buttonY)
                    .width(buttonWidth)
                    .build());
        } else {
            addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                    .pos(width / 2 - buttonWidth - 6, buttonY)
                    .width(buttonWidth)
                    .build());
            addRenderableWidget(Button.builder(Component.translatable("gui.cinnamoroll_friends.letter.edit"),
                            button -> openEditor())
                    .pos(width / 2 + 6, buttonY)
                    .width(buttonWidth)
                    .build());
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Push and pop confine the translate and scale to this blit, so the texture fills exactly
        // paperSize units.
        graphics.pose().pushMatrix();
        graphics.pose().translate(paperX, paperY);
        graphics.pose().scale(guiScale, guiScale);
        graphics.blit(RenderPipelines.GUI_TEXTURED, LETTER_GUI, 0, 0, 0.0F, 0.0F,
                TEX_SIZE, TEX_SIZE, TEX_SIZE, TEX_SIZE);
        graphics.pose().popMatrix();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Clip page text to the paper face.
        graphics.enableScissor(paperX + 2, paperY + 2, paperX + paperSize - 2, paperY + paperSize - 2);
        // The hint is centred, shifted up 4 units (about half a line) to look vertically centred.
        if (body.isBlank()) {
            Component emptyHint = Component.translatable("gui.cinnamoroll_friends.letter.empty");
            graphics.centeredText(font, emptyHint, paperX + paperSize / 2, paperY + paperSize / 2 - 4, TEXT_COLOR);
        } else {
            // Text wraps to textWidth but does not scroll; anything past the paper is cut off by
            // the scissor 2 units inside its edge.
            graphics.textWithWordWrap(font, FormattedText.of(body), textX, textY, textWidth, TEXT_COLOR, false);
        }
        // Must pair with enableScissor, or the clip would also hide later drawing.
        graphics.disableScissor();
    }

    /**
     * Works from whatever is currently in the stored hand, not the constructor's stack; with no
     * player, or an item lacking writable content, it only closes the screen.
     */
    private void openEditor() {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player != null) {
            ItemStack held = player.getItemInHand(hand);
            if (held.has(DataComponents.WRITABLE_BOOK_CONTENT)) {
                player.openItemGui(held, hand);
                return;
            }
        }
        onClose();
    }
}
