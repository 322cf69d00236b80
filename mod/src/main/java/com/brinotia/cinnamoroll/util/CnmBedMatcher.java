/*
 * Tests whether a block state is the red bed block.
 */
package com.brinotia.cinnamoroll.util;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class CnmBedMatcher {
    private CnmBedMatcher() {
    }

    public static boolean isRedBed(BlockState state) {
        return state.is(Blocks.BED.red());
    }
}
