/*
 * An item that opens one of two letter screens when used, and reports whether its writable book
 * component holds any pages.
 */
package com.brinotia.cinnamoroll.item;

import com.brinotia.cinnamoroll.client.screen.CnmLetterScreens;

import net.minecraft.core.component.DataComponents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.level.Level;

public class LetterItem extends Item {
    public static final String LETTER_KEY_TAG = "letter_key";

    public LetterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Screens open only on the client. The stat is awarded and SUCCESS is returned on both
        // sides, so the server still counts the use.
        if (level.isClientSide()) {
            // Sneaking opens the editor, otherwise the read-only view
            if (player.isShiftKeyDown()) {
                player.openItemGui(stack, hand);
            } else {
                CnmLetterScreens.openRead(stack, hand);
            }
        }
        player.awardStat(Stats.ITEM_USED.get(this));
        return InteractionResult.SUCCESS;
    }

    /**
     * Returns false when the stack has no writable book component or its page list is empty; a
     * letter with one blank page still counts as having content.
     */
    public static boolean hasContent(ItemStack stack) {
        WritableBookContent content = stack.get(DataComponents.WRITABLE_BOOK_CONTENT);
        return content != null && !content.pages().isEmpty();
    }
}
