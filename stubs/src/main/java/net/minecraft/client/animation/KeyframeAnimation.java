// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Vector3f;

/** An AnimationDefinition bound to the parts of one model tree. */
public class KeyframeAnimation {
    private final AnimationDefinition definition;
    private final List<Entry> entries;
    /** The clip time (seconds) of the last apply, or -1 before any; a run can read it. */
    public float lastAppliedSeconds = -1.0F;

    private KeyframeAnimation(AnimationDefinition definition, List<Entry> entries) {
        this.definition = definition;
        this.entries = entries;
    }

    static KeyframeAnimation bake(ModelPart root, AnimationDefinition definition) {
        List<Entry> entries = new ArrayList<>();
        for (Map.Entry<String, List<AnimationChannel>> bone : definition.boneAnimations().entrySet()) {
            ModelPart part = bone.getKey().equals("root") && root.findDescendant("root") == null ? root : root.findDescendant(bone.getKey());
            if (part == null) {
                throw new NoSuchElementException("Cannot animate " + bone.getKey() + ", which does not exist in model");
            }
            for (AnimationChannel channel : bone.getValue()) {
                entries.add(new Entry(part, channel));
            }
        }
        return new KeyframeAnimation(definition, entries);
    }

    public AnimationDefinition definition() {
        return definition;
    }

    public void apply(AnimationState state, float ageInTicks) {
        apply(state, ageInTicks, 1.0F);
    }

    public void apply(AnimationState state, float ageInTicks, float speed) {
        state.updateTime(ageInTicks, speed);
        state.ifStarted(s -> applyAt(s.getAccumulatedTime() / 1000.0F, 1.0F));
    }

    public void applyStatic() {
        applyAt(0.0F, 1.0F);
    }

    private void applyAt(float seconds, float scale) {
        float length = definition.lengthInSeconds();
        float t = definition.looping() && length > 0 ? seconds % length : Math.min(seconds, length);
        // Recording the clip time here is a stub addition; the game's KeyframeAnimation keeps no
        // such field.
        lastAppliedSeconds = t;
        Vector3f value = new Vector3f();
        for (Entry entry : entries) {
            AnimationChannel.Target target = entry.channel.target();
            Keyframe[] keys = entry.channel.keyframes();
            if (keys.length == 0) {
                continue;
            }
            int current = 0;
            while (current + 1 < keys.length && keys[current + 1].timestamp() <= t) {
                current++;
            }
            int next = Math.min(keys.length - 1, current + 1);
            float span = keys[next].timestamp() - keys[current].timestamp();
            float alpha = next == current || span <= 0 ? 0.0F : Math.clamp((t - keys[current].timestamp()) / span, 0.0F, 1.0F);
            keys[next].interpolation().apply(value, alpha, keys, current, next, scale);
            target.apply(entry.part, value);
        }
    }

    private record Entry(ModelPart part, AnimationChannel channel) {
    }
}
