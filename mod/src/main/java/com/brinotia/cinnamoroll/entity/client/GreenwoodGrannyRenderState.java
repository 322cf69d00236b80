/*
 * Render state for the Greenwood Granny, carrying only a sleep animation beyond the shared
 * living-entity fields.
 */
package com.brinotia.cinnamoroll.entity.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.AnimationState;

public class GreenwoodGrannyRenderState extends LivingEntityRenderState {
    public final AnimationState sleepAnimationState = new AnimationState();
}
