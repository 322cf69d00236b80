// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** Now and then (1 in interval checks) walks to a random spot up to 10 blocks away. */
public class RandomStrollGoal extends Goal {
    public static final int DEFAULT_INTERVAL = 120;
    protected final PathfinderMob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected final double speedModifier;
    protected int interval;
    protected boolean forceTrigger;
    private final boolean checkNoActionTime;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, DEFAULT_INTERVAL);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this(mob, speedModifier, interval, true);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval, boolean checkNoActionTime) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.checkNoActionTime = checkNoActionTime;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.isVehicle()) return false;
        if (!forceTrigger) {
            if (checkNoActionTime && mob.getNoActionTime() >= 100 && idleFarFromPlayers()) return false;
            if (mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        }
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wantedX = pos.x;
        wantedY = pos.y;
        wantedZ = pos.z;
        forceTrigger = false;
        return true;
    }

    /** The host resets a mob's no-action time while it is persistent or a player is within 32 blocks. */
    private boolean idleFarFromPlayers() {
        if (mob.isPersistenceRequired()) return false;
        for (var player : mob.level().players()) {
            if (!player.isSpectator() && mob.distanceToSqr(player) < 32.0 * 32.0) return false;
        }
        return true;
    }

    /** A random spot within 10 blocks across and 7 up or down, at the mob's height when unsure. */
    protected @Nullable Vec3 getPosition() {
        double dx = mob.getRandom().nextInt(21) - 10;
        double dz = mob.getRandom().nextInt(21) - 10;
        if (dx == 0 && dz == 0) return null;
        return new Vec3(mob.getX() + dx, mob.getY(), mob.getZ() + dz);
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone() && !mob.isVehicle();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    public void trigger() { forceTrigger = true; }
}
