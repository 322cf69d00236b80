// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** After being hurt (or while burning) runs to a random spot up to 5 blocks away. */
public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX;
    protected double posY;
    protected double posZ;
    protected boolean isRunning;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!shouldPanic()) return false;
        // When the mob burns, the game first heads for water within 5 blocks, and its random spot
        // may lie up to 4 blocks higher or lower; this stub keeps the mob's own height.
        return findRandomPosition();
    }

    protected boolean shouldPanic() {
        return mob.getLastHurtByMob() != null || mob.isOnFire();
    }

    protected boolean findRandomPosition() {
        Vec3 pos = randomPos();
        if (pos == null) return false;
        posX = pos.x;
        posY = pos.y;
        posZ = pos.z;
        return true;
    }

    private @Nullable Vec3 randomPos() {
        double dx = mob.getRandom().nextInt(11) - 5;
        double dz = mob.getRandom().nextInt(11) - 5;
        if (dx == 0 && dz == 0) return null;
        return new Vec3(mob.getX() + dx, mob.getY(), mob.getZ() + dz);
    }

    public boolean isRunning() { return isRunning; }

    @Override
    public void start() {
        mob.getNavigation().moveTo(posX, posY, posZ, speedModifier);
        isRunning = true;
    }

    @Override
    public void stop() {
        isRunning = false;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }
}
