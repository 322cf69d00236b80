// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Moves a flyer on all three axes (no gravity while it moves) at its flying speed. */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            mob.setNoGravity(true);
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getY();
            double dz = wantedZ - mob.getZ();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                mob.yya = 0.0F;
                mob.zza = 0.0F;
                return;
            }
            float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
            mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
            // The null check is a stub addition: a mob without flying_speed flies at its movement
            // speed here, while the real control reads flying_speed unconditionally.
            double base = mob.onGround() || mob.getAttribute(Attributes.FLYING_SPEED) == null
                    ? attribute(Attributes.MOVEMENT_SPEED) : attribute(Attributes.FLYING_SPEED);
            float speed = (float) (speedModifier * base);
            mob.setSpeed(speed);
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            mob.zza = horizontal > 1.0E-5 ? speed : 0.0F;
            if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
                float pitch = (float) (-(Mth.atan2(dy, horizontal) * Mth.RAD_TO_DEG));
                mob.setXRot(rotlerp(mob.getXRot(), pitch, maxTurn));
                mob.yya = dy > 0.0 ? speed : -speed;
            }
        } else {
            if (!hoversInPlace) mob.setNoGravity(false);
            mob.yya = 0.0F;
            mob.zza = 0.0F;
        }
    }
}
