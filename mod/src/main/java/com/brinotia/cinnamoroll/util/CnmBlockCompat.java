/*
 * Returns PushReaction.POPPED under the name destroy.
 */
package com.brinotia.cinnamoroll.util;

import net.minecraft.world.level.material.PushReaction;

public final class CnmBlockCompat {
    private CnmBlockCompat() {
    }

    public static PushReaction destroy() {
        return PushReaction.POPPED;
    }
}
