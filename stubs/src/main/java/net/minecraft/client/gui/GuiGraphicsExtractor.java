// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Quaternionf;
import org.joml.Vector2f;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * What a screen draws this frame. Nothing is drawn: every text, item, entity, sprite, fill and outline is kept in the
 * public lists (positions after the current pose), so a run can read what a screen shows.
 */
public class GuiGraphicsExtractor {
    public final List<DrawnText> texts = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    public final List<DrawnEntity> entities = new ArrayList<>();
    public final List<DrawnSprite> sprites = new ArrayList<>();
    public final List<DrawnRect> fills = new ArrayList<>();
    public final List<DrawnRect> outlines = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** All drawn text lines, in draw order. */
    public List<String> textStrings() {
        return texts.stream().map(DrawnText::text).toList();
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        fills.add(rect(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), color));
    }

    public void outline(int x, int y, int width, int height, int color) {
        outlines.add(rect(x, y, x + width, y + height, color));
    }

    /**
     * Only pushes the box. Nothing recorded afterwards is clipped or dropped, so text, items and
     * sprites outside it stay in the lists, unlike the game, whose scissor hides what falls
     * outside.
     */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        scissors.push(new int[]{x0, y0, x1, y1});
    }

    public void disableScissor() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.pop();
    }

    /**
     * The font argument is ignored here. The text is recorded at its posed origin without being
     * measured or drawn, whereas the game renders its glyphs with this font.
     */
    public void text(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        if (text != null) {
            Vector2f p = at(x, y);
            texts.add(new DrawnText(text, (int) p.x, (int) p.y, color, shadow));
        }
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void textWithWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
        textWithWordWrap(font, text, x, y, width, color, true);
    }

    public void textWithWordWrap(Font font, FormattedText text, int x, int y, int width, int color, boolean shadow) {
        int lineY = y;
        for (String line : font.split(text, width)) {
            text(font, line, x, lineY, color, shadow);
            lineY += font.lineHeight;
        }
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack != null && !stack.isEmpty()) {
            Vector2f p = at(x, y);
            items.add(new DrawnItem(stack.copy(), (int) p.x, (int) p.y));
        }
    }

    /**
     * The pipeline, u, v and texture size are ignored, so only the texture and its posed box are
     * kept. The game uses them to choose the texture region and how it is drawn.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        Vector2f p = at(x, y);
        sprites.add(new DrawnSprite(texture, (int) p.x, (int) p.y, width, height));
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        Vector2f p = at(x, y);
        sprites.add(new DrawnSprite(sprite, (int) p.x, (int) p.y, width, height));
    }

    /** Draws an entity from its render state inside the box (x0, y0)-(x1, y1). */
    public void entity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation,
                       @Nullable Quaternionf cameraOrientation, int x0, int y0, int x1, int y1) {
        // cameraOrientation is ignored and nothing is rendered. Only copies of the state's scale,
        // translation and rotation are recorded with the box.
        entities.add(new DrawnEntity(state, scale, new Vector3f(translation), new Quaternionf(rotation), x0, y0, x1, y1));
    }

    /** How a widget writes its label here. */
    public WidgetText textRendererForWidget(Button widget, HoveredTextEffects hoveredTextEffects) {
        return new WidgetText(this, widget, hoveredTextEffects);
    }

    private Vector2f at(int x, int y) {
        return pose.transformPosition(new Vector2f(x, y));
    }

    private DrawnRect rect(int x0, int y0, int x1, int y1, int color) {
        Vector2f a = at(x0, y0);
        Vector2f b = at(x1, y1);
        return new DrawnRect((int) a.x, (int) a.y, (int) b.x, (int) b.y, color);
    }

    public enum HoveredTextEffects {
        NONE, TOOLTIP_ONLY, TOOLTIP_AND_CURSOR;
    }

    /** Writes a widget's label, centred in the widget. */
    public record WidgetText(GuiGraphicsExtractor graphics, Button widget, HoveredTextEffects hoveredTextEffects) {
        public void acceptCentered(Font font, Component text, int color) {
            int y = widget.getY() + (widget.getHeight() - font.lineHeight) / 2 + 1;
            graphics.centeredText(font, text, widget.getX() + widget.getWidth() / 2, y, color);
        }
    }

    public record DrawnText(String text, int x, int y, int color, boolean shadow) {
    }

    public record DrawnItem(ItemStack stack, int x, int y) {
    }

    public record DrawnEntity(EntityRenderState state, float scale, Vector3f translation, Quaternionf rotation,
                              int x0, int y0, int x1, int y1) {
    }

    public record DrawnSprite(Identifier sprite, int x, int y, int width, int height) {
    }

    public record DrawnRect(int x0, int y0, int x1, int y1, int color) {
    }
}
