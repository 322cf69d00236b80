// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/** What a channel animates on a part (position, rotation or scale) and its keyframes. */
public record AnimationChannel(Target target, Keyframe... keyframes) {
    @FunctionalInterface
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    @FunctionalInterface
    public interface Interpolation {
        Vector3f apply(Vector3f out, float alpha, Keyframe[] keyframes, int current, int next, float scale);
    }

    public static final class Targets {
        public static final Target POSITION = ModelPart::offsetPosVec;
        public static final Target ROTATION = ModelPart::offsetRotationVec;

        private Targets() {
        }
    }

    public static final class Interpolations {
        public static final Interpolation LINEAR = (out, alpha, keyframes, current, next, scale) -> {
            Vector3f a = new Vector3f(keyframes[current].target());
            Vector3f b = new Vector3f(keyframes[next].target());
            return a.lerp(b, alpha, out).mul(scale);
        };

        private Interpolations() {
        }
    }
}
