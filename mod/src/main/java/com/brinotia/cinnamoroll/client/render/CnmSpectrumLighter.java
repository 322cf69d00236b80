package com.brinotia.cinnamoroll.client.render;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.client.color.MagicCampfireColor;
import com.mojang.blaze3d.vertex.QuadInstance;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.ao.EnhancedBlockModelLighter;

import org.joml.Vector3fc;

/**
 * Applies {@link com.brinotia.cinnamoroll.client.color.MagicCampfireColor} hue per quad corner.
 * <p>
 * Uses a per-vertex <strong>world position</strong> (block pos + corner offset) so different rainbow
 * blocks diverge in hue, while {@code all} / {@code end} materials on the same block stay aligned.
 */
public class CnmSpectrumLighter extends EnhancedBlockModelLighter {
    /** Divisor for the weighted world-position sum that sets the hue spread. */
    private static final int HUE_STEPS = 64;
    /**
     * Half the period, in game ticks, of the up→down triangle wave that animates the hue.
     */
    private static final long TRI_HALF_PERIOD_TICKS = 400L;
    /**
     * Hue cycles swept over one half of the triangle wave.
     */
    private static final double TRI_SWEEP_CYCLES = 4.0;

    /**
     * Only the rainbow block is recolored. It skips ambient occlusion entirely, so its corners get
     * no AO darkening; every other state keeps the inherited lighting.
     */
    @Override
    public void prepareQuadAmbientOcclusion(
            BlockAndTintGetter level,
            BlockState state,
            BlockPos pos,
            BakedQuad quad,
            QuadInstance outputInstance
    ) {
        if (state.is(CnmModBlocks.RAINBOW_CINNAMOROLL_BLOCK)) {
            this.applySpectrum(level, pos, quad, outputInstance);
        } else {
            super.prepareQuadAmbientOcclusion(level, state, pos, quad, outputInstance);
        }
    }

    /**
     * Same split for flat lighting. The rainbow block ignores lightCoords.
     */
    @Override
    public void prepareQuadFlat(
            BlockAndTintGetter level,
            BlockState state,
            BlockPos pos,
            int lightCoords,
            BakedQuad quad,
            QuadInstance outputInstance
    ) {
        if (state.is(CnmModBlocks.RAINBOW_CINNAMOROLL_BLOCK)) {
            this.applySpectrum(level, pos, quad, outputInstance);
        } else {
            super.prepareQuadFlat(level, state, pos, lightCoords, quad, outputInstance);
        }
    }

    private void applySpectrum(BlockAndTintGetter level, BlockPos pos, BakedQuad quad, QuadInstance out) {
        // A getter that is not a Level has no clock, so the hue there stays at time phase 0.
        double timePhase = 0.0;
        if (level instanceof Level l) {
            long t = l.getOverworldClockTime();
            // Triangle wave over 800 ticks. The phase rises from 0 to 1 over 400 ticks, then falls
            // back, so colors reverse smoothly instead of jumping at the wrap. Example: m = 200
            // and m = 600 both give 0.5.
            long period = TRI_HALF_PERIOD_TICKS * 2L;
            long m = Math.floorMod(t, period);
            timePhase = m <= TRI_HALF_PERIOD_TICKS
                    ? (double) m / (double) TRI_HALF_PERIOD_TICKS
                    : 2.0 - (double) m / (double) TRI_HALF_PERIOD_TICKS;
        }

        Vector3fc[] positions = new Vector3fc[]{
                quad.position0(), quad.position1(), quad.position2(), quad.position3()
        };
        for (int i = 0; i < 4; i++) {
            Vector3fc p = positions[i];
            double wx = pos.getX() + p.x();
            double wy = pos.getY() + p.y();
            double wz = pos.getZ() + p.z();
            // Weights 1, 2 and 4 over 64 mean one block step shifts the hue by 1/64 in X, 2/64 in
            // Y and 4/64 in Z. One half-wave adds 4 full hue cycles.
            double phase = (wx * 1.0 + wy * 2.0 + wz * 4.0) / (double) HUE_STEPS + timePhase * TRI_SWEEP_CYCLES;
            // Subtracting the floor keeps the hue in [0,1) even for negative world coordinates.
            float hue = (float) (phase - Math.floor(phase));

            // Full-bright (no day/night modulation): packed light for 15 block + 15 sky
            out.setLightCoords(i, 15728880);
            // Saturation and value are fixed at 1, so only the hue varies between corners.
            out.setColor(i, MagicCampfireColor.hsvToArgb(hue, 1.0f, 1.0f));
        }
    }
}
