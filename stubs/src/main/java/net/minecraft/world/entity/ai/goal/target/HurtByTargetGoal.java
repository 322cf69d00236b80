// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets the mob's last attacker (each new hit once), unless its class is ignored. */
public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final Class<?>[] toIgnoreDamage;
    private int timestamp = -1;
    private LivingEntity targetMob;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob;
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || mob.getLastHurtByMobTimestamp() == timestamp) return false;
        if (!attacker.isAlive() || attacker.isSpectator() || attacker == mob) return false;
        if (attacker instanceof net.minecraft.world.entity.player.Player p && p.isCreative()) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isAssignableFrom(attacker.getClass())) return false;
        }
        return true;
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        timestamp = mob.getLastHurtByMobTimestamp();
        mob.setTarget(targetMob);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        // The game goes on with whatever target the mob holds, falling back to this goal's own,
        // and its stop always clears the target; this stub ends the goal once the mob's target is
        // another one.
        if (target == null || target != targetMob || !target.isAlive()) return false;
        return TargetRange.keeps(mob, target);
    }

    @Override
    public void stop() {
        if (mob.getTarget() == targetMob) mob.setTarget(null);
        targetMob = null;
    }
}
