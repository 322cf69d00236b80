package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.CnmBoss;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.registry.CnmParticles;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.ConversionParams;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * 格琳伍德夫人 (Miss Greenwood) — the boss form of the Greenwood granny.
 * She fights in two stances, CRAWL and STAND, each with its own move cycle
 * and animation set; the stance follows her health. When combat ends she
 * walks back to her bed (if known) and converts back into the disguise.
 */
public class MissGreenwoodEntity extends Monster implements CnmBoss {
    private static final double BASE_MAX_HEALTH = 300.0;
    private static final double BASE_ARMOR = 10.0;
    private static final double BASE_ARMOR_TOUGHNESS = 8.0;
    private static final double BASE_ATTACK_DAMAGE = 7.0;
    private static final double BASE_MOVEMENT_SPEED = 0.3;
    private static final double BASE_FOLLOW_RANGE = 48.0;
    private static final double BASE_KNOCKBACK_RESISTANCE = 0.4;
    private static final int XP_REWARD = 60;

    // Speed multipliers (stance and low-health surge stack)
    private static final float CRAWL_SPEED_MULTIPLIER = 1.4f;
    private static final float LOW_HEALTH_SPEED_MULTIPLIER = 1.15f;
    private static final float LOW_HEALTH_FRACTION = 1f / 3f;
    // Stance — synced data ids
    public static final int STANCE_CRAWL = 0;
    public static final int STANCE_STAND = 1;
    private static final int STANCE_SWITCH_TICKS = 10;

    // Stand up at or below half health, crawl again above 60% (the gap
    // keeps her from flipping every tick around the threshold)
    private static final float STAND_HEALTH_FRACTION = 0.5f;
    private static final float CRAWL_HEALTH_FRACTION = 0.6f;

    // Stealth: in CRAWL stance she is stealthed unless she is attacking
    // within this distance of her target.
    private static final float STEALTH_BREAK_DISTANCE = 4f;

    // Combat ranges
    private static final float CRAWLCRASH_RANGE = 2.6f;
    private static final float JUMP_MAX_DISTANCE = 10f;
    private static final float JUMP_MIN_DISTANCE = 5f;
    private static final float JUMP_HIT_RADIUS = 2.2f;
    private static final double POUNCE_CONTACT_REACH = 1.0;
    private static final double POUNCE_CONTACT_VERTICAL = 0.4;
    private static final int JUMP_WINDUP_TICKS = 20;
    private static final int JUMP_FLY_TICKS = 10;
    private static final float JUMP_APEX_BLOCKS = 1.6f;
    private static final float CRASH4_RANGE = 3.0f;
    private static final float CATCH_RANGE = 3.0f;

    // Roar (damage, knockback, blindness and slowness in a forward cone)
    private static final double ROAR_RADIUS = 16.0;
    /**
     * A dot ≥ 0.5 means within 60° either side of her facing, a 120° cone in all.
     */
    private static final double ROAR_FORWARD_DOT = 0.5; // ~60 degree cone
    private static final double ROAR_KNOCKBACK = 1.2;
    // Boom particles spawned along a fan of rays in front of her
    private static final float[] ROAR_BOOM_RAY_DEGREES = { 0f, 20f, -20f, 40f, -40f };
    private static final double ROAR_BOOM_STEP = 2.0;  // block spacing per ray particle
    private static final double ROAR_BOOM_START = 1.0; // first ray particle distance
    private static final int ROAR_BLIND_TICKS = 60;
    private static final int ROAR_SLOW_TICKS = 100;
    private static final int ROAR_SLOWNESS_AMPLIFIER = 0;

    private static final float ROAR_BOOM_VOLUME = 3.0f;
    private static final float ROAR_BOOM_PITCH = 1.0f;

    // Side step after a crawl attack that missed
    private static final double SIDE_STEP_MIN = 1.5;
    private static final double SIDE_STEP_MAX = 2.5;
    private static final int SIDE_STEP_TICKS = 6;

    // Crawl disengage hop after a crawl attack that landed
    private static final double DISENGAGE_DISTANCE = 6.0;
    private static final int DISENGAGE_TICKS = 12;
    private static final float DISENGAGE_APEX_BLOCKS = 0.5f;

    // Short hop away when the target is too close in crawl stance
    private static final double BACKOFF_DISTANCE = 2.5;
    private static final int BACKOFF_TICKS = 8;

    // Wooden blocks she smashes by walking into them
    private static final int WOOD_BREAK_MAX_PER_TICK = 6;
    private static final double WOOD_BREAK_INFLATE = 0.55;

    // Behind maneuver: while stealthed in crawl stance she slips to the
    // target's back, by pathing or, failing that, by teleporting.
    private static final double BEHIND_TRIGGER_DISTANCE = 12.0;
    private static final double BEHIND_DISTANCE = 5.0;
    // Behind spots lie in a rear fan of +-60 degrees around the target's back.
    private static final double BEHIND_FAN_MIN_RADIUS = 4.0;
    private static final double BEHIND_FAN_MAX_RADIUS = 6.0;
    private static final double BEHIND_FAN_HALF_ANGLE = 60.0;
    private static final double BEHIND_FAN_MIN_LANDING_RADIUS = 2.0;
    private static final double BEHIND_FAN_MAX_LANDING_RADIUS = 7.0;
    /**
     * A dot of −0.4 means within about 66° of straight behind the target. Rolled spots at ±60°
     * always fall inside this.
     */
    private static final double BEHIND_MAX_DOT = -0.4;
    private static final double BEHIND_ARRIVE_DISTANCE = 6.0;
    private static final double REAR_POUNCE_CHANCE = 0.8;
    private static final double REAR_ROAM_RADIUS = 6.0;
    private static final int REAR_ROAM_MAX_TICKS = 60;
    private static final int BEHIND_REPATH_INTERVAL = 10;
    private static final int BEHIND_PATH_GIVE_UP_TICKS = 20;
    private static final int BEHIND_TIMEOUT_TICKS = 60;
    private static final int BEHIND_TELEPORT_COOLDOWN = 200;

    private static final double HIT_BLINK_MAX_DISTANCE = 16.0;

    // Catch / eat / throw timing (anim ticks)
    private static final int CATCH_ATTACH_TICK = 13;     // hand reaches the victim: grab them
    private static final int EXEC_RELEASE_TICK = 20;     // hand opens: let go
    private static final int CATCH_WINDOW_TICKS = 60;    // time to escape before she eats
    private static final int ESCAPE_HITS_REQUIRED = 6;
    private static final int THROW_STUN_TICKS = 100;
    // While holding a victim she takes half damage
    private static final float CATCH_INCOMING_MULTIPLIER = 0.5f;
    // While stunned she takes 150% damage
    private static final float STUN_INCOMING_MULTIPLIER = 1.5f;
    // Each eat bite adds this fraction of the victim's max health to the
    // damage; whatever the victim actually loses heals her.
    private static final float EAT_TRUE_DAMAGE_HEALTH_FRACTION = 0.12f;

    // The catch only targets prey at or below this health fraction.
    private static final float CATCH_TARGET_HEALTH_FRACTION = 0.5f;

    // When her own health crosses one of these fractions, the next move
    // she picks in STAND stance is a forced catch.
    private static final float[] CATCH_CHECKPOINT_FRACTIONS = {0.30f, 0.10f};
    private static final int CATCH_REUSE_COOLDOWN_TICKS = 200;
    private static final double CATCH_PREY_SEARCH_RADIUS = 16.0;

    // Ticks without a target before she heads home
    private static final int COMBAT_COOLDOWN_TICKS = 200;

    private static final int BED_RETURN_REPATH_INTERVAL = 10;
    private static final double BED_RETURN_ARRIVE_DISTANCE = 3.0;
    private static final int BED_RETURN_TIMEOUT_TICKS = 300;
    private static final int BED_APPROACH_RADIUS = 4;
    private static final int[] BED_APPROACH_DY = { 0, -1, 1 };

    /**
     * Two extra ticks on every state, so the last hit frames fire before the state clears.
     */
    private static final int HIT_SETTLE_BUFFER_TICKS = 2;
    /**
     * 12 ticks between the end of an attack or execution and the next move.
     */
    private static final int MOVE_COOLDOWN_TICKS = 12;

    /** Custom damage types, defined in the mod's data. */
    private static final ResourceKey<DamageType> GREENWOOD_CLAW = ResourceKey.create(Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood_claw"));
    private static final ResourceKey<DamageType> GREENWOOD_SWALLOW = ResourceKey.create(Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "greenwood_swallow"));

    // ── State ids (synced int) ──
    public static final int STATE_NONE = 0;
    public static final int STATE_STANDUP = 1;
    public static final int STATE_CRAWLDOWN = 2;
    public static final int STATE_CRAWLCRASH = 3;
    public static final int STATE_JUMPATTACK = 4;
    public static final int STATE_CRASH4 = 5;
    public static final int STATE_ROAR = 6;
    public static final int STATE_CATCH = 7;
    public static final int STATE_THROW = 8;
    public static final int STATE_EAT = 9;
    public static final int STATE_SPIT = 10;

    /**
     * All per-state tables are indexed by state id, so this must exceed the highest one.
     */
    private static final int STATE_COUNT = 11;

    // ── Per-state data tables ──
    // Animation length in ticks per state
    private static final int[] ANIM_TICKS = new int[STATE_COUNT];
    private static final int[][] HIT_FRAMES = new int[STATE_COUNT][];
    // damage = attack damage * segment multiplier, fixed when the move starts
    private static final float[] SEGMENT_MULTIPLIER = new float[STATE_COUNT];

    // ── Move ids (entries of the move cycles; not synced) ──
    private static final int MOVE_NONE = 0;
    private static final int MOVE_CRAWLCRASH = 1;
    private static final int MOVE_JUMPATTACK = 2;
    private static final int MOVE_CRASH4 = 3;
    private static final int MOVE_ROAR = 4;
    private static final int MOVE_CATCH = 5;

    // Move cycles per stance, walked by a cursor; moves whose gate fails are skipped.
    private static final int[] CRAWL_MOVES = { MOVE_JUMPATTACK, MOVE_CRAWLCRASH };
    /**
     * Crash4 twice, then roar, then catch; a failed gate skips that entry.
     */
    private static final int[] STAND_MOVES = { MOVE_CRASH4, MOVE_CRASH4, MOVE_ROAR, MOVE_CATCH };

    // ── Execution phases ──
    private static final int EXEC_NONE = 0;
    private static final int EXEC_CATCH = 1;   // hand reaching: grab on CATCH_ATTACH_TICK
    private static final int EXEC_WINDOW = 2;  // holding the victim: escape or eat
    private static final int EXEC_THROW = 3;   // throw playing: release victim
    private static final int EXEC_EAT = 4;     // eat playing: true-damage bites
    private static final int EXEC_SPIT = 5;    // spit playing: release, then back to normal
    private static final int EXEC_STUN = 6;    // stunned after a throw

