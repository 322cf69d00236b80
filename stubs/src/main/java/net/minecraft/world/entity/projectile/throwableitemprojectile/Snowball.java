// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * A thrown snowball: flies by its motion with a little gravity and drag; the first entity it meets
 * (not its owner) gets onHitEntity, a solid block stops it; either way it is gone.
 */
public class Snowball extends Entity {
    private static final double GRAVITY = 0.03;
    private @Nullable UUID ownerUUID;
    private @Nullable Entity cachedOwner;
    private ItemStack item = new ItemStack(Items.SNOWBALL);

    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, LivingEntity owner, ItemStack item) {
        this(net.minecraft.world.entity.EntityTypes.SNOWBALL, level);
        setOwner(owner);
        setItem(item);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public void setOwner(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    public @Nullable Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) return cachedOwner;
        if (ownerUUID != null && level() instanceof ServerLevel server) {
            cachedOwner = server.getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    public void setItem(ItemStack item) { this.item = item.copy(); }

    public ItemStack getItem() { return item; }

    /** Sets the motion along x,y,z at the given speed, spread by up to inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize();
        double spread = 0.0172275 * inaccuracy;
        dir = dir.add(getRandom().nextGaussian() * spread, getRandom().nextGaussian() * spread, getRandom().nextGaussian() * spread);
        Vec3 motion = dir.scale(velocity);
        setDeltaMovement(motion);
        double horizontal = motion.horizontalDistance();
        setYRot((float) (Math.atan2(motion.x, motion.z) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(motion.y, horizontal) * 180.0 / Math.PI));
    }

    @Override
    protected double getDefaultGravity() { return GRAVITY; }

    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        Vec3 to = from.add(motion);
        EntityHitResult entityHit = findHitEntity(from, to);
        if (entityHit != null) {
            onHitEntity(entityHit);
            discard();
            return;
        }
        // Only the block containing the end point is tested, while Minecraft clips blocks along
        // the whole step.
        BlockPos block = BlockPos.containing(to);
        if (level().getBlockState(block).isSolid()) {
            discard();
            return;
        }
        setPos(to.x, to.y, to.z);
        // Drag is always 0.99 in this stub, while Minecraft's thrown projectiles slow by 0.8 in
        // water.
        setDeltaMovement(motion.scale(0.99).add(0.0, -getGravity(), 0.0));
        if (getY() < level().getMinY() - 64) discard();
    }

    private @Nullable EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB swept = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0);
        Entity owner = getOwner();
        // The owner is excluded for the whole flight here, while in Minecraft a projectile can hit
        // its owner once it has left the owner's box.
        List<Entity> candidates = level().getEntitiesOfClass(Entity.class, swept,
                e -> e != this && e != owner && e.isAlive() && !e.isSpectator() && !(e instanceof Snowball));
        Entity nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity e : candidates) {
            AABB box = e.getBoundingBox().inflate(0.3);
            if (!box.intersects(from, to) && !box.contains(to)) continue;
            double d = e.distanceToSqr(from);
            if (d < best) {
                best = d;
                nearest = e;
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest, to);
    }

    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        if (level() instanceof ServerLevel server) {
            // Damage is always zero in this stub, while Minecraft's snowball deals 3 to a blaze.
            target.hurtServer(server, damageSources().thrown(this, getOwner()), 0.0F);
        }
    }
}
