package com.brinotia.cinnamoroll.client.renderer.blockentity.state;

import net.minecraft.client.renderer.blockentity.state.CampfireRenderState;

/**
 * Campfire render state with a lit flag.
 */
public class MagicCampfireRenderState extends CampfireRenderState {
    /**
     * Whether the campfire is lit; the base campfire state has no such flag.
     */
    public boolean lit;
}
