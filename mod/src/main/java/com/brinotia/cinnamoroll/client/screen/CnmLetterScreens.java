/*
 * Static entry point that opens a LetterScreen through CnmScreens and supplies the namespace that
 * screen uses for its texture.
 */
package com.brinotia.cinnamoroll.client.screen;

import com.brinotia.cinnamoroll.util.CnmScreens;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** Entry points for letter GUI screens. */
public final class CnmLetterScreens {
    private CnmLetterScreens() {
    }

    public static void openRead(ItemStack letter, InteractionHand hand) {
        CnmScreens.open(new LetterScreen(letter, hand));
    }

    /**
     * Package-private; LetterScreen builds its texture identifier from this namespace.
     */
    static String modId() {
        return "cinnamoroll_friends";
    }
}
