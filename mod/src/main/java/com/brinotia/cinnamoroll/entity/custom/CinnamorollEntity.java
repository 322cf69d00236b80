/*
 * Runs a flying character mob that fights with snowball projectiles. Its model, projectiles,
 * health, flying speed and combat tuning come from a synced, data-driven variant that is applied
 * at spawn and again on load. Each server tick counts down the synced attack-animation ticks and
 * the anger timer, then drives the ranged combat component and the ground/flight controller.
 * Animation setup reads those synced ticks and the idle flag to choose states. Damage from an
 * outside living attacker angers this mob and every other live one within 64 blocks. All sounds
 * except hurt and death share one 60-tick throttle.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.AmbientIdleSoundGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmFlyingPathNavigation;
import com.brinotia.cinnamoroll.entity.ai.CnmFlyingShortcutGoal;
import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.GroundFlightController;
import com.brinotia.cinnamoroll.entity.ai.GroundFlyGoal;
import com.brinotia.cinnamoroll.entity.ai.IdleAnimationHost;
import com.brinotia.cinnamoroll.entity.ai.LookAtCatGoal;
import com.brinotia.cinnamoroll.entity.ai.RangedAttackGoal;
import com.brinotia.cinnamoroll.entity.ai.RangedAttackGoalHost;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatComponent;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatHost;
import com.brinotia.cinnamoroll.entity.ai.SpecialRangedAttackGoal;
import com.brinotia.cinnamoroll.entity.ai.TakeOffStrollGoal;
import com.brinotia.cinnamoroll.entity.client.CinnamorollAnimations;
import com.brinotia.cinnamoroll.entity.projectile.BigSnowballProjectile;
import com.brinotia.cinnamoroll.entity.projectile.ModProjectile;
import com.brinotia.cinnamoroll.entity.projectile.SnowballProjectile;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariant;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariants;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Implements the host interfaces so that the AI goals, the combat component and the idle-animation
 * logic can call back into this entity for its ticks, target, combat and flight objects.
 */
public class CinnamorollEntity extends CnmCharacterEntity implements RangedAttackMob, RangedCombatHost, RangedAttackGoalHost, IdleAnimationHost {

    // —— 通用动画句柄 ——
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState flyAnimationState = new AnimationState();
    /**
     * Animation setup never runs the attack and special-attack states together: the special state
     * wins.
     */
    public final AnimationState attackAnimationState = new AnimationState();
    public final AnimationState specialAttackAnimationState = new AnimationState();

