/*
 * Extends the campfire render state with a lit flag and a flame hue value.
 */
package com.brinotia.cinnamoroll.client.renderer.blockentity.state;

import net.minecraft.client.renderer.blockentity.state.CampfireRenderState;

public class MagicCampfireRenderState extends CampfireRenderState {
    public boolean lit;
    public float flameHue;
}
