// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Holds where the mob wants to go. Each tick with a wanted position it turns the mob toward it and
 * sets its forward input at speedModifier times its movement speed (the mob's travel then moves it),
 * jumping when a block is in the way; the wish lasts one tick unless set again.
 */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;
    private boolean jumpedByMe;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public double getSpeedModifier() { return speedModifier; }

    public double getWantedX() { return wantedX; }

    public double getWantedY() { return wantedY; }

    public double getWantedZ() { return wantedZ; }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.operation = Operation.MOVE_TO;
    }

    public void tick() {
        boolean jump = false;
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getY();
            double dz = wantedZ - mob.getZ();
            double horizontal = dx * dx + dz * dz;
            if (horizontal + dy * dy < 2.5E-7) {
                mob.zza = 0.0F;
            } else {
                float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
                mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
                float speed = (float) (speedModifier * attribute(Attributes.MOVEMENT_SPEED));
                mob.setSpeed(speed);
                mob.zza = horizontal < 2.5E-7 ? 0.0F : speed;
                jump = mob.onGround() && (mob.horizontalCollision || (dy > 0.6 && horizontal < Math.max(1.0F, mob.getBbWidth())));
            }
        } else {
            mob.zza = 0.0F;
        }
        if (jump) {
            mob.setJumping(true);
            jumpedByMe = true;
        } else if (jumpedByMe) {
            mob.setJumping(false);
            jumpedByMe = false;
        }
    }

    protected double attribute(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> attribute) {
        return mob.getAttribute(attribute) != null ? mob.getAttributeValue(attribute) : 0.0;
    }

    /** Turns from one angle toward another by at most max degrees. */
    protected float rotlerp(float from, float to, float max) {
        float diff = Mth.wrapDegrees(to - from);
        diff = Mth.clamp(diff, -max, max);
        float result = from + diff;
        if (result < 0.0F) result += 360.0F;
        else if (result > 360.0F) result -= 360.0F;
        return result;
    }

    public enum Operation {
        WAIT, MOVE_TO, STRAFE, JUMPING
    }
}
