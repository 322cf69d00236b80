// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Base of every entity: id, UUID, type, level, position, rotation, motion, box, passengers, removal,
 * synched data and save / load.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double GRAVITY = 0.08;

    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected String stringUUID;
    private final EntityType<?> type;
    private Level level;

    public double xo;
    public double yo;
    public double zo;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);

    protected boolean onGround;
    /** How high a walking entity steps up onto a block without jumping. */
    private static final double STEP_HEIGHT = 0.6;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean noPhysics;
    /** Set when the entity's motion must be sent to clients. */
    public boolean needsSync;
    public double fallDistance;
    public int tickCount;
    private int remainingFireTicks;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private boolean invulnerable;

    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = Mth.createInsecureUUID(this.random);
        this.stringUUID = this.uuid.toString();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    // ---- identity ----

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
        this.stringUUID = uuid.toString();
    }

    public String getStringUUID() {
        return stringUUID;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource getRandom() {
        return random;
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    // ---- position ----

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    /** Y at the given fraction of the entity's height. */
    public double getY(double heightFraction) {
        return position.y + getBbHeight() * heightFraction;
    }

    public double getX(double widthFraction) {
        return position.x + getBbWidth() * widthFraction;
    }

    public double getZ(double widthFraction) {
        return position.z + getBbWidth() * widthFraction;
    }

    /**
     * Here this is always 85% of the type's box height. In Minecraft, entity types and poses can
     * set their own eye height.
     */
    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public int getBlockX() {
        return blockPosition.getX();
    }

    public int getBlockY() {
        return blockPosition.getY();
    }

    public int getBlockZ() {
        return blockPosition.getZ();
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        this.bb = makeBoundingBox();
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** Places the entity and sets rotation, also resetting the previous-tick values. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void snapTo(double x, double y, double z) {
        snapTo(x, y, z, getYRot(), getXRot());
    }

    public void snapTo(Vec3 pos) {
        snapTo(pos.x, pos.y, pos.z);
    }

    public void setOldPosAndRot() {
        this.xo = getX();
        this.yo = getY();
        this.zo = getZ();
        this.yRotO = yRot;
        this.xRotO = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) {
            this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
        }
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    public double distanceTo(Entity other) {
        return Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.getX(), other.getY(), other.getZ());
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean closerThan(Entity other, double distance) {
        return distanceToSqr(other) < distance * distance;
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public void push(double x, double y, double z) {
        this.deltaMovement = deltaMovement.add(x, y, z);
        this.needsSync = true;
    }

    public void push(Entity other) {
        // This pushes only this entity away from the other, without the 1/d scaling and without
        // the pushable, vehicle or noPhysics checks. Minecraft's version pushes both pushable
        // entities apart.
        double dx = getX() - other.getX();
        double dz = getZ() - other.getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d);
            push(dx / d * 0.05, 0.0, dz / d * 0.05);
        }
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) {
            setDeltaMovement(deltaMovement.add(0.0, -g, 0.0));
        }
    }

    /**
     * Moves by the given offset; with physics on, stops at solid blocks below (landing) and
     * above, and at solid blocks ahead at foot height.
     */
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            return;
        }
        // Collision here tests single block cells at the foot-height point ahead, below and above
        // the head. Minecraft sweeps the whole box against collision shapes, so a wide box can
        // overlap blocks beside its centre here.
        double nx = getX() + movement.x;
        double ny = getY() + movement.y;
        double nz = getZ() + movement.z;
        this.horizontalCollision = false;
        this.verticalCollision = false;
        BlockPos ahead = BlockPos.containing(nx, getY() + 0.01, nz);
        if (isSolidAt(ahead)) {
            // A low block (a slab-high stool, say) is stepped onto; anything higher stops the move.
            double top = ahead.getY() + collisionTop(ahead);
            // The step height is fixed at 0.6 here. In Minecraft it comes from the entity's
            // step-height attribute.
            if (top - getY() <= STEP_HEIGHT && !isSolidAt(ahead.above())) {
                ny = Math.max(ny, top);
            } else {
                nx = getX();
                nz = getZ();
                this.horizontalCollision = true;
            }
        }
        boolean landed = false;
        if (movement.y <= 0.0) {
            BlockPos below = BlockPos.containing(nx, ny, nz);
            double top = isSolidAt(below) ? below.getY() + collisionTop(below) : Double.NEGATIVE_INFINITY;
            if (ny <= top) { // standing right on a block top (a stepped-up stool) lands too
                ny = top;
                landed = true;
                this.verticalCollision = true;
            }
        } else if (isSolidAt(BlockPos.containing(nx, ny + getBbHeight(), nz))) {
            ny = getY();
            this.verticalCollision = true;
        }
        double fall = getY() - ny;
        setPos(nx, ny, nz);
        BlockPos on = BlockPos.containing(nx, ny - 0.2, nz);
        boolean wasOnGround = this.onGround;
        this.onGround = landed || (movement.y <= 0.0 && isSolidAt(on) && Math.abs(ny - on.getY() - collisionTop(on)) < 1.0E-6);
        checkFallDamage(fall, this.onGround, level.getBlockState(on), on);
        if (this.verticalCollision) {
            setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
        }
        if (this.horizontalCollision) {
            setDeltaMovement(0.0, deltaMovement.y, 0.0);
        }
        if (this.onGround && !wasOnGround) {
            playStepSound(on, level.getBlockState(on));
        }
    }

    /** How high the block's collision shape reaches within its cell: 1 for a full block. */
    private double collisionTop(BlockPos pos) {
        VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
        return shape.isEmpty() ? 1.0 : shape.max(Direction.Axis.Y);
    }

    private boolean isSolidAt(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && state.isSolid();
    }

    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        // No block fall handling or fall damage runs on landing, unlike Minecraft, where landing
        // with a fall distance reaches the block's fallOn.
        if (onGround) {
            resetFallDistance();
        } else if (y > 0.0) {
            fallDistance += y;
        }
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0;
    }

    public boolean isInWater() {
        // The stand-in levels hold no fluids.
        return false;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    // ---- box ----

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    protected AABB makeBoundingBox() {
        double hw = getBbWidth() / 2.0;
        double x = position.x;
        double y = position.y;
        double z = position.z;
        return new AABB(x - hw, y, z - hw, x + hw, y + getBbHeight(), z + hw);
    }

    public float getBbWidth() {
        return type == null ? 0.0F : type.getWidth();
    }

    public float getBbHeight() {
        return type == null ? 0.0F : type.getHeight();
    }

    // ---- tick ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        setOldPosAndRot();
        this.tickCount++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
        if (vehicle != null && vehicle.isRemoved()) {
            stopRiding();
        }
    }

    /** Rides along with the vehicle: called by the level for passengers instead of tick(). */
    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) {
            vehicle.positionRider(this);
        }
    }

    // ---- passengers ----

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false, true);
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        return startRiding(vehicle, force, true);
    }

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
        // force and sendEventAndTriggers are ignored. No canRide or canAddPassenger check is made,
        // unlike Minecraft, where these can refuse the ride unless it is forced.
        if (vehicle == this.vehicle || vehicle == this) {
            return false;
        }
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) {
            if (v == this) {
                return false;
            }
        }
        if (isPassenger()) {
            stopRiding();
        }
        this.vehicle = vehicle;
        vehicle.addPassenger(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        removeVehicle();
    }

    public void removeVehicle() {
        if (vehicle != null) {
            Entity old = vehicle;
            this.vehicle = null;
            old.removePassenger(this);
        }
    }

    protected void addPassenger(Entity passenger) {
        passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
    }

    public void ejectPassengers() {
        for (Entity p : new ArrayList<>(passengers)) {
            p.stopRiding();
        }
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Entity getRootVehicle() {
        Entity e = this;
        while (e.vehicle != null) {
            e = e.vehicle;
        }
        return e;
    }

    public boolean isPassengerOfSameVehicle(Entity other) {
        return getRootVehicle() == other.getRootVehicle();
    }

    /** Puts a passenger at this entity's attachment point (type's passenger attachment, else the top). */
    public void positionRider(Entity passenger) {
        if (!hasPassenger(passenger)) {
            return;
        }
        Vec3 at = type.getPassengerAttachment();
        double dy = at != null ? at.y : getBbHeight();
        double dx = at != null ? at.x : 0.0;
        double dz = at != null ? at.z : 0.0;
        passenger.setPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    // ---- removal ----

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void setRemoved(RemovalReason reason) {
        if (this.removalReason == null) {
            this.removalReason = reason;
        }
        if (reason.shouldDestroy()) {
            ejectPassengers();
            stopRiding();
        }
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }

    // ---- damage / interaction ----

    /** Damage on the server; plain entities take none. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
            float yRot, float xRot, boolean setCamera) {
        double nx = relatives.contains(Relative.X) ? getX() + x : x;
        double ny = relatives.contains(Relative.Y) ? getY() + y : y;
        double nz = relatives.contains(Relative.Z) ? getZ() + z : z;
        float ny2 = relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
        float nx2 = relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
        if (level != this.level) {
            stopRiding();
            this.level = level;
            snapTo(nx, ny, nz, ny2, nx2);
            level.addFreshEntity(this);
        } else {
            snapTo(nx, ny, nz, ny2, nx2);
        }
        if (!relatives.contains(Relative.DELTA_X) && !relatives.contains(Relative.DELTA_Y)
                && !relatives.contains(Relative.DELTA_Z)) {
            setDeltaMovement(Vec3.ZERO);
        }
        resetFallDistance();
        return true;
    }

    public void teleportTo(double x, double y, double z) {
        if (level instanceof ServerLevel serverLevel) {
            teleportTo(serverLevel, x, y, z, Set.of(), getYRot(), getXRot(), true);
        } else {
            snapTo(x, y, z);
        }
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) {
            level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
        }
    }

    public void playSound(SoundEvent sound) {
        playSound(sound, 1.0F, 1.0F);
    }

    public boolean isSilent() {
        // This is always false here. Minecraft keeps a silent flag in synched data that setSilent
        // changes.
        return false;
    }

    // ---- names ----

    public Component getName() {
        Component custom = getCustomName();
        return custom != null ? custom : getTypeName();
    }

    protected Component getTypeName() {
        return type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        this.customName = name;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
    }

    private boolean invisible;

    public boolean isInvisible() {
        return invisible;
    }

    // ---- save / load ----

    /** Writes the type id and the whole state; false when the type has no registered id. */
    public boolean save(ValueOutput output) {
        // Only a missing type id makes this return false. Minecraft's save also returns false for
        // passengers.
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (id == null) {
            return false;
        }
        output.store("id", Codec.STRING, id.toString());
        saveWithoutId(output);
        return true;
    }

    public void saveWithoutId(ValueOutput output) {
        // This writes only a subset of Minecraft's fields; passengers, air and tags, among others,
        // are not saved.
        output.store("Pos", Codec.DOUBLE.listOf(), List.of(getX(), getY(), getZ()));
        output.store("Motion", Codec.DOUBLE.listOf(), List.of(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        output.store("Rotation", Codec.FLOAT.listOf(), List.of(getYRot(), getXRot()));
        output.store("FallDistance", Codec.DOUBLE, fallDistance);
        output.store("Fire", Codec.INT, remainingFireTicks);
        output.store("OnGround", Codec.BOOL, onGround);
        output.store("UUID", UUIDUtil.CODEC, uuid);
        if (customName != null) {
            // Only the plain text of the name is stored, and load rebuilds it as a literal, so
            // styling is lost. Minecraft saves the full component.
            output.store("CustomName", Codec.STRING, customName.getString());
        }
        if (customNameVisible) {
            output.store("CustomNameVisible", Codec.BOOL, true);
        }
        if (noGravity) {
            output.store("NoGravity", Codec.BOOL, true);
        }
        if (invulnerable) {
            output.store("Invulnerable", Codec.BOOL, true);
        }
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.read("Pos", Codec.DOUBLE.listOf()).filter(l -> l.size() == 3)
                .ifPresent(l -> setPos(l.get(0), l.get(1), l.get(2)));
        input.read("Motion", Codec.DOUBLE.listOf()).filter(l -> l.size() == 3)
                .ifPresent(l -> setDeltaMovement(l.get(0), l.get(1), l.get(2)));
        input.read("Rotation", Codec.FLOAT.listOf()).filter(l -> l.size() == 2).ifPresent(l -> {
            setYRot(l.get(0));
            setXRot(l.get(1));
        });
        setOldPosAndRot();
        this.fallDistance = input.read("FallDistance", Codec.DOUBLE).orElse(0.0);
        this.remainingFireTicks = input.read("Fire", Codec.INT).orElse(0);
        this.onGround = input.read("OnGround", Codec.BOOL).orElse(false);
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        this.customName = input.read("CustomName", Codec.STRING).map(s -> (Component) Component.literal(s)).orElse(null);
        this.customNameVisible = input.read("CustomNameVisible", Codec.BOOL).orElse(false);
        this.noGravity = input.read("NoGravity", Codec.BOOL).orElse(false);
        this.invulnerable = input.read("Invulnerable", Codec.BOOL).orElse(false);
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getId() + " " + type + " at " + getX() + ", " + getY() + ", " + getZ() + "]";
    }
}