    // ── Synced data ──
    private static final EntityDataAccessor<Integer> DATA_STATE = SynchedEntityData
            .defineId(MissGreenwoodEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STATE_TICKS = SynchedEntityData
            .defineId(MissGreenwoodEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STANCE = SynchedEntityData
            .defineId(MissGreenwoodEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_STEALTH = SynchedEntityData
            .defineId(MissGreenwoodEntity.class, EntityDataSerializers.BOOLEAN);

    // ── Animation states (client only) ──
    public final AnimationState standupAnimationState = new AnimationState();
    public final AnimationState crawldownAnimationState = new AnimationState();
    public final AnimationState crawlcrashAnimationState = new AnimationState();
    public final AnimationState jumpattackAnimationState = new AnimationState();
    public final AnimationState crash4AnimationState = new AnimationState();
    public final AnimationState roarAnimationState = new AnimationState();
    public final AnimationState catchAnimationState = new AnimationState();
    public final AnimationState throwAnimationState = new AnimationState();
    public final AnimationState eatAnimationState = new AnimationState();
    // Locomotion, one walk/idle pair per stance
    public final AnimationState crawlWalkAnimationState = new AnimationState();
    public final AnimationState crawlIdleAnimationState = new AnimationState();
    public final AnimationState standWalkAnimationState = new AnimationState();
    public final AnimationState standIdleAnimationState = new AnimationState();

    private int lastClientState = STATE_NONE;
    // keeps the walk animation running a few ticks after movement stops
    private int moveAnimHold = 0;

    // ── Server combat state ──
    /** Index into the current move's HIT_FRAMES table; -1 = none pending. */
    private int currentHitIndex = -1;
    private float currentSegmentDamage = 0f;
    /** Whether a claw hit landed during the current move (picks disengage over side-step). */
    private boolean clawHitLanded = false;
    private int moveCursor = 0;
    private int moveCooldownTicks = 0;

    /**
     * Starts full so a fresh spawn waits 200 ticks before heading home.
     */
    private int combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
    /** Set once the conversion back to the disguise has started. */
    private boolean returningToDisguise = false;
    /** The bed she was drawn out of; saved with the entity. */
    private BlockPos grannyBedPos;
    /** Walking back to grannyBedPos after combat ended. */
    private boolean returningToBed = false;
    private int bedReturnTicks = 0;

    /** Next move, picked before she closes to its range. */
    private int selectedMove = MOVE_NONE;
    private int selectedMoveIndex = 0;
    private boolean selectedMoveKeepsCursor = false;

    private int catchCheckpoint = 0;
    /** Armed at a health checkpoint; consumed by the next catch. */
    private boolean catchObligation = false;
    private int catchReuseCooldownTicks = 0;
    private boolean catchOpportunityArmed = true;
    private LivingEntity catchArmedTarget;

    // ── Execution chain state ──
    private int execPhase = EXEC_NONE;
    private int execTicks = 0;
    private int escapeHits = 0;
    private boolean catchAttachPending = false;
    private boolean execReleasePending = false;
    private LivingEntity executionVictim;

    /** >0: ticks left in the pounce wind-up before launch. */
    private int dashLaunchDelay = 0;
    /** >0: a manual arc is carrying her. */
    private int manualMoveTicks = 0;
    private double manualMoveX = 0;
    private double manualMoveY = 0;
    private double manualMoveZ = 0;
    private double manualMoveGravity = 0;

    /** Entity ids already hit during the current pounce flight. */
    private final java.util.Set<Integer> pounceContactHits = new java.util.HashSet<>();

    // The behind-maneuver state (see BEHIND_* constants)
    private boolean behindPending = false;
    private LivingEntity behindTarget;
    /** Horizontal unit vector from the target towards the behind spot. */
    private double behindDirX = 0;
    private double behindDirZ = 0;
    private double behindRadius = 0;
    /** Set by most teleports behind the target: the next move is a forced pounce. */
    private boolean rearPounceArmed = false;
    /** Set by the other teleports: a short roam behind the target before engaging. */
    private boolean rearRoamArmed = false;
    /** Game time before which the behind teleport is on cooldown (hit blinks ignore it). */
    private long nextBehindTeleportTick = 0;

    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Mth.createInsecureUUID(random), getDisplayName(),
            BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);

    /** Per-state animation lengths, hit frames and damage multipliers. */
    static {
        ANIM_TICKS[STATE_STANDUP] = 10;
        ANIM_TICKS[STATE_CRAWLDOWN] = 10;
        ANIM_TICKS[STATE_CRAWLCRASH] = 39;
        ANIM_TICKS[STATE_JUMPATTACK] = 39;
        ANIM_TICKS[STATE_CRASH4] = 40;
        ANIM_TICKS[STATE_ROAR] = 52;
        ANIM_TICKS[STATE_CATCH] = 20;
        ANIM_TICKS[STATE_THROW] = 33;
        ANIM_TICKS[STATE_EAT] = 62;
        ANIM_TICKS[STATE_SPIT] = 33;

        // hit frames (elapsed ticks into the state)
        HIT_FRAMES[STATE_CRAWLCRASH] = new int[] { 25 };
        // The pounce launches near elapsed 20, after the 20-tick wind-up. The 10-tick flight then
        // lands about when frame 30 fires. Frame 40 is a second slam, and it only fits because the
        // last frame may reach ANIM_TICKS + 1.
        HIT_FRAMES[STATE_JUMPATTACK] = new int[] { 30, 40 };
        HIT_FRAMES[STATE_CRASH4] = new int[] { 10, 20, 30, 40 };
        HIT_FRAMES[STATE_ROAR] = new int[] { 25 };
        HIT_FRAMES[STATE_EAT] = new int[] { 30, 40, 50, 60 }; // true-damage bites

        // segment multipliers (× attack damage)
        SEGMENT_MULTIPLIER[STATE_CRAWLCRASH] = 1.0f;
        SEGMENT_MULTIPLIER[STATE_JUMPATTACK] = 1.0f;
        SEGMENT_MULTIPLIER[STATE_CRASH4] = 0.6f;
        SEGMENT_MULTIPLIER[STATE_ROAR] = 0.7f; // carries the blind/slow effects too
        SEGMENT_MULTIPLIER[STATE_EAT] = 1.5f;
    }

    public MissGreenwoodEntity(EntityType<? extends MissGreenwoodEntity> type, Level level) {
        super(type, level);
        this.xpReward = XP_REWARD;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, BASE_MAX_HEALTH)
                .add(Attributes.ARMOR, BASE_ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS, BASE_ARMOR_TOUGHNESS)
                .add(Attributes.ATTACK_DAMAGE, BASE_ATTACK_DAMAGE)
                .add(Attributes.MOVEMENT_SPEED, BASE_MOVEMENT_SPEED)
                .add(Attributes.FOLLOW_RANGE, BASE_FOLLOW_RANGE)
                .add(Attributes.KNOCKBACK_RESISTANCE, BASE_KNOCKBACK_RESISTANCE);
    }

    // ── Save data ──

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The bed is stored only when known.
        output.storeNullable("GrannyBed", BlockPos.CODEC, this.grannyBedPos);
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing bed reads as null, and she then converts in place. Stance, checkpoints and
        // execution state are not saved here.
        this.grannyBedPos = input.read("GrannyBed", BlockPos.CODEC).orElse(null);
        // the walk home is not saved; it restarts when the combat cooldown runs out again
        this.returningToBed = false;
        this.bedReturnTicks = 0;
    }

    /** Records the bed she was drawn out of. */
    void cnm$setGrannyBedPos(BlockPos bedPos) {
        this.grannyBedPos = bedPos;
    }