    /**
     * Synced countdown that runs the normal attack animation while it is above zero. The server
     * lowers it by one per tick in cnm$serverTick.
     */
    private static final EntityDataAccessor<Integer> NORMAL_ATTACK_TICK = SynchedEntityData.defineId(CinnamorollEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> SPECIAL_ATTACK_TICK = SynchedEntityData.defineId(CinnamorollEntity.class, EntityDataSerializers.INT);
    /**
     * Kept in synced data so animation setup on either side sees the same value. It only has an
     * effect when neither attack countdown is running.
     */
    private static final EntityDataAccessor<Boolean> IDLE_FLAG = SynchedEntityData.defineId(CinnamorollEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Uses the mod's own serializer so the whole variant holder is synced. It starts as
     * FALLBACK_HOLDER until a variant is chosen.
     */
    private static final EntityDataAccessor<Holder<CinnamorollVariant>> DATA_VARIANT =
            SynchedEntityData.defineId(CinnamorollEntity.class, CnmModDataSerializers.CINNAMOROLL_VARIANT.get());

    /**
     * Used when no registered variant has been applied. Its entity stats of 50 and 0.08 match the
     * values in createAttributes, so a mob on the fallback gets the same health and speed as the
     * base attributes give.
     */
    private static final CinnamorollVariant FALLBACK_VARIANT = new CinnamorollVariant(
            new net.minecraft.world.entity.variant.ModelAndTexture<>(CinnamorollVariant.ModelType.NORMAL,
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/cinnamoroll/cinnamoroll")),
            java.util.Optional.empty(), java.util.Optional.empty(),
            java.util.Optional.empty(), java.util.Optional.empty(),
            Holder.direct((Supplier<ModProjectile>) SnowballProjectile::new), Holder.direct((Supplier<ModProjectile>) BigSnowballProjectile::new),
            new CinnamorollVariant.EntityStats(50.0f, 0.08f),
            new CinnamorollVariant.CombatStats(30, 1, 5, 1.2f, 1.5f, 4, 40, 0.01f),
            CinnamorollVariant.EyesGlowMode.NIGHT_ONLY,
            net.minecraft.world.entity.variant.SpawnPrioritySelectors.EMPTY);
    /**
     * cnm$isFallbackVariant compares by reference, so only this exact holder counts as the
     * fallback, not a registry holder with equal contents.
     */
    private static final Holder<CinnamorollVariant> FALLBACK_HOLDER = Holder.direct(FALLBACK_VARIANT);

    /**
     * Set by setAngerTarget and exposed to goals through getRecentAttacker. It is cleared when
     * angerTime runs out or the attacker dies.
     */
    private LivingEntity recentAttacker = null;
    /**
     * Counts server ticks. The 200 used on damage is 10 seconds at 20 ticks per second.
     */
    private int angerTime = 0;

    /**
     * Public so goals can reach them. TakeOffStrollGoal gets flight through a supplier.
     */
    public final RangedCombatComponent combat = new RangedCombatComponent(this);
    public final GroundFlightController flight = new GroundFlightController(this);

    public CinnamorollEntity(EntityType<? extends CinnamorollEntity> type, Level level) {
        super(type, level);
        // Vanilla flying move control with a maximum turn of 10 degrees. The true flag lets the
        // mob hover in place instead of sinking when it has no move target.
        this.moveControl = new FlyingMoveControl(this, 10, true);

        // These are defaults until cnm$applySpawnVariant runs. That method does not reset the
        // inaccuracy, special speed multiplier, animation or delay ticks, or the sounds, so those
        // values here hold for every variant.
        combat.setAttackInterval(30);
        combat.setNormalProjectileCount(1);
        combat.setSpecialProjectileCount(5);
        combat.setProjectileSpeed(1.2f);
        combat.setProjectileInaccuracy(2.0f);
        combat.setSpecialSpeedMultiplier(1.2f);
        combat.setSpecialInaccuracyMultiplier(1.5f);
        combat.setSpecialAttackThreshold(4);
        // Converts animation seconds to ticks at 20 per second and truncates. For example, a 1.5
        // second clip gives 30 ticks, and 1.26 seconds gives 25.
        combat.setNormalAttackAnimTicks((int) (CinnamorollAnimations.ATTACK.lengthInSeconds() * 20.0f));
        combat.setSpecialAttackDelayTicks(10);
        combat.setSpecialAttackAnimTicks((int) (CinnamorollAnimations.SPECIAL_ATTACK.lengthInSeconds() * 20.0f));

        combat.setNormalProjectile(new SnowballProjectile());
        combat.setSpecialProjectile(new BigSnowballProjectile());

        combat.setNormalAttackSound(SoundEvents.SNOWBALL_THROW);
        combat.setSpecialAttackSound(SoundEvents.HAPPY_GHAST_RIDING);
    }

    public Holder<CinnamorollVariant> getVariant() { return this.entityData.get(DATA_VARIANT); }
    public void setVariant(Holder<CinnamorollVariant> variant) { this.entityData.set(DATA_VARIANT, variant); }

    @Override public void setIdleFlag(boolean idle) { this.entityData.set(IDLE_FLAG, idle); }
    @Override public boolean isIdleFlag() { return this.entityData.get(IDLE_FLAG); }

    /**
     * Goes through the overridden playSound, so the attack voice is dropped when the shared
     * cooldown is active.
     */
    public void playAttackSound() {
        this.playSound(CnmSounds.CINNAMOROLL_ATTACK.get(), 1.0f, 1.0f);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        CnmFlyingPathNavigation navigationFlying = new CnmFlyingPathNavigation(this, level);
        navigationFlying.setCanOpenDoors(true);
        navigationFlying.setCanFloat(true);
        return navigationFlying;
    }

    /**
     * Lower numbers take precedence. The special attack at 0 outranks the normal ranged goal at 1,
     * and both outrank tempting. FollowCreatorGoal is added last but still sits at priority 3,
     * because order of addition does not set priority.
     */
    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new SpecialRangedAttackGoal<>(this));

        // Keep-distance and attack limits are squared. The mob tries to stay between 4 and 10
        // blocks from the target and attacks up to 15 blocks away.
        RangedAttackGoal<CinnamorollEntity> rangedGoal = new RangedAttackGoal<>(this);
        rangedGoal.setSearchRange(16.0);
        rangedGoal.setMinKeepDistSq(16.0);
        rangedGoal.setMaxKeepDistSq(100.0);
        rangedGoal.setFleeDistance(6.0);
        rangedGoal.setMaxAttackDistSq(225.0);
        rangedGoal.setMoveSpeed(2.0);
        rangedGoal.setFollowRange(16.0);
        this.goalSelector.addGoal(1, rangedGoal);

        // Lures the mob toward players holding SNOWCINNAMON at 1.5 times speed.
        this.goalSelector.addGoal(2, new TemptGoal(this, 1.5, stack -> stack.is(CnmModItems.SNOWCINNAMON), false));

        cnm$registerTownGoals();

        this.goalSelector.addGoal(4, new GroundFlyGoal(this));
        this.goalSelector.addGoal(4, new TakeOffStrollGoal(this, () -> flight, 1.2));

        this.goalSelector.addGoal(5, new CnmFlyingShortcutGoal(this));
        this.goalSelector.addGoal(5, new LookAtCatGoal(this, 6.0F, 0.03F,
                CnmSounds.CINNAMOROLL_CATCAT.get(), net.minecraft.world.entity.animal.feline.Cat.class, HelloKittyEntity.class));

        this.goalSelector.addGoal(6, new AmbientIdleSoundGoal(this, CnmSounds.CINNAMOROLL_IDLE.get(), this::isAmbientIdle));

        cnm$registerAuraGoal(new MobEffectInstance(MobEffects.SPEED, 100, 0, true, false), 16.0);

        this.goalSelector.addGoal(3, new FollowCreatorGoal<>(this,
                1.5,
                32.0F,
                3.0F,
                200, 400));
    }

    /**
     * Turns off town wandering, door opening and ground-stuck recovery for this character.
     */
    @Override public boolean cnm$townWanderEnabled() { return false; }
    @Override protected boolean cnm$canOpenDoors() { return false; }
    @Override protected boolean cnm$useGroundStuckRecover() { return false; }
    @Override public net.minecraft.world.item.DyeColor cnm$getPreferredBedColor() { return net.minecraft.world.item.DyeColor.BLUE; }

    /**
     * The voice line and the shot are independent: when the sound cooldown swallows the voice, the
     * projectile is still fired.
     */
    @Override
    public void performRangedAttack(LivingEntity target, float pullProgress) {
        this.playAttackSound();
        combat.performNormalAttack(target);
    }

    @Override public void setNormalAttackTick(int tick) { this.entityData.set(NORMAL_ATTACK_TICK, tick); }
    public int getNormalAttackTick() { return this.entityData.get(NORMAL_ATTACK_TICK); }

    @Override public void setSpecialAttackTick(int tick) { this.entityData.set(SPECIAL_ATTACK_TICK, tick); }
    public int getSpecialAttackTick() { return this.entityData.get(SPECIAL_ATTACK_TICK); }
    @Override public LivingEntity getRecentAttacker() { return recentAttacker; }
    @Override public RangedCombatComponent getCombat() { return combat; }
    @Override public GroundFlightController getFlight() { return flight; }

    /**
     * Ground mode is cleared before taking off, so the flight controller does not start the
     * lift-off already flagged as grounded.
     */
    public void startTakeoff() {
        flight.setGroundMode(false);
        flight.takeOff();
    }

    /**
     * Base attribute values. cnm$applySpawnVariant later overwrites both with the variant's entity
     * stats.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 50.0)
                .add(Attributes.FLYING_SPEED, 0.08);
    }

    /**
     * Overwrites any previous attacker and restarts the timer, so repeated hits keep anger going
     * for another full duration. It also makes the mob lift off.
     */
    public void setAngerTarget(LivingEntity target, int duration) {
        this.recentAttacker = target;
        this.angerTime = duration;
        flight.takeOff();
    }

    /**
     * Searches a box grown by 64 blocks on each side and skips itself and dead mobs. Allies only
     * get setAngerTarget, which does not alert further, so the alert never cascades past one hop.
     */
    private void alertNearbyAllies(LivingEntity attacker) {
        List<CinnamorollEntity> allies = level().getEntitiesOfClass(CinnamorollEntity.class, this.getBoundingBox().inflate(64.0), e -> e != this && e.isAlive());
        for (CinnamorollEntity ally : allies) {
            ally.setAngerTarget(attacker, 200);
        }
    }

    private void clearAnger() {
        this.recentAttacker = null;
        this.angerTime = 0;
    }

    /**
     * Attack states can play alongside flying or walking. Special outranks normal, and idle plays
     * only while both countdowns are zero and the idle flag is set. For example, if the mob is
     * moving with ground distance 3.0, only fly runs. At distance 1.0 and moving, only walk runs.
     */
    @Override
    protected void cnm$setupAnimationStates() {
        boolean isNormalAttacking = this.getNormalAttackTick() > 0;
        boolean isSpecialAttacking = this.getSpecialAttackTick() > 0;
        boolean nearGround = flight.getGroundDistance() <= 1.2;
        boolean hasMove = cnm$tickMoveAnimHold();
        boolean isFlying = !nearGround && hasMove;
        boolean isWalking = nearGround && hasMove;

        this.flyAnimationState.animateWhen(isFlying, this.tickCount);
        this.walkAnimationState.animateWhen(!isFlying && isWalking, this.tickCount);
        this.specialAttackAnimationState.animateWhen(isSpecialAttacking, this.tickCount);
        this.attackAnimationState.animateWhen(!isSpecialAttacking && isNormalAttacking, this.tickCount);
        this.idleAnimationState.animateWhen(!isSpecialAttacking && !isNormalAttacking && this.isIdleFlag(), this.tickCount);
    }

    /**
     * The countdowns and anger run first so the combat and flight logic below see this tick's
     * values. With angerTime at 1, it reaches 0 here and the attacker is cleared in the same tick.
     */
    @Override
    protected void cnm$serverTick() {
        int normalTick = this.getNormalAttackTick();
        if (normalTick > 0) this.setNormalAttackTick(normalTick - 1);

        int specialTick = this.getSpecialAttackTick();
        if (specialTick > 0) this.setSpecialAttackTick(specialTick - 1);

        if (angerTime > 0) {
            angerTime--;
            if (angerTime <= 0) clearAnger();
        }

        // A dead attacker ends anger at once, even with time left on the timer.
        if (recentAttacker != null && !recentAttacker.isAlive()) clearAnger();

        combat.tickCooldown();
        flight.tick();
        flight.tickGoals(this.goalSelector);
        combat.tickSpecialAttack();
    }

    /**
     * Stricter than isAmbientIdle: a live attack target blocks idle at any distance. Only
     * horizontal speed above 0.05 blocks per tick counts as movement.
     */
    public boolean isIdleState() {
        if (recentAttacker != null && recentAttacker.isAlive()) return false;
        if (combat.getAttackTarget() != null && combat.getAttackTarget().isAlive()) return false;
        if (angerTime > 0) return false;
        if (getHappyTick() > 0) return false;
        // Only horizontal movement counts; vertical drift does not break idle.
        if (this.getDeltaMovement().horizontalDistance() > 0.05) return false;
        return true;
    }

    /**
     * Ambient idle sound condition: silent while a live target is within 32 blocks,
     * while angry or happy, or while moving horizontally.
     */
    @Override
    public boolean isAmbientIdle() {
        LivingEntity t = combat.getAttackTarget();
        // Compares squared distances against 1024 (32 squared). A live target 40 blocks away no
        // longer keeps the mob silent.
        if (t != null && t.isAlive() && !t.isRemoved() && distanceToSqr(t) <= 32.0 * 32.0) return false;
        if (recentAttacker != null && recentAttacker.isAlive()) return false;
        if (angerTime > 0) return false;
        if (getHappyTick() > 0) return false;
        if (this.getDeltaMovement().horizontalDistance() > 0.05) return false;
        return true;
    }

    @Override
    public void travel(net.minecraft.world.phys.Vec3 input) {
        // Scales the flying speed attribute by 5/3. For example, 0.08 gives about 0.133, and that
        // same speed is passed for all three movement arguments.
        float speed = (float) this.getAttributeValue(Attributes.FLYING_SPEED) * 5.0f / 3.0f;
        super.travelFlying(input, speed, speed, speed);
    }

    /**
     * A flyer takes no fall damage and never treats blocks as climbable.
     */
    @Override protected void checkFallDamage(double y, boolean onGround, net.minecraft.world.level.block.state.BlockState state, BlockPos pos) {}
    @Override public boolean onClimbable() { return false; }

    /**
     * Hits from another mob of this class are dropped before any health is lost. Other damage
     * applies first; anger follows only outside Peaceful difficulty, for non-creative attackers
     * that are not character entities and not the recorded creator. With no creator UUID, nobody
     * is exempt.
     */
    @Override
    protected void actuallyHurt(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        if (source.getEntity() instanceof CinnamorollEntity) return;
        super.actuallyHurt(level, source, amount);
        if (this.level().getDifficulty() == Difficulty.PEACEFUL) return;
        if (source.getEntity() instanceof net.minecraft.world.entity.player.Player player && player.getAbilities().instabuild) return;

        if (source.getEntity() instanceof LivingEntity attacker && !(attacker instanceof CnmCharacterEntity)) {
            if (this.getCreatorUUID() != null && attacker.getUUID().equals(this.getCreatorUUID())) return;

            this.setAngerTarget(attacker, 200);
            this.alertNearbyAllies(attacker);
        }
    }

    /**
     * Every synced key must have its default defined here. The variant key starts as the fallback
     * holder.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(NORMAL_ATTACK_TICK, 0);
        builder.define(SPECIAL_ATTACK_TICK, 0);
        builder.define(IDLE_FLAG, false);
        builder.define(DATA_VARIANT, FALLBACK_HOLDER);
    }

    // —— Sound cooldown ——
    private long lastSoundGameTime = -SOUND_COOLDOWN_TICKS;
    private static final int SOUND_COOLDOWN_TICKS = 60; // 3 seconds at 20 TPS

    /**
     * One timestamp is shared by every sound. For example, an ambient sound at tick 100 blocks an
     * attack sound at 130 (30 < 60) but not at 160. Hurt and death sounds skip the check and also
     * reset the timestamp.
     */
    @Override
    public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
        // Hurt and death sounds always play
        boolean isCritical = (sound == CnmSounds.CINNAMOROLL_HURT.get() || sound == CnmSounds.CINNAMOROLL_DEATH.get());

        long now = this.level().getGameTime();

        // Apply 3-second cooldown if it's not a critical event
        if (!isCritical && (now - lastSoundGameTime < SOUND_COOLDOWN_TICKS)) {
            return;
        }

        lastSoundGameTime = now;
        super.playSound(sound, volume, pitch);
    }

