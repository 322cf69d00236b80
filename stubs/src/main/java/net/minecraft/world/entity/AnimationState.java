// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

/** A started/stopped clip clock: start time in ticks, accumulated time in ms. */
public class AnimationState {
    private static final int STOPPED = Integer.MIN_VALUE;
    private int startTick = STOPPED;
    private long accumulatedTime;

    public void start(int tickCount) {
        this.startTick = tickCount;
        this.accumulatedTime = 0L;
    }

    public void startIfStopped(int tickCount) {
        if (!isStarted()) {
            start(tickCount);
        }
    }

    public void animateWhen(boolean condition, int tickCount) {
        if (condition) {
            startIfStopped(tickCount);
        } else {
            stop();
        }
    }

    public void stop() {
        this.startTick = STOPPED;
    }

    public boolean isStarted() {
        return startTick != STOPPED;
    }

    public void copyFrom(AnimationState other) {
        this.startTick = other.startTick;
        this.accumulatedTime = other.accumulatedTime;
    }

    /** Advances the accumulated time (ms) when started, as a render pass does. */
    public void updateTime(float ageInTicks, float speed) {
        if (isStarted()) {
            accumulatedTime = (long) ((ageInTicks - startTick) * 50.0F * speed);
        }
    }

    public long getAccumulatedTime() {
        return accumulatedTime;
    }

    public void ifStarted(java.util.function.Consumer<AnimationState> action) {
        if (isStarted()) {
            action.accept(this);
        }
    }
}