    // ── Goals ──

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new GreenwoodCombatGoal());
        // She strolls only when idle, without a target and not on the way home.
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0D) {
            @Override
            public boolean canUse() {
                return !MissGreenwoodEntity.this.isBusyState()
                        && MissGreenwoodEntity.this.execPhase == EXEC_NONE
                        && MissGreenwoodEntity.this.getTarget() == null // no wandering while she has a target
                        && !MissGreenwoodEntity.this.returningToBed // no wandering on the way home
                        && super.canUse();
            }
        });
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 10.0f));

        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Interval 0 checks for a target at every evaluation.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 0,
                true, false, (target, level) -> isAttackableTarget(target)));
        // other bosses and wardens are picked up as targets too
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 20,
                true, false, (target, level) -> target instanceof CnmBoss
                        || target instanceof Warden));
    }

    /** Targets she picks on her own: players, iron golems and cnm characters. */
    public boolean isAttackableTarget(LivingEntity target) {
        if (target == this || !target.isAlive() || target.isRemoved() || target.isSpectator()) {
            return false;
        }
        if (target instanceof Player player) {
            // Creative-mode players and any player on peaceful are never picked.
            return !player.getAbilities().instabuild && this.level().getDifficulty() != Difficulty.PEACEFUL;
        }
        // Iron golems are targets even on peaceful.
        if (target instanceof IronGolem) {
            return true;
        }
        if (target instanceof CnmCharacterEntity) {
            return this.level().getDifficulty() != Difficulty.PEACEFUL;
        }
        return false;
    }

    /** Whether an existing target is still worth fighting; unlike the gate
     *  above, this accepts any other living entity she already targets. */
    private boolean isValidCombatTarget(LivingEntity target) {
        if (target == null || target == this || !target.isAlive() || target.isRemoved()
                || target.isSpectator()) {
            return false;
        }
        if (target instanceof Player player) {
            return !player.getAbilities().instabuild && this.level().getDifficulty() != Difficulty.PEACEFUL;
        }
        if (target instanceof CnmCharacterEntity) {
            return this.level().getDifficulty() != Difficulty.PEACEFUL;
        }
        // Unlike isAttackableTarget, any other living entity she already targets stays valid, such
        // as a boss or warden picked up by the third target goal.
        return true;
    }

    /** Prey she can catch and eat. */
    private static boolean isExecutablePrey(LivingEntity target) {
        return target instanceof Player || target instanceof CnmCharacterEntity;
    }

    /** Entities her attacks may damage: normal targets plus her current target. */
    private boolean isHittableTarget(LivingEntity target) {
        // Her current target can always be hit, so a boss or warden target takes damage while
        // bystanders of those types do not.
        return target != null && (isAttackableTarget(target) || target == this.getTarget());
    }

    // ── Spawning ──

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        if (!this.level().isClientSide()) {
            this.setPersistenceRequired();
            this.combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
            // Applies the crawl speed at spawn; the synced default only sets the stance id.
            this.setStance(STANCE_CRAWL);
        }
        return data;
    }

    /** She never spawns naturally. */
    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason spawnReason) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    // ── Synced data + fight state ──

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STATE, STATE_NONE);
        builder.define(DATA_STATE_TICKS, 0);
        builder.define(DATA_STANCE, STANCE_CRAWL);
        builder.define(DATA_STEALTH, false);
    }

    public void setAttackState(int state, int ticks) {
        this.entityData.set(DATA_STATE, state);
        this.entityData.set(DATA_STATE_TICKS, ticks);
    }

    public int getAttackState() {
        return this.entityData.get(DATA_STATE);
    }

    public int getStance() {
        return this.entityData.get(DATA_STANCE);
    }

    /** Synced so the client knows when she is stealthed. */
    public boolean isStealthed() {
        return this.entityData.get(DATA_STEALTH);
    }

    public boolean isBusyState() {
        // Both parts are needed: a running timer with a real state.
        return this.entityData.get(DATA_STATE_TICKS) > 0
                && this.entityData.get(DATA_STATE) != STATE_NONE;
    }

    private void setStance(int stance) {
        this.entityData.set(DATA_STANCE, stance);
        // Speed depends on stance, so it is reapplied on every stance change.
        applyMovementSpeed();
    }

    /** Speed = base × stance multiplier × low-health surge; only written when it changes. */
    private void applyMovementSpeed() {
        AttributeInstance speed = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) {
            return;
        }
        // Speed examples: crawl 0.3 × 1.4 = 0.42, crawl at or below a third of health 0.483, stand
        // 0.3, stand at low health 0.345.
        double multiplier = this.getStance() == STANCE_CRAWL ? CRAWL_SPEED_MULTIPLIER : 1.0D;
        if (this.isLowHealth()) {
            multiplier *= LOW_HEALTH_SPEED_MULTIPLIER;
        }
        double target = BASE_MOVEMENT_SPEED * multiplier;
        // The value is written only when it differs, so the per-step call below leaves an
        // unchanged value alone.
        if (Math.abs(speed.getBaseValue() - target) > 1.0E-6) {
            speed.setBaseValue(target);
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The multiplier is applied before the armor and damage calculations. A 10-damage hit
        // becomes 5 while she holds a victim and 15 while she is stunned.
        float multiplier = this.incomingDamageMultiplier();
        if (multiplier != 1.0f) {
            amount *= multiplier;
        }
        boolean attacked = super.hurtServer(level, source, amount);
        if (attacked) {
            // being hit cancels the walk home and restarts the combat clock
            if (this.returningToBed) {
                this.returningToBed = false;
                this.bedReturnTicks = 0;
            }
            // Any landed hit restarts the 200-tick combat clock, even when she has no target.
            this.combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
            // Only hits that actually land count towards escape, and only in the hold window.
            if (this.execPhase == EXEC_WINDOW) {
                this.escapeHits++;
                this.spawnEscapeFeedback(level);
            }
            if (source.getEntity() instanceof LivingEntity attacker && attacker.isAlive()) {
                this.getLookControl().setLookAt(attacker, 30.0f, 30.0f);
            }
            // in crawl stance a hit makes her blink behind the attacker (or her closer target)
            if (this.getHealth() > 0.0f && !this.returningToDisguise
                    && this.getStance() == STANCE_CRAWL && this.execPhase == EXEC_NONE && !this.isBusyState()) {
                // A hit blink is allowed during a manual arc, because the teleport cancels the
                // arc. It is blocked during attacks and executions.
                this.tryHitBlink(source);
            }
        }
        return attacked;
    }

    /** Half damage while holding a victim, 150% while stunned. */
    private float incomingDamageMultiplier() {
        if (this.execPhase == EXEC_WINDOW) {
            return CATCH_INCOMING_MULTIPLIER;
        }
        if (this.execPhase == EXEC_STUN) {
            return STUN_INCOMING_MULTIPLIER;
        }
        return 1.0f;
    }

    @Override
    public void tick() {
        super.tick();
        // Order matters. The clock runs first, so an animation that ends this tick hands off to
        // the next execution phase, and unblocks the stance switch, before those are checked. The
        // combat cooldown runs just before the bed return, so a walk home that begins this tick
        // also paths this tick.
        if (!this.level().isClientSide()) {
            this.serverTickStateClock();
            this.serverTickStanceAndCheckpoints();
            this.serverTickCatchArming();
            this.serverTickDashLaunch();
            this.serverTickPounceContact();
            this.serverTickExecutionChain();
            this.serverTickStealth();
            this.serverTickCombatCooldown();
            this.serverTickReturnToBed();
            this.serverTickWoodBreaker();
        } else {
            this.clientTickAnimations();
            // while standing still, turn the body towards the head
            if (!this.hasMovedThisTick()) {
                // Standing still, the body turns towards the head on the client.
                this.yBodyRot = Mth.rotateIfNecessary(this.yBodyRot, this.yHeadRot, this.getMaxHeadYRot());
            }
        }
    }

    /** Cooldowns, state timer and per-frame hit scheduling. */
    private void serverTickStateClock() {
        if (this.moveCooldownTicks > 0) {
            this.moveCooldownTicks--;
        }
        if (this.catchReuseCooldownTicks > 0) {
            this.catchReuseCooldownTicks--;
        }
        int ticks = this.entityData.get(DATA_STATE_TICKS);
        int state = this.entityData.get(DATA_STATE);
        if (ticks > 0) {
            ticks--;
            this.entityData.set(DATA_STATE_TICKS, ticks);
            if (ticks == 0) {
                // Clearing the synced state here, before onAnimationFinished, lets the handoff set
                // the next state (throw, eat, spit) without it being overwritten.
                this.entityData.set(DATA_STATE, STATE_NONE);
                // attack moves start the move cooldown when they end
                if (state == STATE_CRAWLCRASH || state == STATE_JUMPATTACK || state == STATE_CRASH4
                        || state == STATE_ROAR) {
                    this.moveCooldownTicks = MOVE_COOLDOWN_TICKS;
                }
                // state is reset so the hit-frame code below does not run for the animation that
                // just ended.
                this.onAnimationFinished(state);
                state = STATE_NONE;
            }
        }
        if (state == STATE_NONE) {
            this.currentHitIndex = -1;
            return;
        }
        // elapsed counts up from 1 on the first tick, because states are armed with ANIM_TICKS + 2
        // and decremented once before this line. For CRASH4 (40 + 2 = 42), elapsed runs 1..41 and
        // the state clears when the count reaches 0. A hit frame therefore fires only if it is at
        // most ANIM_TICKS + 1.
        int elapsed = ANIM_TICKS[state] + HIT_SETTLE_BUFFER_TICKS - ticks;

        // execution events ride the same elapsed clock
        if (this.catchAttachPending && elapsed >= CATCH_ATTACH_TICK) {
            // Fires once, at elapsed 13 of the 22-tick catch state.
            this.catchAttachPending = false;
            if (this.level() instanceof ServerLevel serverLevel) {
                this.attachVictim(serverLevel);
            }
        }
        if (this.execReleasePending && elapsed >= EXEC_RELEASE_TICK) {
            this.execReleasePending = false;
            if (this.level() instanceof ServerLevel serverLevel) {
                this.releaseVictim(serverLevel);
            }
        }

        if (this.currentHitIndex < 0) {
            return;
        }
        // The loop fires every frame already due. If the clock skipped past several frames, they
        // all land in one tick, in order.
        int[] frames = HIT_FRAMES[state];
        if (frames == null) {
            this.currentHitIndex = -1;
            return;
        }
        // Fire every frame whose time has passed
        while (this.currentHitIndex < frames.length && elapsed >= frames[this.currentHitIndex]) {
            this.settleHit(state, this.currentHitIndex);
            this.currentHitIndex++;
        }
    }

    /** Catch checkpoints and stance switching by health. */
    private void serverTickStanceAndCheckpoints() {
        float fraction = this.getMaxHealth() <= 0.0f ? 1.0f : this.getHealth() / this.getMaxHealth();

        // checkpoints fire on the way down
        if (this.catchCheckpoint < CATCH_CHECKPOINT_FRACTIONS.length
                && fraction <= CATCH_CHECKPOINT_FRACTIONS[this.catchCheckpoint]) {
            // Only one checkpoint advances per tick. A drop from 50% straight to 5% crosses 0.30
            // on one tick and 0.10 on the next. Both set the same boolean, so they fold into a
            // single forced catch.
            this.catchCheckpoint++;
            this.catchObligation = true;
        }

        if (this.stanceSwitchBlocked()) {
            return;
        }
        // Hysteresis: at or below 50% she stands, and above 60% she crawls again. Between the two
        // she keeps her stance. Healing from eat bites can lift her past 60% and send her back to
        // crawling.
        if (fraction <= STAND_HEALTH_FRACTION) {
            if (this.getStance() != STANCE_STAND) {
                this.beginStanceSwitch(STANCE_STAND);
            }
        } else if (fraction > CRAWL_HEALTH_FRACTION && this.getStance() != STANCE_CRAWL) {
            this.beginStanceSwitch(STANCE_CRAWL);
        }
    }

    private boolean stanceSwitchBlocked() {
        // Switching waits until no attack state, execution, walk home or conversion is running.
        return this.returningToDisguise || this.returningToBed
                || this.isBusyState() || this.execPhase != EXEC_NONE;
    }

    /** Catch arming: a new target, or the target being above half health,
     *  arms a fresh catch opportunity. */
    private void serverTickCatchArming() {
        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive() || target.isRemoved()) {
            this.catchArmedTarget = null;
            this.catchOpportunityArmed = true;
            return;
        }
        if (target != this.catchArmedTarget) {
            this.catchArmedTarget = target;
            this.catchOpportunityArmed = true;
        }
        // A target back above half health re-arms the catch, so the next time it falls to half or
        // below, a catch becomes possible again.
        if (target.getMaxHealth() > 0.0f
                && target.getHealth() / target.getMaxHealth() > CATCH_TARGET_HEALTH_FRACTION) {
            // Catch gating starts from this flag, while the catch move itself requires the target
            // to be at or below half health.
            this.catchOpportunityArmed = true;
        }
    }

    /** Launches the pounce once the wind-up delay runs out. */
    private void serverTickDashLaunch() {
        if (this.dashLaunchDelay > 0) {
            this.dashLaunchDelay--;
            if (this.dashLaunchDelay == 0) {
                this.launchPounce();
            }
        }
    }

    /** Contact damage during the pounce flight: a probe just ahead of her
     *  body, one hit per entity per flight, only on entities in front. */
    private void serverTickPounceContact() {
        // Contact damage applies only while the arc carries her, not during the wind-up.
        if (this.dashLaunchDelay > 0 || this.manualMoveTicks <= 0) {
            return;
        }
        if (this.entityData.get(DATA_STATE) != STATE_JUMPATTACK) {
            return;
        }
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        float damage = this.currentSegmentDamage;
        if (damage <= 0.0f) {
            return;
        }
        Vec3 forward = this.horizontalLookVec();
        // The probe extends 1 block ahead along her facing and 0.4 up and down.
        AABB contact = this.getBoundingBox()
                .expandTowards(forward.x * POUNCE_CONTACT_REACH, 0, forward.z * POUNCE_CONTACT_REACH)
                .inflate(0, POUNCE_CONTACT_VERTICAL, 0);
        for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class, contact, this::isHittableTarget)) {
            // The id is recorded before the facing check, so an entity first touched from behind
            // stays skipped for the whole flight.
            if (!this.pounceContactHits.add(entity.getId())) {
                continue; // already hit this flight
            }
            double dx = entity.getX() - this.getX();
            double dz = entity.getZ() - this.getZ();
            if (dx * forward.x + dz * forward.z < 0) {
                continue; // only ahead of her
            }
            this.dealClawDamage(serverLevel, entity, damage);
        }
    }

    /** Stealth: on in crawl stance, except while attacking close to her
     *  target. Entering stealth starts the behind maneuver. */
    private void serverTickStealth() {
        LivingEntity target = this.getTarget();
        boolean close = target != null && target.isAlive() && !target.isRemoved()
                && this.distanceTo(target) <= STEALTH_BREAK_DISTANCE;
        boolean attacking = this.isBusyState() || this.execPhase != EXEC_NONE;
        // With no target she stays stealthed in crawl stance. She loses stealth only while
        // attacking or executing within 4 blocks of her target.
        boolean stealth = this.getStance() == STANCE_CRAWL && !(close && attacking);
        if (stealth != this.entityData.get(DATA_STEALTH)) {
            this.entityData.set(DATA_STEALTH, stealth);
            if (stealth) {
                // Stealth turning on arms the behind maneuver, even with no target yet; tickBehind
                // adopts the target on its first call.
                this.behindPending = true;
                this.behindTarget = target;
                if (target != null) {
                    this.rollBehindSpot(target);
                }
            }
            if (stealth && this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.CLOUD,
                        this.getX(), this.getY() + 0.6, this.getZ(), 6, 0.4, 0.3, 0.4, 0.01);
            }
        }
    }

    /** The current behind spot around the target (rolled once, then reused). */
    private Vec3 behindSpot(LivingEntity target) {
        if (this.behindRadius <= 0) {
            this.rollBehindSpot(target);
        }
        // The direction is stored in world axes. The spot follows the target's position but does
        // not turn with it until it is rolled again.
        return new Vec3(target.getX() + this.behindDirX * this.behindRadius, target.getY(),
                target.getZ() + this.behindDirZ * this.behindRadius);
    }

    /** Rolls a new behind spot inside the target's rear fan. */
    private void rollBehindSpot(LivingEntity target) {
        Vec3 dir = this.randomRearFanDir(target);
        this.behindDirX = dir.x;
        this.behindDirZ = dir.z;
        // Radius 4 to 6 blocks behind the target.
        this.behindRadius = BEHIND_FAN_MIN_RADIUS
                + this.random.nextDouble() * (BEHIND_FAN_MAX_RADIUS - BEHIND_FAN_MIN_RADIUS);
    }

    /** A horizontal unit vector inside the rear fan — never in front of the target. */
    private Vec3 randomRearFanDir(LivingEntity target) {
        Vec3 back = MissGreenwoodEntity.horizontalLookVec(target).scale(-1.0);
        // A uniform angle in −60°..+60° around the target's back.
        double degrees = (this.random.nextDouble() * 2.0 - 1.0) * BEHIND_FAN_HALF_ANGLE;
        return MissGreenwoodEntity.rotateAroundY(back, (float) degrees);
    }

    /** A random spot at the given radius inside the target's rear fan. */
    private Vec3 randomRearFanSpot(LivingEntity target, double radius) {
        Vec3 dir = this.randomRearFanDir(target);
        return new Vec3(target.getX() + dir.x * radius, target.getY(), target.getZ() + dir.z * radius);
    }

    private void moveToBehind(LivingEntity target) {
        Vec3 spot = this.behindSpot(target);
        this.getNavigation().moveTo(spot.x, spot.y, spot.z, 1.0D);
    }

    /** True if the mob is within 6 blocks of the target and inside its rear wedge. */
    private static boolean isBehindTarget(LivingEntity mob, LivingEntity target) {
        // The distance limit is the fan's outer radius, 6 blocks.
        if (mob.distanceToSqr(target) > BEHIND_FAN_MAX_RADIUS * BEHIND_FAN_MAX_RADIUS) return false;
        Vec3 look = MissGreenwoodEntity.horizontalLookVec(target);
        double dx = mob.getX() - target.getX();
        double dz = mob.getZ() - target.getZ();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0E-4) return false;
        // A sideways offset under 1e-4 has no direction, so it never counts as behind.
        return ((dx * look.x + dz * look.z) / len) <= BEHIND_MAX_DOT;
    }

    /** Teleport behind the target, respecting the teleport cooldown. Returns whether she teleported. */
    private boolean tryTeleportBehind(LivingEntity target) {
        return this.tryTeleportBehind(target, false);
    }

    /** Teleports to a free landing spot behind the target, if one exists. */
    private boolean tryTeleportBehind(LivingEntity target, boolean ignoreCooldown) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return false;
        }
        long now = serverLevel.getGameTime();
        if (!ignoreCooldown && now < this.nextBehindTeleportTick) {
            return false;
        }
        // Each teleport attempt rolls a fresh spot, so a failed try is not simply repeated at the
        // same place.
        this.rollBehindSpot(target);
        BlockPos stand = this.findBehindLandingSpot(serverLevel, target, this.behindSpot(target));
        if (stand == null) {
            return false;
        }
        // Every successful teleport, including a hit blink, pushes the next cooldown-bound
        // teleport 200 ticks out.
        this.nextBehindTeleportTick = now + BEHIND_TELEPORT_COOLDOWN;
        this.cancelManualMove(); // no teleport keeps an in-flight arc
        serverLevel.sendParticles(ParticleTypes.CLOUD,
                this.getX(), this.getY() + 0.6, this.getZ(), 6, 0.4, 0.3, 0.4, 0.01);
        // She lands on the centre of the chosen block cell.
        this.teleportTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5);
        this.setDeltaMovement(Vec3.ZERO);
        // the teleport must not count as fall distance
        this.resetFallDistance();
        this.getNavigation().stop();
        this.clearBehindPending();
        this.getLookControl().setLookAt(target, 30.0f, 30.0f);
        // 80% of teleports arm a forced pounce, and the rest a short roam behind the target.
        if (this.random.nextDouble() < REAR_POUNCE_CHANCE) {
            this.rearPounceArmed = true;
        } else {
            this.rearRoamArmed = true;
        }
        return true;
    }

    /** On being hit: teleport behind the attacker (or her current target if
     *  that one is closer), ignoring the teleport cooldown. */
    private boolean tryHitBlink(DamageSource source) {
        if (!(source.getEntity() instanceof LivingEntity attacker) || !attacker.isAlive() || attacker.isRemoved()) {
            return false;
        }
        LivingEntity anchor = attacker;
        LivingEntity current = this.getTarget();
        if (current != null && current.isAlive() && !current.isRemoved()
                && current.distanceToSqr(this) < attacker.distanceToSqr(this)) {
            anchor = current; // prefer her current target if it is closer than the attacker
        }
        // The blink anchor must be within 16 blocks. It ignores the teleport cooldown but still
        // restarts it.
        if (anchor.distanceToSqr(this) > HIT_BLINK_MAX_DISTANCE * HIT_BLINK_MAX_DISTANCE) {
            return false;
        }
        return this.tryTeleportBehind(anchor, true);
    }

    /** Picks a landing cell near the spot with a solid floor and room for her body, behind the target. */
    private BlockPos findBehindLandingSpot(ServerLevel level, LivingEntity target, Vec3 spot) {
        // The spot's Y is the target's feet; ceil lifts a fractional Y, such as a target on a
        // slab, to the next whole block.
        BlockPos center = new BlockPos(Mth.floor(spot.x), Mth.ceil(spot.y), Mth.floor(spot.z));
        Vec3 look = MissGreenwoodEntity.horizontalLookVec(target);
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        // 5 × 5 cells at the spot's level and one below, 50 candidates in all. The lowest score
        // wins.
        for (int dy = 0; dy >= -1; dy--) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos cell = center.offset(dx, dy, dz);
                    if (!this.canFitAt(level, cell, target)) continue;
                    double px = cell.getX() + 0.5;
                    double pz = cell.getZ() + 0.5;
                    double offX = px - target.getX();
                    double offZ = pz - target.getZ();
                    double len = Math.sqrt(offX * offX + offZ * offZ);
                    // The landing must be 2 to 7 blocks from the target horizontally.
                    if (len < BEHIND_FAN_MIN_LANDING_RADIUS || len > BEHIND_FAN_MAX_LANDING_RADIUS) continue;
                    double dot = (offX * look.x + offZ * look.z) / len;
                    // A dot above 0.35 is within about 69° of the target's facing; those cells are
                    // never used.
                    if (dot > 0.35) continue; // too far in front
                    double score = (px - spot.x) * (px - spot.x) + (pz - spot.z) * (pz - spot.z);
                    // Cells between the rear wedge and the front limit stay usable, but they cost
                    // 2.0, as much as a √2-block horizontal miss.
                    if (dot > BEHIND_MAX_DOT) score += 2.0; // penalise cells outside the rear wedge
                    // Each block of height difference from the target's feet also costs 2.
                    score += Math.abs(cell.getY() - spot.y) * 2.0;
                    if (score < bestScore) {
                        bestScore = score;
                        best = cell;
                    }
                }
            }
        }
        return best;
    }

    /** Solid floor below and no collision for her body at the cell. */
    private boolean canStandAt(ServerLevel level, BlockPos cell) {
        BlockPos below = cell.below();
        // The floor only needs a non-empty collision shape, so slabs and other partial blocks
        // count.
        return !level.getBlockState(below).getCollisionShape(level, below).isEmpty()
                && level.noCollision(this, this.bodyAt(cell));
    }

    private AABB bodyAt(BlockPos cell) {
        double half = this.getBbWidth() * 0.5;
        return new AABB(cell.getX() + 0.5 - half, cell.getY(), cell.getZ() + 0.5 - half,
                cell.getX() + 0.5 + half, cell.getY() + this.getBbHeight(), cell.getZ() + 0.5 + half);
    }

    private boolean canFitAt(ServerLevel level, BlockPos cell, LivingEntity target) {
        // The inflated body box also keeps her from landing inside the target.
        return this.canStandAt(level, cell)
                && !this.bodyAt(cell).inflate(0.1).intersects(target.getBoundingBox());
    }

    private void cancelManualMove() {
        this.dashLaunchDelay = 0;
        this.manualMoveTicks = 0;
        this.manualMoveX = this.manualMoveY = this.manualMoveZ = this.manualMoveGravity = 0;
        this.setDeltaMovement(Vec3.ZERO);
    }

    private void clearBehindPending() {
        this.behindPending = false;
        this.behindTarget = null;
    }

    /** Counts down while she has no live target; at zero she heads home. */
    private void serverTickCombatCooldown() {
        if (this.returningToDisguise || this.returningToBed) {
            return;
        }
        LivingEntity target = this.getTarget();
        if (target != null && target.isAlive() && !target.isRemoved()) {
            // Any live target keeps the clock full. Only 200 ticks without one, and no attack
            // running, start the walk home.
            this.combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
        } else if (this.combatCooldownTicks > 0) {
            this.combatCooldownTicks--;
        }
        if (this.combatCooldownTicks <= 0 && this.execPhase == EXEC_NONE && !this.isBusyState()) {
            this.beginReturnToBed();
        }
    }

    /** Breaks wooden blocks and leaves she touches, a few per tick. */
    private void serverTickWoodBreaker() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // WOOD_BREAK_INFLATE widens her box horizontally only.
        AABB contact = this.getBoundingBox().inflate(WOOD_BREAK_INFLATE, 0, WOOD_BREAK_INFLATE);
        int minX = Mth.floor(contact.minX);
        int maxX = Mth.floor(contact.maxX);
        int minZ = Mth.floor(contact.minZ);
        int maxZ = Mth.floor(contact.maxZ);
        // The small offset keeps the floor out of the scan. At Y = 64.0 the scan starts at 64, so
        // the block at 63 under her is spared. On a slab top at 64.5 it starts at 65, sparing the
        // slab too.
        int minY = Mth.ceil(this.getY() - 0.0001);
        int maxY = Mth.floor(contact.maxY);
        int broken = 0;
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = serverLevel.getBlockState(pos);
                    // The short-circuit means the counter rises only on a successful destroy, and
                    // at most 6 blocks break per tick. false: the block drops nothing.
                    if (isSmashableWood(state)
                            && MissGreenwoodEntity.woodTouches(serverLevel, pos, state, contact)
                            && serverLevel.destroyBlock(pos, false, this, 512)
                            && ++broken >= WOOD_BREAK_MAX_PER_TICK) {
                        return;
                    }
                }
            }
        }
    }

    private static boolean woodTouches(net.minecraft.world.level.Level level, BlockPos pos,
                                       BlockState state, AABB contact) {
        net.minecraft.world.phys.shapes.VoxelShape shape = state.getCollisionShape(level, pos);
        if (shape.isEmpty()) {
            // Blocks with no collision shape are tested as a full cell.
            return contact.intersects(new AABB(pos));
        }
        return shape.bounds().move(pos.getX(), pos.getY(), pos.getZ()).intersects(contact);
    }

    private static boolean isSmashableWood(BlockState state) {
        // Leaves count as well as wood.
        return state.is(net.minecraft.tags.BlockTags.LOGS)
                || state.is(net.minecraft.tags.BlockTags.PLANKS)
                || state.is(net.minecraft.tags.BlockTags.WOODEN_SLABS)
                || state.is(net.minecraft.tags.BlockTags.WOODEN_STAIRS)
                || state.is(net.minecraft.tags.BlockTags.LEAVES);
    }

    /** Per-tick execution checks:
     *  - EXEC_STUN: count down, then end the execution
     *  - EXEC_CATCH/THROW/SPIT: driven by the animation clock
     *  - EXEC_WINDOW/EAT: end if the victim is gone, re-mount a dismounted
     *    victim; in the window, enough escape hits → throw, timeout → eat
     *  - otherwise: eject any passengers
     */
    private void serverTickExecutionChain() {
        switch (this.execPhase) {
            case EXEC_STUN -> {
                // The stun lasts 100 ticks after a throw, and she takes 150% damage during it.
                if (--this.execTicks <= 0) {
                    this.endExecution();
                }
                return;
            }
            case EXEC_CATCH, EXEC_THROW, EXEC_SPIT -> {
                return; // driven by the animation clock
            }
            default -> {
            }
        }
        // Outside the hold and eat phases nothing may ride her, so any passenger is thrown off
        // every tick.
        if (this.execPhase != EXEC_WINDOW && this.execPhase != EXEC_EAT) {
            if (this.getFirstPassenger() != null) {
                this.ejectPassengers();
            }
            return;
        }
        LivingEntity victim = this.executionVictim;
        // The execution ends if the victim died, was removed, or now rides something other than
        // her.
        if (victim == null || !victim.isAlive() || victim.isRemoved()
                || (victim.isPassenger() && !victim.isPassengerOfSameVehicle(this))) {
            this.endExecution();
            return;
        }
        // a victim that got off is put back on
        if (!victim.isPassenger() && !victim.startRiding(this, true, false)) {
            this.endExecution();
            return;
        }
        if (this.execPhase == EXEC_WINDOW) {
            // Escape needs 6 landed hits within the 60-tick window. A full catch that ends in
            // eating runs about 22 + 60 + 64 + 35 = 181 ticks.
            if (this.escapeHits >= ESCAPE_HITS_REQUIRED) {
                this.startThrow();
            } else if (--this.execTicks <= 0) {
                this.startEat();
            }
        }
    }

    /** Animation clock finished: chain the execution handoffs. */
    private void onAnimationFinished(int endedState) {
        switch (endedState) {
            case STATE_CATCH -> {
                // The victim is nulled when the mount at tick 13 fails, so no victim here means
                // the grab missed.
                if (this.executionVictim == null) {
                    this.endExecution(); // the grab failed
                } else {
                    this.execPhase = EXEC_WINDOW;
                    this.execTicks = CATCH_WINDOW_TICKS;
                    this.escapeHits = 0;
                }
            }
            // The throw has already released the victim at tick 20, and the stun follows the
            // animation.
            case STATE_THROW -> this.beginStun(THROW_STUN_TICKS);
            case STATE_SPIT -> this.endExecution();
            case STATE_EAT -> this.startSpit();
            default -> {
            }
        }
        // after a crawl crash or pounce: hop away if a claw landed in crawl stance, otherwise side-step
        if (endedState == STATE_CRAWLCRASH || endedState == STATE_JUMPATTACK) {
            // Only a landed claw in crawl stance earns the 6-block disengage hop. Any other ending
            // tries the side step, which does nothing outside crawl stance.
            if (this.getStance() == STANCE_CRAWL && this.clawHitLanded) {
                this.startDisengage();
            } else {
                this.startSideStep();
            }
        }
    }

    /** Starts the catch on valid prey; otherwise only the move cooldown starts. */
    private void startCatch() {
        LivingEntity victim = this.getTarget();
        // A forced catch may swap to the nearest catchable prey within 16 blocks and make it her
        // target.
        if (this.catchObligation) {
            LivingEntity prey = this.findExecutionPrey(victim);
            if (prey != null && prey != victim) {
                victim = prey;
                this.setTarget(prey);
            }
        }
        // A null target also fails here, since instanceof is false for null. On failure the
        // obligation stays armed and only the move cooldown starts.
        if (!isExecutablePrey(victim)
                || !victim.isAlive() || victim.isRemoved()) {
            this.moveCooldownTicks = MOVE_COOLDOWN_TICKS;
            return;
        }
        // The 200-tick reuse cooldown and the disarmed opportunity together allow one catch per
        // dip of the target below half health.
        this.catchObligation = false;
        this.catchOpportunityArmed = false;
        this.catchReuseCooldownTicks = CATCH_REUSE_COOLDOWN_TICKS;
        this.execPhase = EXEC_CATCH;
        this.execTicks = 0;
        this.escapeHits = 0;
        this.catchAttachPending = true;
        this.executionVictim = victim;
        // The catch state is not in the move-cooldown list; endExecution sets that cooldown when
        // the chain ends.
        this.setAttackState(STATE_CATCH, ANIM_TICKS[STATE_CATCH] + HIT_SETTLE_BUFFER_TICKS);
        this.playBossSound(CnmSounds.GREENWOOD_CATCH, 1.0f);
    }

    /** CATCH_ATTACH_TICK: the victim is mounted on her. */
    private void attachVictim(ServerLevel level) {
        LivingEntity victim = this.executionVictim;
        if (victim == null || !victim.isAlive() || victim.isRemoved()) {
            this.executionVictim = null;
            return;
        }
        // The victim is detached from any other vehicle first, so mounting her can succeed.
        victim.stopRiding();
        if (!victim.startRiding(this, true, false)) {
            this.executionVictim = null;
            return;
        }
        level.sendParticles(ParticleTypes.SMOKE, victim.getX(), victim.getY() + 1.0, victim.getZ(), 10, 0.3, 0.3, 0.3, 0.02);
    }

    /** Escape succeeded: throw the victim (released at EXEC_RELEASE_TICK), then a stun. */
    private void startThrow() {
        this.execPhase = EXEC_THROW;
        this.setAttackState(STATE_THROW, ANIM_TICKS[STATE_THROW] + HIT_SETTLE_BUFFER_TICKS);
        // The release happens at elapsed 20 of the 35-tick throw, well before the stun begins.
        this.execReleasePending = true;
        this.playBossSound(CnmSounds.GREENWOOD_THROW, 1.0f);
    }

    /** The window ran out: eat, with true-damage bites that heal her. */
    private void startEat() {
        this.execPhase = EXEC_EAT;
        // The bite damage is fixed now from attack damage × 1.5: 10.5 at base attack 7.
        this.armHitFrames(STATE_EAT);
        this.setAttackState(STATE_EAT, ANIM_TICKS[STATE_EAT] + HIT_SETTLE_BUFFER_TICKS);
        this.playBossSound(CnmSounds.GREENWOOD_EAT, 1.0f);
    }

    /** After eating: spit the victim out (released at EXEC_RELEASE_TICK). */
    private void startSpit() {
        this.execPhase = EXEC_SPIT;
        this.setAttackState(STATE_SPIT, ANIM_TICKS[STATE_SPIT] + HIT_SETTLE_BUFFER_TICKS);
        this.execReleasePending = true;
        this.playBossSound(CnmSounds.GREENWOOD_THROW, 1.0f);
    }

    private void beginStun(int ticks) {
        this.execPhase = EXEC_STUN;
        this.execTicks = ticks;
        this.ejectPassengers();
        this.executionVictim = null;
    }

    /** Clears all execution state. */
    private void endExecution() {
        this.execPhase = EXEC_NONE;
        this.execTicks = 0;
        this.escapeHits = 0;
        this.catchAttachPending = false;
        this.execReleasePending = false;
        this.executionVictim = null;
        this.ejectPassengers();
        this.moveCooldownTicks = MOVE_COOLDOWN_TICKS;
    }

    /** Dismounts the victim and puts them on the ground 1.5 blocks in front of her. */
    private void releaseVictim(ServerLevel level) {
        LivingEntity victim = this.executionVictim;
        if (victim == null || !victim.isAlive() || victim.isRemoved()) {
            return;
        }
        // Only a victim still riding her is moved; an already released one is left alone.
        if (!victim.isPassengerOfSameVehicle(this)) {
            return;
        }
        victim.stopRiding();
        Vec3 forward = this.horizontalLookVec();
        // The victim lands 1.5 blocks ahead along her facing.
        double x = this.getX() + forward.x * 1.5;
        double z = this.getZ() + forward.z * 1.5;
        // land on the ground surface there, or at her height if none is found
        double groundY = this.groundSurfaceY(level, x, z);
        // Without ground, the victim lands at her feet height.
        double y = Double.isNaN(groundY) ? this.getY() : groundY;
        victim.setDeltaMovement(Vec3.ZERO);
        if (victim instanceof ServerPlayer player) {
            // An empty relative set means absolute coordinates; the victim keeps its own rotation.
            player.teleportTo(level, x, y, z, EnumSet.noneOf(Relative.class), player.getYRot(), player.getXRot(), true);
        } else {
            victim.teleportTo(x, y, z);
        }
        victim.resetFallDistance();
        level.sendParticles(ParticleTypes.POOF, x, y + 0.5, z, 12, 0.3, 0.3, 0.3, 0.04);
    }

    /** Feedback for each escape hit while she holds a victim. */
    private void spawnEscapeFeedback(ServerLevel level) {
        level.sendParticles(ParticleTypes.END_ROD,
                this.getX(), this.getY() + this.getBbHeight() * 0.7, this.getZ(), 10, 0.35, 0.35, 0.35, 0.02);
        level.playSound(null, this.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.HOSTILE, 0.8f, 1.6f);
    }

    // ── Attack selection + hit scheduling (server) ──

    private boolean isLowHealth() {
        return this.getMaxHealth() > 0.0f && this.getHealth() / this.getMaxHealth() <= LOW_HEALTH_FRACTION;
    }

    private static int stateForMove(int move) {
        return switch (move) {
            case MOVE_CRAWLCRASH -> STATE_CRAWLCRASH;
            case MOVE_JUMPATTACK -> STATE_JUMPATTACK;
            case MOVE_CRASH4 -> STATE_CRASH4;
            case MOVE_ROAR -> STATE_ROAR;
            case MOVE_CATCH -> STATE_CATCH;
            default -> STATE_NONE;
        };
    }

    private static float requiredRangeFor(int move) {
        return switch (move) {
            case MOVE_CRAWLCRASH -> CRAWLCRASH_RANGE;
            case MOVE_JUMPATTACK -> JUMP_MAX_DISTANCE; // pounce reach
            case MOVE_CRASH4 -> CRASH4_RANGE;
            case MOVE_ROAR -> (float) ROAR_RADIUS;
            case MOVE_CATCH -> CATCH_RANGE;
            default -> CRASH4_RANGE;
        };
    }

    /** Per-move conditions for picking a move. */
    private boolean moveGatePasses(int move, LivingEntity target) {
        return switch (move) {
            // In crawl stance the crash needs the target within 3.6 blocks and the pounce needs 5
            // or more. From 3.6 to 5 blocks neither passes, and she holds distance instead.
            case MOVE_CRAWLCRASH -> this.getStance() != STANCE_CRAWL
                    || this.distanceTo(target) <= CRAWLCRASH_RANGE + 1.0f;
            case MOVE_JUMPATTACK -> this.distanceTo(target) >= JUMP_MIN_DISTANCE;
            // The catch needs no running execution, catchable prey, an armed opportunity, no reuse
            // cooldown, and the target at or below 50% health.
            case MOVE_CATCH -> this.execPhase == EXEC_NONE && this.executionVictim == null
                    && isExecutablePrey(target)
                    && this.catchOpportunityArmed
                    && this.catchReuseCooldownTicks <= 0
                    && target.getMaxHealth() > 0.0f
                    && target.getHealth() / target.getMaxHealth() <= CATCH_TARGET_HEALTH_FRACTION;
            default -> true;
        };
    }

    /** The current target if it is valid prey, otherwise the nearest valid prey in range. */
    private LivingEntity findExecutionPrey(LivingEntity current) {
        // The current target is kept if it qualifies, and only otherwise is the nearest prey
        // within 16 blocks chosen.
        if (isExecutablePrey(current) && this.isValidCombatTarget(current)) {
            return current;
        }
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return null;
        }
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity candidate : serverLevel.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(CATCH_PREY_SEARCH_RADIUS),
                entity -> isExecutablePrey(entity) && this.isValidCombatTarget(entity))) {
            double dist = this.distanceToSqr(candidate);
            if (dist < bestDist) {
                bestDist = dist;
                best = candidate;
            }
        }
        return best;
    }

    /** Picks the next move: a pending catch obligation in STAND stance first,
     *  otherwise the first move of the stance cycle whose gate passes. */
    private int selectMove(LivingEntity target) {
        // Forced catches happen only in stand stance. In crawl stance the obligation waits for a
        // stance change.
        if (this.catchObligation && this.getStance() == STANCE_STAND
                && this.execPhase == EXEC_NONE && this.executionVictim == null) {
            LivingEntity prey = this.findExecutionPrey(target);
            if (prey != null) {
                if (prey != target) this.setTarget(prey);
                this.selectedMove = MOVE_CATCH;
                this.selectedMoveIndex = this.moveCursor;
                // A forced catch leaves the cursor alone, so the regular cycle resumes where it
                // stopped.
                this.selectedMoveKeepsCursor = true;
                return this.selectedMove;
            }
        }
        int[] table = this.getStance() == STANCE_CRAWL ? CRAWL_MOVES : STAND_MOVES;
        for (int i = 0; i < table.length; i++) {
            // floorMod wraps the cursor. selectedMoveIndex is left unwrapped, so the cursor keeps
            // growing: a catch gate failing at cursor 3 in stand stance picks CRASH4 at index 4,
            // and the cursor becomes 5.
            int candidate = table[Math.floorMod(this.moveCursor + i, table.length)];
            if (this.moveGatePasses(candidate, target)) {
                this.selectedMove = candidate;
                // The cursor moves past the chosen move only when it actually starts. A move that
                // is picked but never reached does not consume its slot.
                this.selectedMoveIndex = this.moveCursor + i;
                this.selectedMoveKeepsCursor = false;
                return this.selectedMove;
            }
        }
        return MOVE_NONE;
    }

    /** Fixes the per-hit damage for the move and arms its hit frames. */
    private void armHitFrames(int state) {
        // The damage is fixed at the move's start; crash4 deals 7 × 0.6 = 4.2 per hit at base
        // attack. Later changes to attack damage do not alter a running move.
        this.currentSegmentDamage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * SEGMENT_MULTIPLIER[state];
        this.currentHitIndex = 0;
    }

    /** Forces a pounce as the next move without advancing the cycle. */
    private void forceRearPounce() {
        this.selectedMove = MOVE_JUMPATTACK;
        this.selectedMoveIndex = this.moveCursor;
        this.selectedMoveKeepsCursor = true;
    }

    /** Crawl stance with no usable move: stay put, and hop back if the
     *  target is closer than the pounce minimum distance. */
    private void holdCrawlDistance(LivingEntity target) {
        this.getNavigation().stop();
        // The hop-back only happens below the pounce minimum of 5 blocks. Because crawlcrash
        // covers up to 3.6, this in practice means the 3.6–5 band.
        if (this.manualMoveTicks > 0 || this.distanceTo(target) >= JUMP_MIN_DISTANCE) {
            return;
        }
        Vec3 away = this.position().subtract(target.position());
        double horizontal = Math.sqrt(away.x * away.x + away.z * away.z);
        if (horizontal < 1.0E-4) {
            away = this.horizontalLookVec().scale(-1.0);
            horizontal = 1.0;
        }
        // A 2.5-block hop over 8 ticks with a 0.5 apex, straight away from the target. If she
        // stands exactly on the target, the hop goes backwards along her facing.
        this.startManualArc(away.x / horizontal, away.z / horizontal, BACKOFF_DISTANCE, BACKOFF_TICKS, 0.5);
    }

    /** Starts the selected move. */
    private void startSelectedMove() {
        int move = this.selectedMove;
        if (move == MOVE_NONE) return;
        // A forced move keeps the cursor; see selectMove.
        if (!this.selectedMoveKeepsCursor) {
            this.moveCursor = this.selectedMoveIndex + 1;
        }
        this.selectedMove = MOVE_NONE;
        this.clawHitLanded = false;
        int state = MissGreenwoodEntity.stateForMove(move);

        if (move == MOVE_CATCH) {
            this.startCatch(); // sets its own state and cooldowns
            return;
        }

        this.armHitFrames(state);
        this.setAttackState(state, ANIM_TICKS[state] + HIT_SETTLE_BUFFER_TICKS);

        switch (move) {
            // Wind-up of 20 ticks; serverTickDashLaunch launches the pounce.
            case MOVE_JUMPATTACK -> this.dashLaunchDelay = JUMP_WINDUP_TICKS; // wind up first, launch later
            case MOVE_ROAR -> this.playBossSound(CnmSounds.GREENWOOD_ROAR, 1.0f);
            default -> {
                if (state == STATE_CRASH4) {
                    this.playBossSound(CnmSounds.GREENWOOD_CLAW4, 1.0f);
                } else {
                    this.playBossSound(CnmSounds.GREENWOOD_CLAW, 1.0f);
                }
            }
        }
    }

    /** One scheduled damage frame. */
    private void settleHit(int state, int segmentIndex) {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        float damage = this.currentSegmentDamage;
        if (damage <= 0.0f) return;
        switch (state) {
            case STATE_CRAWLCRASH -> {
                LivingEntity target = this.getTarget();
                // 3.6 blocks, matching the approach distance the goal used for this move.
                if (target != null && isHittableTarget(target) && this.distanceTo(target) <= CRAWLCRASH_RANGE + 1.0f) {
                    this.dealClawDamage(serverLevel, target, damage);
                }
            }
            case STATE_JUMPATTACK -> {
                // landing slam: area damage around her
                this.playBossSound(CnmSounds.GREENWOOD_POUNCE_LAND, 1.0f);
                for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class,
                        this.getBoundingBox().inflate(JUMP_HIT_RADIUS, 1.0, JUMP_HIT_RADIUS), this::isHittableTarget)) {
                    // The target's half width is added, so a wide entity is hit when its edge is
                    // within 2.2 blocks.
                    if (this.distanceTo(entity) <= JUMP_HIT_RADIUS + entity.getBbWidth() * 0.5f) {
                        this.dealClawDamage(serverLevel, entity, damage);
                    }
                }
            }
            case STATE_CRASH4 -> {
                LivingEntity target = this.getTarget();
                // A reach of 4 blocks, one more than the 3-block approach range.
                if (target != null && isHittableTarget(target) && this.distanceTo(target) <= CRASH4_RANGE + 1.0f) {
                    this.dealClawDamage(serverLevel, target, damage);
                }
            }
            case STATE_ROAR -> this.settleRoar(serverLevel, damage);
            case STATE_EAT -> this.settleEat(serverLevel, damage);
            default -> {
            }
        }
    }

    private void dealClawDamage(ServerLevel level, LivingEntity target, float damage) {
        // The bite particles show even when the hit is blocked.
        if (target.hurtServer(level, this.damageSources().source(GREENWOOD_CLAW, this), damage)) {
            this.clawHitLanded = true;
        }
        this.spawnBiteParticles(level, target);
    }

    private void settleRoar(ServerLevel level, float damage) {
        Vec3 forward = this.horizontalLookVec();
        // a victim she is holding is spared
        LivingEntity grabbed = this.executionVictim;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(ROAR_RADIUS, 4.0, ROAR_RADIUS), this::isHittableTarget)) {
            if (entity == grabbed) {
                continue;
            }
            Vec3 to = entity.position().subtract(this.position());
            if (to.lengthSqr() > ROAR_RADIUS * ROAR_RADIUS) {
                continue;
            }
            Vec3 flat = new Vec3(to.x, 0, to.z);
            // An entity directly above or below her has no horizontal direction and is always
            // inside the cone.
            if (flat.lengthSqr() < 1.0E-4 || forward.dot(flat.normalize()) >= ROAR_FORWARD_DOT) {
                // The roar uses the plain mob attack source, not the claw type, so it never sets
                // clawHitLanded.
                entity.hurtServer(level, this.damageSources().mobAttack(this), damage);
                this.applyRoarKnockback(entity, forward);
                entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, ROAR_BLIND_TICKS, 0, false, true));
                entity.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, ROAR_SLOW_TICKS, ROAR_SLOWNESS_AMPLIFIER, false, true));
                level.sendParticles(CnmParticles.GREENWOOD_ROAR_BOOM.get(),
                        entity.getX(), entity.getY() + entity.getBbHeight() * 0.5, entity.getZ(), 1, 0, 0, 0, 0);
            }
        }
        // the boom rays are shown whether or not anyone was hit
        this.spawnRoarBooms(level, forward);
    }

    /** Boom particles along a fan of rays in front of her, at mouth height. */
    private void spawnRoarBooms(ServerLevel level, Vec3 forward) {
        double mouthY = this.getY() + this.getBbHeight() * 0.6;
        for (float degrees : ROAR_BOOM_RAY_DEGREES) {
            Vec3 dir = MissGreenwoodEntity.rotateAroundY(forward, degrees);
            // r = 1, 3, …, 15: 8 booms per ray, 40 for the five rays.
            for (double r = ROAR_BOOM_START; r <= ROAR_RADIUS; r += ROAR_BOOM_STEP) {
                level.sendParticles(CnmParticles.GREENWOOD_ROAR_BOOM.get(),
                        this.getX() + dir.x * r, mouthY, this.getZ() + dir.z * r, 1, 0, 0, 0, 0);
            }
        }
    }

    /** Rotates a horizontal direction about the Y axis. */
    private static Vec3 rotateAroundY(Vec3 dir, float degrees) {
        float rad = degrees * (float) (Math.PI / 180.0);
        double cos = Mth.cos(rad);
        double sin = Mth.sin(rad);
        // A standard XZ rotation, turning the same way as increasing yaw: (0,0,1) by +90° gives
        // (−1,0,0), matching horizontalLookVec at yaw 90.
        return new Vec3(dir.x * cos - dir.z * sin, 0.0, dir.x * sin + dir.z * cos);
    }

    private void settleEat(ServerLevel level, float damage) {
        LivingEntity victim = this.executionVictim;
        if (victim == null || !victim.isAlive()) {
            return;
        }
        // she heals by the health (including absorption) the victim actually lost
        float trueDamage = damage + victim.getMaxHealth() * EAT_TRUE_DAMAGE_HEALTH_FRACTION;
        // Bite example: with base attack 7, a 20-health player takes 10.5 + 0.12 × 20 = 12.9 per
        // bite. She heals only what the victim's health plus absorption actually dropped.
        float before = victim.getHealth() + victim.getAbsorptionAmount();
        victim.hurtServer(level, this.damageSources().source(GREENWOOD_SWALLOW, this), trueDamage);
        // Measuring the drop this way accounts for every reduction the hurt call applied. A
        // blocked or cancelled bite heals nothing.
        float dealt = before - (victim.getHealth() + victim.getAbsorptionAmount());
        if (dealt > 0.0f) {
            this.heal(dealt);
            // The bar is updated right away because the heal happens mid-tick.
            this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        }
        this.spawnBiteParticles(level, victim);
    }

    private void spawnBiteParticles(ServerLevel level, LivingEntity target) {
        level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.6,
                target.getZ(), 8, 0.25, 0.25, 0.25, 0.1);
    }

    private void applyRoarKnockback(LivingEntity target, Vec3 forward) {
        Vec3 current = target.getDeltaMovement();
        // A grounded target gets half its vertical speed plus 0.4, while an airborne one keeps it.
        // Horizontal speed is halved, then pushed 1.2 along her facing, not away from her.
        double vertical = target.onGround() ? current.y / 2.0 + 0.4 : current.y;
        target.setDeltaMovement(current.x * 0.5 + forward.x * ROAR_KNOCKBACK,
                vertical,
                current.z * 0.5 + forward.z * ROAR_KNOCKBACK);
    }

    // ── Movement ──

    /** While a manual arc is active (server side), it replaces normal travel. */
    @Override
    public void travel(Vec3 input) {
        // The arc runs only on the server; the client sees her through normal position sync.
        if (!this.level().isClientSide() && this.manualMoveTicks > 0) {
            this.stepManualMove();
            return;
        }
        super.travel(input);
    }

    // ── Behavior: launch pounce ──

    /** Leaps towards the target, up to JUMP_MAX_DISTANCE; without a target,
     *  JUMP_MIN_DISTANCE straight ahead. */
    private void launchPounce() {
        Vec3 forward;
        double distance;
        LivingEntity target = this.getTarget();
        if (target != null && target.isAlive()) {
            Vec3 to = target.position().subtract(this.position());
            double horizontal = Math.sqrt(to.x * to.x + to.z * to.z);
            if (horizontal < 1.0E-4) {
                forward = this.horizontalLookVec();
            } else {
                forward = new Vec3(to.x / horizontal, 0.0, to.z / horizontal);
            }
            // She lands on the target's horizontal position, capped at 10 blocks.
            distance = Math.min(JUMP_MAX_DISTANCE, horizontal);
        } else {
            forward = this.horizontalLookVec();
            distance = JUMP_MIN_DISTANCE;
        }
        float launchYaw = yawFrom(forward);
        this.setYRot(launchYaw);
        this.yHeadRot = launchYaw;
        // Clearing the hit list at launch allows one contact hit per entity per flight.
        this.pounceContactHits.clear(); // new flight, new hit list
        this.startManualArc(forward.x, forward.z, distance, JUMP_FLY_TICKS, JUMP_APEX_BLOCKS);
        this.playBossSound(CnmSounds.GREENWOOD_POUNCE_LAUNCH, 1.0f);
    }

    /** Crawl stance only: a flat 1.5-2.5 block step to a random side. */
    private void startSideStep() {
        if (this.getStance() != STANCE_CRAWL) {
            return;
        }
        Vec3 forward = this.horizontalLookVec();
        double distance = SIDE_STEP_MIN + this.random.nextDouble() * (SIDE_STEP_MAX - SIDE_STEP_MIN);
        double sign = this.random.nextBoolean() ? 1.0 : -1.0;
        // (−z, x) is forward turned by +90°, and the random sign picks the left or the right side.
        this.startManualArc(-forward.z * sign, forward.x * sign, distance, SIDE_STEP_TICKS, 0.0);
    }

    /** Hop straight away from the target (or backwards without one). */
    private void startDisengage() {
        LivingEntity target = this.getTarget();
        Vec3 away;
        if (target != null && target.isAlive() && !target.isRemoved()) {
            away = this.position().subtract(target.position());
        } else {
            away = this.horizontalLookVec().scale(-1.0);
        }
        double horizontal = Math.sqrt(away.x * away.x + away.z * away.z);
        if (horizontal < 1.0E-4) {
            // Only reachable when the target stands exactly on her; the look fallback is always a
            // unit vector.
            return; // no direction to back away in
        }
        Vec3 dir = new Vec3(away.x / horizontal, 0.0, away.z / horizontal);
        this.startManualArc(dir.x, dir.z, DISENGAGE_DISTANCE, DISENGAGE_TICKS, DISENGAGE_APEX_BLOCKS);
    }

    /**
     * Sets up a manual arc: constant horizontal speed covering the distance
     * in the given ticks, with a parabolic vertical motion peaking near apexBlocks.
     */
    private void startManualArc(double dirX, double dirZ, double horizontalDistance, int ticks, double apexBlocks) {
        if (ticks <= 1) {
            return; // the formulas below divide by ticks - 1
        }
        // The vertical speed falls linearly from launchLift by manualMoveGravity each step. After
        // `ticks` steps the vertical moves sum to exactly zero, so on flat ground she lands at her
        // take-off height. The pounce (apex 1.6, 10 ticks) gives lift ≈ 0.711 and gravity ≈ 0.158.
        // Its step-wise peak is about 2.0 blocks, a little above the continuous apex of 1.6.
        double launchLift = 4.0 * apexBlocks / (ticks - 1);
        // The horizontal speed is constant. The pounce covers up to 10 blocks in 10 ticks (1 block
        // per tick), and the disengage 6 blocks in 12 ticks.
        this.manualMoveX = dirX * horizontalDistance / ticks;
        this.manualMoveZ = dirZ * horizontalDistance / ticks;
        this.manualMoveY = launchLift;
        this.manualMoveGravity = 2.0 * launchLift / (ticks - 1);
        this.manualMoveTicks = ticks;
    }

    /** One arc step; the arc ends early if she is blocked horizontally. */
    private void stepManualMove() {
        Vec3 step = new Vec3(this.manualMoveX, this.manualMoveY, this.manualMoveZ);
        Vec3 before = this.position();
        this.setDeltaMovement(step);
        this.move(MoverType.SELF, step);
        this.manualMoveTicks--;
        this.manualMoveY -= this.manualMoveGravity;

        double movedSqr = before.distanceToSqr(this.position());
        double wantedSqr = step.horizontal().lengthSqr();
        // 0.36 = 0.6²: the arc stops once a step covers under 60% of its wanted horizontal length.
        // movedSqr is a 3D distance, so the vertical part of the step also counts.
        if (wantedSqr > 1.0E-6 && movedSqr < wantedSqr * 0.36) {
            this.manualMoveTicks = 0;
        }
        if (this.manualMoveTicks <= 0) {
            this.manualMoveX = this.manualMoveY = this.manualMoveZ = this.manualMoveGravity = 0;
            this.setDeltaMovement(Vec3.ZERO);
            this.resetFallDistance();
        }
    }

    /** Top of the first solid block in the (x,z) column, scanning from 2 above
     * her feet down to 4 below; NaN if there is none. */
    private double groundSurfaceY(ServerLevel level, double x, double z) {
        int columnX = Mth.floor(x);
        int columnZ = Mth.floor(z);
        int feetY = Mth.floor(this.getY());
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Seven cells are scanned, from 2 above her feet down to 4 below.
        for (int y = feetY + 2; y >= feetY - 4; y--) {
            cursor.set(columnX, y, columnZ);
            BlockState state = level.getBlockState(cursor);
            net.minecraft.world.phys.shapes.VoxelShape shape = state.getCollisionShape(level, cursor);
            if (!shape.isEmpty()) {
                // This is the shape's top, so a bottom slab gives y + 0.5.
                return cursor.getY() + shape.max(net.minecraft.core.Direction.Axis.Y);
            }
        }
        return Double.NaN;
    }

    private Vec3 horizontalLookVec() {
        return MissGreenwoodEntity.horizontalLookVec(this);
    }

    private static Vec3 horizontalLookVec(LivingEntity entity) {
        float yawRad = entity.getYRot() * (float) (Math.PI / 180.0);
        // Yaw 0 faces +Z, and yaw 90 faces −X.
        return new Vec3(-Mth.sin(yawRad), 0.0, Mth.cos(yawRad));
    }

    /** Minecraft yaw in degrees for a horizontal direction. */
    private static float yawFrom(Vec3 dir) {
        // The inverse of horizontalLookVec: (0,0,1) gives 0.
        return (float) (-Math.atan2(dir.x, dir.z) * Mth.RAD_TO_DEG);
    }

    private boolean hasMovedThisTick() {
        double dx = this.getX() - this.xo;
        double dz = this.getZ() - this.zo;
        // This is a squared threshold, about 0.0005 blocks of horizontal movement.
        return dx * dx + dz * dz > 2.5000003E-7;
    }

    // ── Behavior: return to bed ──

    /** Starts the walk back to her bed; without a (still existing) bed she
     *  converts back in place. */
    private void beginReturnToBed() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        BlockPos bed = this.grannyBedPos;
        // A bed position that no longer holds a bed counts as no bed.
        if (bed == null || !serverLevel.getBlockState(bed).is(BlockTags.BEDS)) {
            this.returnToDisguise(); // no known bed — convert in place
            return;
        }
        this.returningToBed = true;
        this.bedReturnTicks = 0;
        // Clearing the target keeps the combat goal from taking her back.
        this.setTarget(null);
        this.clearBehindPending();
        this.cancelManualMove();
        this.getNavigation().stop();
    }

    private void serverTickReturnToBed() {
        if (!this.returningToBed) {
            return;
        }
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            this.returningToBed = false;
            return;
        }
        BlockPos bed = this.grannyBedPos;
        if (bed == null || !serverLevel.getBlockState(bed).is(BlockTags.BEDS)) {
            // the bed is gone: convert in place
            this.returningToBed = false;
            this.returnToDisguise();
            return;
        }
        // a new target or a running attack cancels the walk home
        LivingEntity target = this.getTarget();
        // A fresh target, or an attack still running, sends her back to fighting with a full
        // 200-tick cooldown.
        if ((target != null && target.isAlive() && !target.isRemoved())
                || this.execPhase != EXEC_NONE || this.isBusyState()) {
            this.returningToBed = false;
            this.bedReturnTicks = 0;
            this.combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
            return;
        }
        this.bedReturnTicks++;
        double dx = bed.getX() + 0.5 - this.getX();
        double dy = bed.getY() + 0.5 - this.getY();
        double dz = bed.getZ() + 0.5 - this.getZ();
        // She arrives within 3 blocks of the bed cell centre, or gives up after 300 ticks and
        // converts wherever she is.
        if (dx * dx + dy * dy + dz * dz <= BED_RETURN_ARRIVE_DISTANCE * BED_RETURN_ARRIVE_DISTANCE
                || this.bedReturnTicks >= BED_RETURN_TIMEOUT_TICKS) {
            this.returningToBed = false;
            this.returnToDisguise();
            return;
        }
        // The remainder is 1 on the first tick, so the path starts at once, then again every 10
        // ticks.
        if (this.bedReturnTicks % BED_RETURN_REPATH_INTERVAL == 1) {
            BlockPos approach = this.findBedApproachSpot(serverLevel, bed);
            if (approach != null) {
                // path to a standable spot next to the bed rather than into it
                this.getNavigation().moveTo(approach.getX() + 0.5, approach.getY(), approach.getZ() + 0.5, 1.0D);
            } else {
                // no standable spot found — path at the bed and let the timeout resolve it
                this.getNavigation().moveTo(bed.getX() + 0.5, bed.getY(), bed.getZ() + 0.5, 1.0D);
            }
        }
    }

    /** The nearest standable spot on square rings around the bed, checking
     *  the bed's level first, then one below and one above. */
    private BlockPos findBedApproachSpot(ServerLevel level, BlockPos bed) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Ring r has 8r cells, each tried at three heights. The first standable cell in scan order
        // on the nearest ring wins, which is not always the closest cell.
        for (int radius = 1; radius <= BED_APPROACH_RADIUS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue; // ring only; inner cells were checked at smaller radii
                    }
                    for (int dy : BED_APPROACH_DY) {
                        cursor.set(bed.getX() + dx, bed.getY() + dy, bed.getZ() + dz);
                        // The ring search uses canStandAt alone, so the bed itself can block a
                        // cell.
                        if (this.canStandAt(level, cursor)) {
                            return cursor.immutable();
                        }
                    }
                }
            }
        }
        return null;
    }

    // ── Return to disguise ──

    /** Converts back into the granny, lying on her bed if it still exists,
     *  otherwise standing where she is. */
    private void returnToDisguise() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // The flag is set first, so hurtServer and the combat goal treat her as leaving while the
        // conversion runs.
        this.returningToDisguise = true;
        this.returningToBed = false;
        this.bedReturnTicks = 0;
        this.ejectPassengers();
        this.executionVictim = null;
        this.execPhase = EXEC_NONE;
        this.setTarget(null);
        // All goals are stopped, iterating over a copy of the goal list.
        List<net.minecraft.world.entity.ai.goal.WrappedGoal> goals = new ArrayList<>(this.goalSelector.getAvailableGoals());
        goals.forEach(wrapped -> wrapped.getGoal().stop());
        this.bossEvent.removeAllPlayers();
        final BlockPos bed = this.grannyBedPos;
        // The bed is checked once here. The lambda then places the granny on it, or at her
        // position when there is none.
        final boolean restoreOnBed = bed != null && serverLevel.getBlockState(bed).is(BlockTags.BEDS);
        GreenwoodGrannyEntity granny = this.convertTo(CnmModEntity.GREENWOOD_GRANNY.get(),
                ConversionParams.single(this, false, false), EntitySpawnReason.CONVERSION, given -> {
                    given.setPersistenceRequired();
                    given.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(given.blockPosition()),
                            EntitySpawnReason.CONVERSION, null);
                    if (restoreOnBed) {
                        given.cnm$lieOnBed(bed);
                        serverLevel.sendParticles(ParticleTypes.CLOUD, given.getX(), given.getY() + 0.6,
                                given.getZ(), 20, 0.5, 0.6, 0.5, 0.05);
                    } else {
                        given.snapTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
                        serverLevel.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY() + 0.6,
                                this.getZ(), 20, 0.5, 0.6, 0.5, 0.05);
                    }
                });
        // If conversion returns null she stays a boss, with no target and a fresh 200-tick
        // cooldown.
        if (granny == null) {
            // the conversion failed: stay in boss form and keep fighting
            this.returningToDisguise = false;
            this.combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
        }
    }

    // ── Animation control (client) ──

    private void clientTickAnimations() {
        int state = this.getAttackState();
        // An animation restarts only when the synced state changes. The previous one stops first,
        // so only one attack animation plays.
        if (state != this.lastClientState) {
            this.lastClientState = state;
            this.standupAnimationState.stop();
            this.crawldownAnimationState.stop();
            this.crawlcrashAnimationState.stop();
            this.jumpattackAnimationState.stop();
            this.crash4AnimationState.stop();
            this.roarAnimationState.stop();
            this.catchAnimationState.stop();
            this.throwAnimationState.stop();
            this.eatAnimationState.stop();
            switch (state) {
                case STATE_STANDUP -> this.standupAnimationState.start(this.tickCount);
                case STATE_CRAWLDOWN -> this.crawldownAnimationState.start(this.tickCount);
                case STATE_CRAWLCRASH -> this.crawlcrashAnimationState.start(this.tickCount);
                case STATE_JUMPATTACK -> this.jumpattackAnimationState.start(this.tickCount);
                case STATE_CRASH4 -> this.crash4AnimationState.start(this.tickCount);
                case STATE_ROAR -> this.roarAnimationState.start(this.tickCount);
                case STATE_CATCH -> this.catchAnimationState.start(this.tickCount);
                // Throw and spit share one animation.
                case STATE_THROW, STATE_SPIT -> this.throwAnimationState.start(this.tickCount);
                case STATE_EAT -> this.eatAnimationState.start(this.tickCount);
                default -> {
                }
            }
        }
        // locomotion: the walk keeps playing a few ticks after movement stops
        boolean busy = this.isBusyState();
        double horizontalSpeed = this.getDeltaMovement().horizontalDistance();
        // Over 0.01 blocks per tick counts as moving, and the walk is held for 8 ticks afterwards.
        if (horizontalSpeed > 0.01) {
            this.moveAnimHold = 8;
        } else if (this.moveAnimHold > 0) {
            this.moveAnimHold--;
        }
        // While busy, neither the walk nor the idle animation plays, and the attack animation
        // shows alone.
        boolean moving = this.moveAnimHold > 0 && !busy;
        boolean crawling = this.getStance() == STANCE_CRAWL;
        this.crawlWalkAnimationState.animateWhen(moving && crawling, this.tickCount);
        this.crawlIdleAnimationState.animateWhen(!moving && crawling && !busy, this.tickCount);
        this.standWalkAnimationState.animateWhen(moving && !crawling, this.tickCount);
        this.standIdleAnimationState.animateWhen(!moving && !crawling && !busy, this.tickCount);
    }

    // ── Boss bar ──

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Re-applied every step so the low-health surge follows her health.
        this.applyMovementSpeed();
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        this.bossEvent.setName(this.getDisplayName());
        this.serverTickFacing();
        // The state and arc own her movement, so any path set this step is dropped.
        if (this.isBusyState() || this.manualMoveTicks > 0 || this.execPhase != EXEC_NONE) {
            this.getNavigation().stop(); // no pathing while attacking, arcing or executing
        }
    }

    /**
     * Keeps her looking at her target while she holds no victim; when she is
     * neither arcing nor pathing, her body and yaw follow the head.
     */
    private void serverTickFacing() {
        LivingEntity target = this.getTarget();
        // While holding a victim she does not turn to face her target.
        if (target == null || this.executionVictim != null) return;
        this.getLookControl().setLookAt(target, 30.0f, 30.0f);
        // Her body and yaw follow her head only while no arc or path is moving her.
        if (this.manualMoveTicks <= 0 && this.getNavigation().isDone()) {
            this.yBodyRot = Mth.rotateIfNecessary(this.yBodyRot, this.yHeadRot, this.getMaxHeadYRot());
            this.setYRot(this.yBodyRot);
        }
    }

    // ── Sounds ──

    @Override
    public void die(DamageSource damageSource) {
        // The victim is released before death handling.
        this.ejectPassengers(); // release a held victim on death
        this.executionVictim = null;
        super.die(damageSource);
    }

    private SoundEvent wolfSoundEvent(java.util.function.Function<net.minecraft.world.entity.animal.wolf.WolfSoundVariant.WolfSoundSet, net.minecraft.core.Holder<SoundEvent>> picker) {
        return GreenwoodWolfSounds.adult(this.level(), picker);
    }

    private void playWolfSound(java.util.function.Function<net.minecraft.world.entity.animal.wolf.WolfSoundVariant.WolfSoundSet, net.minecraft.core.Holder<SoundEvent>> picker,
                               float volume, float pitch) {
        SoundEvent event = this.wolfSoundEvent(picker);
        if (event != null) this.playSound(event, volume, pitch);
    }

    /** Plays one of her own sounds at normal pitch. */
    private void playBossSound(DeferredHolder<SoundEvent, SoundEvent> event, float volume) {
        this.playSound(event.value(), volume, 1.0f);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return CnmSounds.GREENWOOD_AMBIENT.value();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return CnmSounds.GREENWOOD_HURT.value();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return CnmSounds.GREENWOOD_DEATH.value();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        this.playSound(SoundEvents.WOLF_STEP.value(), 0.15f, 0.9f);
    }

    public boolean isExecuting() {
        return this.execPhase != EXEC_NONE;
    }

    /** Switches stance and plays the stand-up or crawl-down transition. */
    public void beginStanceSwitch(int stance) {
        if (stance == this.getStance()) {
            return;
        }
        // The stance, and with it her speed, changes at once. The 12-tick transition state then
        // blocks moves and further switches.
        this.setStance(stance);
        this.setAttackState(stance == STANCE_STAND ? STATE_STANDUP : STATE_CRAWLDOWN,
                STANCE_SWITCH_TICKS + HIT_SETTLE_BUFFER_TICKS);
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.CHERRY_LEAVES,
                    this.getX(), this.getY() + 1.0, this.getZ(), 12, 0.5, 0.6, 0.5, 0.02);
            this.playBossSound(CnmSounds.GREENWOOD_STANCE, 0.7f);
        }
    }

    // ── The move cycle goal (server) ──

    /**
     * Per tick: handle the behind maneuver and rear roam first; otherwise pick
     * a move (or a forced rear pounce), close to its range and start it. With
     * no usable move she holds distance in crawl stance or chases in stand stance.
     */
    private class GreenwoodCombatGoal extends Goal {
        private int pendingMove = MOVE_NONE;
        // ticks spent on the current behind maneuver
        private int behindTicks = 0;
        private int behindRepathTicks = 0;
        // roam near the target's back after a pounce-free teleport
        private int rearRoamTicks = 0;
        private double rearRoamX, rearRoamZ;

        GreenwoodCombatGoal() {
            // Holding MOVE and LOOK keeps the stroll and look-at-player goals out while she
            // fights.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (MissGreenwoodEntity.this.returningToDisguise || MissGreenwoodEntity.this.returningToBed
                    || MissGreenwoodEntity.this.execPhase != EXEC_NONE
                    || MissGreenwoodEntity.this.isBusyState()
                    || MissGreenwoodEntity.this.manualMoveTicks > 0) {
                return false;
            }
            // canContinueToUse does not check moveCooldownTicks. The cooldown only delays a
            // restart, and starting a move makes her busy, which ends the goal.
            return MissGreenwoodEntity.this.moveCooldownTicks <= 0
                    && MissGreenwoodEntity.this.isValidCombatTarget(MissGreenwoodEntity.this.getTarget());
        }

        @Override
        public void start() {
            // Every restart of the goal drops an armed rear pounce or roam. The goal stops
            // whenever she is busy, so the arming only has effect when set while the goal keeps
            // running.
            this.pendingMove = MOVE_NONE;
            this.behindTicks = 0;
            this.behindRepathTicks = 0;
            this.rearRoamTicks = 0;
            MissGreenwoodEntity.this.rearPounceArmed = false;
            MissGreenwoodEntity.this.rearRoamArmed = false;
        }

        @Override
        public void tick() {
            LivingEntity target = MissGreenwoodEntity.this.getTarget();
            if (!MissGreenwoodEntity.this.isValidCombatTarget(target)) {
                MissGreenwoodEntity.this.getNavigation().stop();
                return;
            }
            MissGreenwoodEntity.this.getLookControl().setLookAt(target, 30.0f, 30.0f);
            // The state clock owns busy ticks; pathing during them would slide the attack.
            if (MissGreenwoodEntity.this.isBusyState()) {
                MissGreenwoodEntity.this.getNavigation().stop();
                return;
            }

            // The behind maneuver and the rear roam take priority over move selection. While
            // either of them owns the tick, any pending move is dropped and picked again later.
            if (MissGreenwoodEntity.this.behindPending && this.tickBehind(target)) {
                this.pendingMove = MOVE_NONE;
                return;
            }
            if (this.tickRearRoam(target)) {
                this.pendingMove = MOVE_NONE;
                return;
            }

            if (this.pendingMove == MOVE_NONE) {
                if (MissGreenwoodEntity.this.rearPounceArmed) {
                    MissGreenwoodEntity.this.rearPounceArmed = false;
                    MissGreenwoodEntity.this.forceRearPounce();
                    this.pendingMove = MOVE_JUMPATTACK;
                } else {
                    if (MissGreenwoodEntity.this.selectMove(target) == MOVE_NONE) {
                        // no usable move: hold distance in crawl stance, chase in stand stance
                        if (MissGreenwoodEntity.this.getStance() == STANCE_CRAWL) {
                            MissGreenwoodEntity.this.holdCrawlDistance(target);
                        } else {
                            MissGreenwoodEntity.this.getNavigation().moveTo(target, 1.0D);
                        }
                        return;
                    }
                    // The pending move is fixed here. Later range checks use this move, even if
                    // its gate would fail by the time she closes in.
                    this.pendingMove = MissGreenwoodEntity.this.selectedMove;
                }
                // selecting a move may have switched the target
                target = MissGreenwoodEntity.this.getTarget();
                if (!MissGreenwoodEntity.this.isValidCombatTarget(target)) {
                    MissGreenwoodEntity.this.getNavigation().stop();
                    return;
                }
            }

            float range = MissGreenwoodEntity.requiredRangeFor(this.pendingMove);
            // She stops pathing and attacks once inside range + 1. That is 3.6 for crawlcrash, 4
            // for crash4 and catch, 11 for the pounce and 17 for the roar.
            if (MissGreenwoodEntity.this.distanceTo(target) > range + 1.0f) {
                MissGreenwoodEntity.this.getNavigation().moveTo(target, 1.0D);
                return;
            }

            // Starting the move makes her busy, which ends this goal until the state clock runs
            // out.
            MissGreenwoodEntity.this.startSelectedMove();
            MissGreenwoodEntity.this.getNavigation().stop();
            this.pendingMove = MOVE_NONE;
        }

        /** The behind maneuver (crawl stance, stealthed): chase while far,
         *  path to the behind spot when near, and teleport there if the path
         *  gives up or takes too long. Returns true while it owns the tick. */
        private boolean tickBehind(LivingEntity target) {
            MissGreenwoodEntity boss = MissGreenwoodEntity.this;
            if (!boss.behindPending) {
                return false;
            }
            if (boss.getStance() != STANCE_CRAWL || !boss.isStealthed()) {
                boss.clearBehindPending();
                return false;
            }
            if (boss.behindTarget != target) {
                // new target: restart the timers
                boss.behindTarget = target;
                this.behindTicks = 0;
                this.behindRepathTicks = 0;
            }
            // Reaching the rear wedge ends the maneuver, and normal move selection takes over.
            if (MissGreenwoodEntity.isBehindTarget(boss, target)) {
                boss.clearBehindPending();
                boss.getNavigation().stop();
                return true;
            }
            // Beyond 12 blocks she just chases, and the timers only count time spent near the
            // target.
            if (boss.distanceTo(target) > BEHIND_TRIGGER_DISTANCE) {
                // too far: plain chase; timers only count time spent near the target
                this.behindTicks = 0;
                this.behindRepathTicks = 0;
                boss.getNavigation().moveTo(target, 1.0D);
                return true;
            }
            this.behindTicks++;
            // She repaths to the behind spot every 10 ticks.
            if (--this.behindRepathTicks <= 0) {
                this.behindRepathTicks = BEHIND_REPATH_INTERVAL;
                boss.moveToBehind(target);
            }
            // She gives up on pathing after 20 ticks once navigation reports done, and after 60
            // ticks in any case.
            boolean pathEnded = this.behindTicks >= BEHIND_PATH_GIVE_UP_TICKS
                    && boss.getNavigation().isDone();
            if (pathEnded || this.behindTicks >= BEHIND_TIMEOUT_TICKS) {
                boss.tryTeleportBehind(target);
                // Only one teleport try is made, even when the cooldown blocks it.
                boss.clearBehindPending(); // one try
                boss.getNavigation().stop();
            }
            return true;
        }

        /** After a pounce-free teleport: walk to a random spot in the target's
         *  rear fan for a limited time before engaging normally. */
        private boolean tickRearRoam(LivingEntity target) {
            MissGreenwoodEntity boss = MissGreenwoodEntity.this;
            if (boss.rearRoamArmed) {
                boss.rearRoamArmed = false;
                // The roam spot is fixed in world coordinates when armed, 6 blocks out in the
                // target's rear fan.
                Vec3 spot = boss.randomRearFanSpot(target, REAR_ROAM_RADIUS);
                this.rearRoamX = spot.x;
                this.rearRoamZ = spot.z;
                this.rearRoamTicks = REAR_ROAM_MAX_TICKS;
            }
            if (this.rearRoamTicks <= 0) return false;
            // The pre-decrement means at most 59 ticks of pathing out of REAR_ROAM_MAX_TICKS.
            if (--this.rearRoamTicks <= 0) return false;
            double dx = this.rearRoamX - boss.getX();
            double dz = this.rearRoamZ - boss.getZ();
            // She has arrived within 1.2 blocks horizontally.
            if (dx * dx + dz * dz > 1.2 * 1.2) {
                boss.getNavigation().moveTo(this.rearRoamX, target.getY(), this.rearRoamZ, 1.0D);
                return true;
            }
            this.rearRoamTicks = 0; // spot reached
            return false;
        }

        @Override
        public boolean canContinueToUse() {
            // The goal also ends when a move starts, since that makes her busy.
            return MissGreenwoodEntity.this.isValidCombatTarget(MissGreenwoodEntity.this.getTarget())
                    && !MissGreenwoodEntity.this.returningToDisguise
                    && !MissGreenwoodEntity.this.returningToBed
                    && !MissGreenwoodEntity.this.isBusyState();
        }
    }
}