    @Override protected net.minecraft.sounds.SoundEvent getAmbientSound() { return CnmSounds.CINNAMOROLL_AMBIENT.get(); }

    @Override
    public void addAdditionalSaveData(ValueOutput output) { super.addAdditionalSaveData(output); VariantUtils.writeVariant(output, getVariant()); }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // cnm$applySpawnVariant resets health to the new maximum, so the health loaded by super is
        // captured first and restored afterwards. If no variant was saved, nothing is reapplied.
        VariantUtils.readVariant(input, CinnamorollVariants.REGISTRY_KEY).ifPresent(v -> {
            // Reapply the variant's stats while keeping the saved health.
            float savedHealth = getHealth();
            cnm$applySpawnVariant(v);
            setHealth(savedHealth);
        });
    }

    /**
     * A variant is picked only on the server after vanilla spawn setup. If the selection finds
     * nothing, the fallback variant and constructor defaults stay in place.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnData);
        if (!level().isClientSide()) {
            VariantUtils.selectVariantToSpawn(net.minecraft.world.entity.variant.SpawnContext.create(level, blockPosition()), CinnamorollVariants.REGISTRY_KEY).ifPresent(this::cnm$applySpawnVariant);
        }
        return data;
    }

    /**
     * Same variant pick as in finalizeSpawn, for spawns that go through the character base class
     * hook.
     */
    @Override
    protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
        VariantUtils.selectVariantToSpawn(net.minecraft.world.entity.variant.SpawnContext.create(level, blockPosition()), CinnamorollVariants.REGISTRY_KEY).ifPresent(this::cnm$applySpawnVariant);
    }

    // ── CnmCharacterEntity population hooks ──────────────────────────────────

    @Override public String cnm$getDialogueTree()  { return "cinnamoroll"; }

    @Override public String cnm$getFirstMeetTree() { return "cinnamoroll_first_meet"; }

    @Override protected boolean cnm$isFallbackVariant() { return getVariant() == FALLBACK_HOLDER; }

    /**
     * The cast is unchecked. A holder of another type only fails, with a ClassCastException, when
     * its value is read as a CinnamorollVariant. The projectile suppliers are called here, so each
     * application gets new projectile instances. Health is set to the new maximum.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void cnm$applySpawnVariant(Holder<?> variant) {
        Holder<CinnamorollVariant> v = (Holder<CinnamorollVariant>) variant;
        setVariant(v);
        CinnamorollVariant data = v.value();
        // Projectiles
        combat.setNormalProjectile(data.normalProjectile().value().get());
        combat.setSpecialProjectile(data.specialProjectile().value().get());
        // Entity stats
        CinnamorollVariant.EntityStats es = data.entityStats();
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(es.maxHealth());
        setHealth(es.maxHealth());
        getAttribute(Attributes.FLYING_SPEED).setBaseValue(es.flySpeed());
        // Combat stats
        CinnamorollVariant.CombatStats cs = data.combatStats();
        combat.setAttackInterval(cs.attackInterval());
        combat.setNormalProjectileCount(cs.normalProjectileCount());
        combat.setSpecialProjectileCount(cs.specialProjectileCount());
        combat.setProjectileSpeed(cs.projectileSpeed());
        combat.setSpecialInaccuracyMultiplier(cs.specialInaccuracyMultiplier());
        combat.setSpecialAttackThreshold(cs.specialAttackThreshold());
        // Fills the auto-heal fields kept by the base class, so healing cadence also follows the
        // variant.
        this.autoHealInterval = cs.autoHealInterval();
        this.autoHealRatio = cs.autoHealRatio();
    }

    @Override protected net.minecraft.sounds.SoundEvent cnm$getAmbientSoundEvent() { return CnmSounds.CINNAMOROLL_AMBIENT.get(); }

    @Override protected net.minecraft.sounds.SoundEvent cnm$getHurtSoundEvent()    { return CnmSounds.CINNAMOROLL_HURT.get(); }

    @Override protected net.minecraft.sounds.SoundEvent cnm$getDeathSoundEvent()   { return CnmSounds.CINNAMOROLL_DEATH.get(); }

    @Override protected int cnm$getAmbientSoundIntervalValue() { return 300; }

    /**
     * Only cake and cookies heal. In cnm$getHealAmount, anything that is not a cookie is therefore
     * a cake and restores 4.0.
     */
    @Override
    protected boolean cnm$isHealingFood(ItemStack stack) {
        return stack.is(Items.CAKE) || stack.is(Items.COOKIE);
    }

    @Override
    protected float cnm$getHealAmount(ItemStack stack) {
        // favorite food (Items.COOKIE) restores 2.0 hp; other foods restore 4.0 hp (2 hearts)
        return stack.is(Items.COOKIE) ? 2.0f : 4.0f;
    }

    @Override protected boolean cnm$isFavoriteFood(ItemStack stack) { return stack.is(Items.COOKIE); }

    @Override protected net.minecraft.sounds.SoundEvent cnm$getHappySoundEvent() { return CnmSounds.CINNAMOROLL_HAPPY.get(); }
    /**
     * 60 ticks is 3 seconds. During that time both isIdleState and isAmbientIdle return false.
     */
    @Override protected int cnm$getHappyTicks() { return 60; }

    @Override protected boolean cnm$retaliationImmunityEnabled() { return true; }

    @Override
    protected InteractionResult cnm$handleExtraInteract(Player player, InteractionHand hand, ItemStack stack) {
        // Handles only a sneaking player with an empty main hand. The dialogue is sent on the
        // server alone, yet SUCCESS is returned on both sides.
        if (player.isShiftKeyDown() && stack.isEmpty() && hand == InteractionHand.MAIN_HAND) {
            if (player instanceof ServerPlayer serverPlayer) {
                markDialogueOpened(serverPlayer.getUUID());
                // A player with progress 0 gets the first-meet tree and is raised to 1, so every
                // later sneak-click opens the normal tree.
                if (this.getProgress(serverPlayer.getUUID()) == 0) {
                    this.addProgress(serverPlayer.getUUID(), 1);
                    CnmNetworking.sendOpenDialogue(serverPlayer, this, "cinnamoroll_first_meet");
                } else {
                    CnmNetworking.sendOpenDialogue(serverPlayer, this, "cinnamoroll");
                }
            }
            return InteractionResult.SUCCESS;
        }
        // In every other case it returns null and leaves the interaction result to the caller.
        return null;
    }
}
