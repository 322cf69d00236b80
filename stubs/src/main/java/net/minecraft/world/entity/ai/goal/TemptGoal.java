// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

/** Follows the nearest player (within 10 blocks) who holds a matching item, stopping 2.5 blocks short. */
public class TemptGoal extends Goal {
    private static final double TEMPT_RANGE = 10.0;
    private static final double STOP_DISTANCE = 2.5;
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    private final boolean canScare;
    protected @Nullable Player player;
    private int calmDown;
    private boolean isRunning;

    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.canScare = canScare;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        player = nearestTempting();
        return player != null;
    }

    private @Nullable Player nearestTempting() {
        Player nearest = null;
        for (Player p : mob.level().getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(TEMPT_RANGE, TEMPT_RANGE, TEMPT_RANGE),
                p -> p.isAlive() && !p.isSpectator() && mob.distanceToSqr(p) <= TEMPT_RANGE * TEMPT_RANGE && shouldFollow(p))) {
            if (nearest == null || mob.distanceToSqr(p) < mob.distanceToSqr(nearest)) nearest = p;
        }
        return nearest;
    }

    private boolean shouldFollow(Player p) {
        return items.test(p.getMainHandItem()) || items.test(p.getOffhandItem());
    }

    /**
     * In the game, a goal with canScare set also ends when the player within 6 blocks moves or
     * turns sharply; this stub ignores canScare, so going on is just canUse, which also counts
     * calmDown down.
     */
    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    public boolean isRunning() { return isRunning; }

    @Override
    public void start() {
        isRunning = true;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
        calmDown = reducedTickDelay(100);
        isRunning = false;
    }

    @Override
    public void tick() {
        if (player == null) return;
        mob.getLookControl().setLookAt(player, mob.getMaxHeadYRot() + 20, mob.getMaxHeadXRot());
        if (mob.distanceToSqr(player) < STOP_DISTANCE * STOP_DISTANCE) {
            mob.getNavigation().stop();
        } else {
            mob.getNavigation().moveTo(player, speedModifier);
        }
    }
}
