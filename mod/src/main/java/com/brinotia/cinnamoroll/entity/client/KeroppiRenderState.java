/*
 * Per-frame snapshot that a Keroppi is drawn from: the hat fields inherited from
 * CnmHatRenderState, plus a variant holder, an expression (NORMAL until set) and a riding flag.
 */
package com.brinotia.cinnamoroll.entity.client;

import com.brinotia.cinnamoroll.entity.variant.KeroppiVariant;

import net.minecraft.core.Holder;

public class KeroppiRenderState extends CnmHatRenderState {

    public Holder<KeroppiVariant> variant;
    public KeroppiExpression expression = KeroppiExpression.NORMAL;

    public boolean riding;

    public enum KeroppiExpression {
        NORMAL,
        HAPPY,
        HURT,
        SLEEPING
    }
}
