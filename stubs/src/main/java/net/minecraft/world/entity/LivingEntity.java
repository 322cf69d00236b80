// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * An entity with attributes (from EntityAttributeCreationEvent), health, damage and death
 * (posting LivingDamageEvent.Pre and LivingDeathEvent), effects and equipment.
 */
public abstract class LivingEntity extends Entity implements ContainerUser {
    private final AttributeMap attributes;
    private float health;
    private float absorptionAmount;
    protected boolean dead;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    public int invulnerableTime;
    protected int noActionTime;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    private float speed;
    public boolean swinging;
    public InteractionHand swingingArm;
    public int swingTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private DamageSource lastDamageSource;
    private BlockPos sleepingPos;
    private final Map<Holder<?>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<Holder<?>, Integer> effectTicksLeft = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = EntityAttributeCreationEvent.getSupplier(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        this.health = getMaxHealth();
        this.yHeadRot = getYRot();
        this.yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS);
    }

    // ---- attributes ----

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public double getAttributeBaseValue(Holder<Attribute> attribute) {
        return attributes.getBaseValue(attribute);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        // No LivingHealEvent is posted here, unlike NeoForge, where a cancelled or changed heal
        // takes effect.
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        // This is only clamped at zero, while the game also caps absorption at the MAX_ABSORPTION
        // attribute.
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    // ---- damage ----

    /**
     * Server damage: refuses while invulnerable or dead, records the attacker and hurt time, then
     * actuallyHurt (which posts LivingDamageEvent.Pre). Death posts LivingDeathEvent, then die().
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerable() || isRemoved() || isDeadOrDying()) {
            return false;
        }
        if (amount <= 0.0F) {
            return false;
        }
        // Any hit in the first ten ticks of the cooldown is refused. The game instead lets a
        // harder hit through for the amount it exceeds the last hit's damage.
        if (invulnerableTime > 10) {
            return false;
        }
        this.noActionTime = 0;
        this.lastDamageSource = source;
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
        }
        // No armor, resistance or enchantment reduction is applied here, and no
        // LivingIncomingDamageEvent is posted first, unlike the game.
        actuallyHurt(level, source, amount);
        this.invulnerableTime = 20;
        this.hurtDuration = 10;
        this.hurtTime = this.hurtDuration;
        if (isDeadOrDying()) {
            SoundEvent deathSound = getDeathSound();
            if (deathSound != null) {
                playSound(deathSound, getSoundVolume(), 1.0F);
            }
            // The death event is posted here rather than in die(), so calling die() directly posts
            // none. The game posts it from die() and tries a totem before that.
            if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
                die(source);
            }
        } else {
            SoundEvent hurtSound = getHurtSound(source);
            if (hurtSound != null) {
                playSound(hurtSound, getSoundVolume(), 1.0F);
            }
        }
        return true;
    }

    /** Applies the damage after LivingDamageEvent.Pre (which may change it): absorption, then health. */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        DamageContainer container = new DamageContainer(source, amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float damage = Math.max(0.0F, container.getNewDamage());
        float absorbed = Math.min(getAbsorptionAmount(), damage);
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        damage -= absorbed;
        if (damage > 0.0F) {
            setHealth(getHealth() - damage);
        }
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        // Only the flag and the killer's record are set, with no loot, experience or death pose as
        // in the game.
        this.dead = true;
        Entity killer = source.getEntity();
        if (killer instanceof LivingEntity living) {
            living.setLastHurtMob(this);
        }
    }

    protected void tickDeath() {
        this.deathTime++;
        if (this.deathTime >= 20 && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    public void knockback(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted, unlike NeoForge, where it may change or cancel the
        // push.
        strength *= 1.0 - (attributes.hasAttribute(Attributes.KNOCKBACK_RESISTANCE)
                ? getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) : 0.0);
        if (strength > 0.0) {
            Vec3 d = new Vec3(x, 0.0, z).normalize().scale(strength);
            Vec3 m = getDeltaMovement();
            setDeltaMovement(m.x / 2.0 - d.x, onGround() ? Math.min(0.4, m.y / 2.0 + strength) : m.y, m.z / 2.0 - d.z);
            this.needsSync = true;
        }
    }

    /** Attacks with ATTACK_DAMAGE through a mob-attack damage source. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        float damage = getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)
                ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 0.0F;
        DamageSource source = damageSources().mobAttack(this);
        boolean hurt = target.hurtServer(level, source, damage);
        if (hurt) {
            setLastHurtMob(target);
        }
        return hurt;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.tickCount;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(Entity entity) {
        if (entity instanceof LivingEntity living) {
            this.lastHurtMob = living;
        } else {
            this.lastHurtMob = null;
        }
        this.lastHurtMobTimestamp = this.tickCount;
    }

    public int getNoActionTime() {
        return noActionTime;
    }

    public float getSecondsToDisableBlocking() {
        return 0.0F;
    }

    protected boolean isImmobile() {
        return isDeadOrDying();
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        // Null means silence, while the game's default here is the generic hurt sound.
        return null;
    }

    protected SoundEvent getDeathSound() {
        // Null means silence, while the game's default here is the generic death sound.
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        Holder<?> key = effect.getEffect();
        MobEffectInstance old = activeEffects.get(key);
        // The old instance is replaced whole whenever the new amplifier is not lower, even with a
        // shorter duration. The game merges the two through MobEffectInstance.update and fires
        // MobEffectEvent.Applicable first.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) {
            return false;
        }
        activeEffects.put(key, effect);
        effectTicksLeft.put(key, effect.getDuration());
        return true;
    }

    public boolean hasEffect(Holder<?> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<?> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<?> effect) {
        effectTicksLeft.remove(effect);
        return activeEffects.remove(effect) != null;
    }

    protected void tickEffects() {
        // Effects only count down in this separate map, so their per-tick action, such as poison
        // damage, never runs and the instance's own duration is not lowered. A negative count
        // never ends.
        for (Holder<?> key : List.copyOf(effectTicksLeft.keySet())) {
            int left = effectTicksLeft.get(key);
            if (left < 0) {
                continue;
            }
            if (left <= 1) {
                removeEffect(key);
            } else {
                effectTicksLeft.put(key, left - 1);
            }
        }
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.EMPTY : stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand) {
        this.swinging = true;
        this.swingingArm = hand;
        this.swingTime = 0;
    }

    // ---- sleeping ----

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public void startSleeping(BlockPos pos) {
        if (isPassenger()) {
            stopRiding();
        }
        // No sleeping pose is set and the bed block is not marked occupied, unlike the game.
        this.sleepingPos = pos;
        setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
        setDeltaMovement(Vec3.ZERO);
    }

    public void stopSleeping() {
        this.sleepingPos = null;
    }

    public java.util.Optional<BlockPos> getSleepingPos() {
        return java.util.Optional.ofNullable(sleepingPos);
    }

    // ---- senses / movement ----

    /** True when no solid block lies on the straight line between the eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double dist = Math.sqrt(from.distanceToSqr(to));
        if (dist > 128.0) {
            return false;
        }
        // The line is sampled about four times per block against solid states, where the game
        // clips a ray against collision shapes. For example, 3.0 blocks gives 12 steps and 11
        // points between the eyes.
        int steps = (int) Math.ceil(dist * 4.0);
        BlockPos last = null;
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos p = BlockPos.containing(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t,
                    from.z + (to.z - from.z) * t);
            if (p.equals(last)) {
                continue;
            }
            last = p;
            var state = level().getBlockState(p);
            if (!state.isAir() && state.isSolid()) {
                return false;
            }
        }
        return true;
    }

    public boolean onClimbable() {
        return false;
    }

    public boolean canStandOnFluid(FluidState fluidState) {
        return false;
    }

    /** The shape a fluid offers when canStandOnFluid says yes. */
    public VoxelShape getLiquidCollisionShape() {
        return Shapes.block();
    }

    public boolean isBaby() {
        return false;
    }

    public float getScale() {
        return 1.0F;
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    protected float getJumpPower() {
        return 0.42F;
    }

    public void jumpFromGround() {
        Vec3 m = getDeltaMovement();
        setDeltaMovement(m.x, Math.max(getJumpPower(), m.y), m.z);
        this.needsSync = true;
    }

    /**
     * Moves by the input vector (xxa strafe, zza forward) at the current speed, turned by yRot,
     * with gravity (levitation lifts instead, toward 0.05 a tick per level) and friction, through move().
     */
    public void travel(Vec3 input) {
        Vec3 motion = getDeltaMovement();
        double len = input.x * input.x + input.z * input.z;
        if (len > 1.0E-7) {
            Vec3 dir = len > 1.0 ? input.normalize() : input;
            float sp = getSpeed() * (onGround() ? 1.0F : 0.2F);
            float s = net.minecraft.util.Mth.sin(getYRot() * net.minecraft.util.Mth.DEG_TO_RAD);
            float c = net.minecraft.util.Mth.cos(getYRot() * net.minecraft.util.Mth.DEG_TO_RAD);
            motion = motion.add((dir.x * c - dir.z * s) * sp, dir.y * sp, (dir.z * c + dir.x * s) * sp);
        }
        setDeltaMovement(motion);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 after = getDeltaMovement();
        // Ground friction is fixed at 0.546, the plain-block value 0.6 × 0.91, whatever the block;
        // the game uses each block's friction, lower on ice. Water and lava also get no movement
        // of their own here.
        double friction = onGround() ? 0.546 : 0.91;
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        double y = levitation != null ? after.y + (0.05 * (levitation.getAmplifier() + 1) - after.y) * 0.2 : after.y - getGravity();
        setDeltaMovement(after.x * friction, y * 0.98, after.z * friction);
    }

    /** Flying movement: the input at the given speed, no gravity, air friction. */
    protected void travelFlying(Vec3 input, float inAirSpeed, float inWaterSpeed, float inLavaSpeed) {
        float sp = isInWater() ? inWaterSpeed : inAirSpeed;
        Vec3 motion = getDeltaMovement();
        double len = input.lengthSqr();
        if (len > 1.0E-7) {
            Vec3 dir = len > 1.0 ? input.normalize() : input;
            float s = net.minecraft.util.Mth.sin(getYRot() * net.minecraft.util.Mth.DEG_TO_RAD);
            float c = net.minecraft.util.Mth.cos(getYRot() * net.minecraft.util.Mth.DEG_TO_RAD);
            motion = motion.add((dir.x * c - dir.z * s) * sp, dir.y * sp, (dir.z * c + dir.x * s) * sp);
        }
        setDeltaMovement(motion);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }

    /** One tick of living: jumping, input travel, pushing; Mob adds its AI in serverAiStep. */
    public void aiStep() {
        if (isImmobile()) {
            this.jumping = false;
            this.xxa = 0.0F;
            this.zza = 0.0F;
        } else if (!level().isClientSide()) {
            serverAiStep();
        }
        if (this.jumping && onGround()) {
            jumpFromGround();
        }
        Vec3 m = getDeltaMovement();
        if (Math.abs(m.x) < 0.003 && Math.abs(m.z) < 0.003 && Math.abs(m.y) < 0.003) {
            setDeltaMovement(0.0, 0.0, 0.0);
        }
        if (!isPassenger()) {
            travel(new Vec3(this.xxa, this.yya, this.zza));
        }
    }

    protected void serverAiStep() {
        this.noActionTime++;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        this.yBodyRotO = yBodyRot;
        this.yHeadRotO = yHeadRot;
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        tickEffects();
        aiStep();
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            this.lastHurtByMob = null;
        }
    }

    // ---- save / load ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store("Health", Codec.FLOAT, getHealth());
        output.store("AbsorptionAmount", Codec.FLOAT, getAbsorptionAmount());
        output.store("HurtTime", Codec.INT, hurtTime);
        output.store("DeathTime", Codec.INT, deathTime);
        output.store("HurtByTimestamp", Codec.INT, lastHurtByMobTimestamp);
        // Attributes are saved as an id-to-base map without modifiers, where the game saves a list
        // of entries with their modifiers. Active effects and equipment are not saved here, though
        // the game saves both.
        Map<String, Double> bases = new LinkedHashMap<>();
        for (Holder<Attribute> a : attributeKeys()) {
            Identifier id = BuiltInRegistries.ATTRIBUTE.getKey(a.value());
            if (id != null) {
                bases.put(id.toString(), getAttributeBaseValue(a));
            }
        }
        output.store("attributes", Codec.unboundedMap(Codec.STRING, Codec.DOUBLE), bases);
        if (sleepingPos != null) {
            output.store("SleepingPos", BlockPos.CODEC, sleepingPos);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        input.read("attributes", Codec.unboundedMap(Codec.STRING, Codec.DOUBLE)).ifPresent(bases -> {
            for (Holder<Attribute> a : attributeKeys()) {
                Identifier id = BuiltInRegistries.ATTRIBUTE.getKey(a.value());
                if (id != null && bases.containsKey(id.toString())) {
                    getAttribute(a).setBaseValue(bases.get(id.toString()));
                }
            }
        });
        this.absorptionAmount = input.read("AbsorptionAmount", Codec.FLOAT).orElse(0.0F);
        input.read("Health", Codec.FLOAT).ifPresent(this::setHealth);
        this.hurtTime = input.read("HurtTime", Codec.INT).orElse(0);
        this.deathTime = input.read("DeathTime", Codec.INT).orElse(0);
        this.lastHurtByMobTimestamp = input.read("HurtByTimestamp", Codec.INT).orElse(0);
        this.sleepingPos = input.read("SleepingPos", BlockPos.CODEC).orElse(null);
    }

    private List<Holder<Attribute>> attributeKeys() {
        return List.of(Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.FLYING_SPEED,
                Attributes.ATTACK_DAMAGE, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.FOLLOW_RANGE,
                Attributes.KNOCKBACK_RESISTANCE, Attributes.ATTACK_KNOCKBACK, Attributes.TEMPT_RANGE)
                .stream().filter(attributes::hasAttribute).toList();
    }
}
