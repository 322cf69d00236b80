// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

/** Targets the nearest entity of the class within follow range that passes the selector (and is seen). */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private static final int DEFAULT_RANDOM_INTERVAL = 10;
    protected final Mob mob;
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected final boolean mustSee;
    /**
     * mustReach is ignored in this stub; in the game it also requires a path to a new target.
     */
    protected final boolean mustReach;
    private final TargetingConditions.@Nullable Selector selector;
    protected @Nullable LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, DEFAULT_RANDOM_INTERVAL, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, TargetingConditions.Selector selector) {
        this(mob, targetType, DEFAULT_RANDOM_INTERVAL, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       TargetingConditions.@Nullable Selector selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.mustSee = mustSee;
        this.mustReach = mustReach;
        this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        double range = TargetRange.of(mob);
        LivingEntity nearest = null;
        for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range), this::isValid)) {
            if (mob.distanceToSqr(e) > range * range) continue;
            if (nearest == null || mob.distanceToSqr(e) < mob.distanceToSqr(nearest)) nearest = e;
        }
        target = nearest;
    }

    private boolean isValid(LivingEntity e) {
        if (e == mob || !e.isAlive() || e.isSpectator()) return false;
        if (e instanceof Player p && p.isCreative()) return false;
        if (selector != null && !(mob.level() instanceof ServerLevel level && selector.test(e, level))) return false;
        // The game's search needs line of sight even without mustSee, and also checks that the mob
        // can attack the entity and is not allied with it.
        return !mustSee || mob.hasLineOfSight(e);
    }

    @Override
    public void start() {
        mob.setTarget(target);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity current = mob.getTarget();
        if (current == null) current = target;
        if (current == null || !current.isAlive() || current.isSpectator()) return false;
        if (current instanceof Player p && p.isCreative()) return false;
        if (!TargetRange.keeps(mob, current)) return false;
        mob.setTarget(current);
        return true;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        target = null;
    }

    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
}
