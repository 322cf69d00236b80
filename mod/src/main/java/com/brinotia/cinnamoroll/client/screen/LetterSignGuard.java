/*
 * Client-side listener that cancels any BookSignScreen about to open while the player holds a mod
 * letter in either hand, and sends a translated system message instead. Other screens, and sign
 * screens with no letter in hand, are left untouched.
 */
package com.brinotia.cinnamoroll.client.screen;

import com.brinotia.cinnamoroll.item.CnmModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookSignScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Player letters are handwritable, but signing is disabled. Cancel the
 * {@link BookSignScreen} if one would open for a mod letter.
 */
@EventBusSubscriber(modid = "cinnamoroll_friends", value = Dist.CLIENT)
public final class LetterSignGuard {
    private LetterSignGuard() {
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        // Only the sign screen is blocked, so the writable-book editor still opens for letters.
        if (!(event.getNewScreen() instanceof BookSignScreen)) {
            return;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }
        // The event does not say which item is being signed, so a letter in either hand blocks it;
        // signing an ordinary book while holding a letter in the other hand is also cancelled.
        if (!isLetter(player.getMainHandItem()) && !isLetter(player.getOffhandItem())) {
            return;
        }
        event.setCanceled(true);
        player.sendSystemMessage(Component.translatable("gui.cinnamoroll_friends.letter.no_sign"));
    }

    private static boolean isLetter(ItemStack stack) {
        // Guards against a null stack before the item check.
        return stack != null && stack.is(CnmModItems.LETTER.get());
    }
}
