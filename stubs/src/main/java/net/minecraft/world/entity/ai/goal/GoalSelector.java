// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs a mob's goals by priority (lower number first). Each tick: running goals that can no longer
 * continue stop; idle goals whose flags are free (or held by a lower-priority interruptable goal)
 * and whose canUse holds start, taking the flags; then every running goal ticks.
 */
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {}

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    public List<WrappedGoal> getRunningGoals() {
        return availableGoals.stream().filter(WrappedGoal::isRunning).toList();
    }

    public void tick() {
        // stop what cannot go on (or lost a flag to a disabled control)
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning() && (usesDisabledFlag(wrapped) || !wrapped.canContinueToUse())) {
                wrapped.stop();
                unlock(wrapped);
            }
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());

        // start by priority; ties keep the order the goals were added in
        List<WrappedGoal> byPriority = new ArrayList<>(availableGoals);
        byPriority.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal wrapped : byPriority) {
            if (wrapped.isRunning() || !availableGoals.contains(wrapped) || usesDisabledFlag(wrapped)) continue;
            if (!flagsFreeFor(wrapped) || !wrapped.canUse()) continue;
            for (Goal.Flag flag : wrapped.getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder != wrapped && holder.isRunning()) {
                    holder.stop();
                    unlock(holder);
                }
                lockedFlags.put(flag, wrapped);
            }
            wrapped.start();
        }

        tickRunningGoals();
    }

    public void tickRunningGoals() {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.isRunning()) wrapped.tick();
        }
    }

    private boolean flagsFreeFor(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder != wrapped && holder.isRunning() && !holder.canBeReplacedBy(wrapped)) return false;
        }
        return true;
    }

    private boolean usesDisabledFlag(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getFlags()) {
            if (disabledFlags.contains(flag)) return true;
        }
        return false;
    }

    private void unlock(WrappedGoal wrapped) {
        lockedFlags.values().removeIf(w -> w == wrapped);
    }
}
