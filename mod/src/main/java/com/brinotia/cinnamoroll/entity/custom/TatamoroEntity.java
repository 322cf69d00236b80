/*
 * A boss mob whose fighting runs on the server as a state machine: a synced attack-state id and a
 * countdown of remaining ticks decide which client animation plays, when hit frames deal damage
 * and when one move chains into the next. Each server tick counts down cooldowns and the state
 * clock first. It then handles the guard telegraph, engagement and de-aggro, the phase-two switch
 * at half health, and the air-chain and anti-air timeouts. The inner combat goal picks and fires
 * moves only while no state is running. travel() is overridden so that dashes, air chains and
 * anti-air jumps move the body directly instead of through vanilla physics. Damage taken while
 * guarding is banked and released as an area counter when the guard ends.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.CnmBoss;

import java.util.EnumSet;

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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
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
import net.minecraft.world.phys.Vec3;

/**
 * Implementing CnmBoss matters beyond this class, because the third target goal below picks any
 * CnmBoss (this type included) or Warden as a target.
 */
public class TatamoroEntity extends Monster implements CnmBoss {
    /**
     * Base attribute values fed into createAttributes; ATTACK_DAMAGE is later scaled per move by
     * SEGMENT_MULTIPLIER when hit frames are armed.
     */
    private static final double BASE_MAX_HEALTH = 400.0;
    private static final double BASE_ARMOR = 14.0;
    private static final double BASE_ARMOR_TOUGHNESS = 10.0;
    private static final double BASE_ATTACK_DAMAGE = 9.0;
    private static final double BASE_MOVEMENT_SPEED = 0.30;
    private static final double BASE_FOLLOW_RANGE = 48.0;
    private static final double BASE_KNOCKBACK_RESISTANCE = 1.0;

    private static final int XP_REWARD = 120;

    /**
     * Phase two starts once health divided by max health is at or below this value, for example
     * 200 of 400.
     */
    private static final float PHASE_TWO_HEALTH_FRACTION = 0.5F;

    /** No valid target for this many ticks ends combat. */
    private static final int DEAGGRO_TICKS = 20 * 5;
    /**
     * A target farther than this counts as disengaged for de-aggro, and the combat goal refuses to
     * run; it matches the follow range.
     */
    private static final double DEAGGRO_DISTANCE = 48.0;
    /**
     * Out of combat the boss heals 5 every 20 ticks, so recovering 400 health from empty would
     * take 80 intervals, or 1600 ticks.
     */
    private static final int OUT_OF_COMBAT_REGEN_INTERVAL = 20;
    private static final float OUT_OF_COMBAT_REGEN_AMOUNT = 5.0F;

    // --- Attack state ids ---------------------------------------------------
    // NONE(0) PREPARE(1) FIST0(2) FIST1(3) HAND0(4) HAND1(5) SLAB0(6)
    // SLAB1(7) SHENGLONG(8) JUMP(9) DASH(10) GUARD_ENTER(11) GUARD_HOLD(12)
    // GUARD_EXIT(13)
    public static final int STATE_NONE = 0;
    /**
     * State ids travel to clients as plain ints through DATA_STATE and index the per-state tables,
     * so a new state must stay below STATE_COUNT.
     */
    public static final int STATE_PREPARE = 1;
    public static final int STATE_FIST0 = 2;
    public static final int STATE_FIST1 = 3;
    public static final int STATE_HAND0 = 4;
    public static final int STATE_HAND1 = 5;
    public static final int STATE_SLAB0 = 6;
    public static final int STATE_SLAB1 = 7;
    public static final int STATE_SHENGLONG = 8;
    public static final int STATE_JUMP = 9;
    public static final int STATE_DASH = 10;
    public static final int STATE_GUARD_ENTER = 11;
    public static final int STATE_GUARD_HOLD = 12;
    public static final int STATE_GUARD_EXIT = 13;
    /**
     * Sizes ANIM_TICKS, HIT_FRAMES and SEGMENT_MULTIPLIER; any state id at or above it would index
     * past those arrays.
     */
    private static final int STATE_COUNT = 14;

    /** Extra ticks added to a state's duration after its animation. */
    private static final int HIT_SETTLE_BUFFER_TICKS = 2;

    /**
     * Normal gap after a ground attack; PREPARE and DASH end with a third of it (4 ticks) and
     * GUARD_EXIT with half (6 ticks).
     */
    private static final int MOVE_COOLDOWN_TICKS = 12;
    /**
     * finalizeSpawn also starts this cooldown, so a fresh boss cannot dash for its first 100
     * ticks.
     */
    private static final int DASH_COOLDOWN_TICKS = 100;
    /** Lockout between guards. */
    private static final int GUARD_COOLDOWN_TICKS = 240;
    /**
     * Set when a shenglong starts outside an air chain, and raised to at least this value again
     * whenever a chain ends.
     */
    private static final int SHENGLONG_CHAIN_COOLDOWN_TICKS = 200;

    // --- Geometry -----------------------------------------------------------
    private static final float BASIC_RANGE = 3.2F;
    /**
     * These ranges only decide whether the boss walks closer first; the hit check adds
     * HIT_REACH_SLACK and half the target's width. For a basic move against a 0.6-wide target that
     * gives 3.2 + 0.6 + 0.3 = 4.1 blocks horizontally.
     */
    private static final float SLAB_RANGE = 3.6F;
    private static final float SHENGLONG_RANGE = 3.8F;
    private static final double HIT_REACH_SLACK = 0.6;
    /**
     * Vertical reach is measured between the centres of the two bounding boxes, not between their
     * feet.
     */
    private static final double MELEE_VERTICAL_REACH = 2.5;
    private static final double SHENGLONG_VERTICAL_REACH = 3.5;

    // --- Move selection -----------------------------------------------------
    private static final double FIST_WEIGHT = 1.0;
    /**
     * selectBasicMove rolls a double in [0, 2.4), which is the sum of the three weights, so fist
     * and hand each come up about 41.7% of the time and slab about 16.7%. Changing a weight means
     * changing that 2.4 as well.
     */
    private static final double HAND_WEIGHT = 1.0;
    private static final double SLAB_WEIGHT = 0.4;
    /**
     * Move types exist only to pick a family in selectBasicMove; moveFor turns a type and a side
     * into a move id.
     */
    private static final int TYPE_FIST = 0;
    private static final int TYPE_HAND = 1;
    private static final int TYPE_SLAB = 2;

    // --- Shenglong launch ---------------------------------------------------
    /** Launch velocity in blocks per tick. */
    private static final double SHENGLONG_LAUNCH_UP = 1.15;
    /**
     * Horizontal push away from the boss in blocks per tick, added on top of 30% of the target's
     * current horizontal velocity.
     */
    private static final double SHENGLONG_LAUNCH_PUSH = 0.25;
    /**
     * Levitation length in ticks given to a launched target; the slab's slamDown strips it early.
     */
    private static final int SHENGLONG_LEVITATION_TICKS = 40;

    // --- Dash ---------------------------------------------------------------
    private static final double DASH_DISTANCE = 4.0;
    /**
     * A dash is spread evenly over these ticks, so the full 4-block ground dash moves 0.8 blocks
     * per tick.
     */
    private static final int DASH_TICKS = 5;
    /**
     * A ground dash only fires when the distance to the target is above the minimum and at most
     * the maximum.
     */
    private static final double DASH_TRIGGER_MIN = 3.7F;
    private static final double DASH_TRIGGER_MAX = 12.0D;

    // --- Air chain -----------------------------------------------------------
    private static final double AIR_CHASE_FRONT_DISTANCE = 2.0;
    /**
     * A chase covers the remaining gap in equal parts over these ticks, each tick capped at
     * AIR_CHASE_MAX_STEP, and then switches to the combo phase.
     */
    private static final int AIR_CHASE_TICKS = 8;
    private static final double AIR_CHASE_MAX_STEP = 1.2;
    /**
     * Number of basic attacks in one airborne combo before the chain may try a follow-up
     * shenglong.
     */
    private static final int AIR_COMBO_HITS = 3;
    /**
     * Per-tick speed cap while hovering or comboing toward the point in front of the target.
     */
    private static final double AIR_HOVER_SPEED = 0.28;
    /**
     * Leash for the air chain, and also for anti-air: a target farther than this ends either mode
     * on the next tick.
     */
    private static final double AIR_CHAIN_MAX_RANGE = 24.0;
    /**
     * Upper limit on how long one air chain may last; the counter only advances on ticks where the
     * target is still valid and in range.
     */
    private static final int AIR_CHAIN_TIMEOUT_TICKS = 500; // 25 s
    /**
     * WAIT holds still after the launch until the shenglong animation ends; CHASE, COMBO and HOVER
     * are driven by stepAirMovement; DASH moves through the manual-move layer.
     */
    private static final int AIR_PHASE_NONE = 0;
    private static final int AIR_PHASE_WAIT = 1;
    private static final int AIR_PHASE_CHASE = 2;
    private static final int AIR_PHASE_COMBO = 3;
    private static final int AIR_PHASE_HOVER = 4;
    private static final int AIR_PHASE_DASH = 5;
    /**
     * Chance, checked once after each combo, of going into another shenglong when the last swing
     * was a side-0 move.
     */
    private static final double AIR_CHAIN_SHENGLONG_CHANCE = 0.5;
    /**
     * Horizontal distance above which the chain dashes instead of chasing; the dash covers at most
     * AIR_DASH_DISTANCE.
     */
    private static final double AIR_DASH_TRIGGER_DISTANCE = 6.0;
    private static final double AIR_DASH_DISTANCE = 6.0;
    /**
     * Separate from the ground dash cooldown and never reset by exitCombat.
     */
    private static final int AIR_DASH_COOLDOWN_TICKS = 40;

    // --- Anti-air ------------------------------------------------------------
    private static final double ANTI_AIR_MIN_HEIGHT = 1.5;
    /**
     * Anti-air only reacts to a target at least 1.5 blocks above the boss's feet and within 12
     * blocks horizontally.
     */
    private static final double ANTI_AIR_MAX_RANGE = 12.0;
    /**
     * Cooldown set by endAntiAir, so it applies however the anti-air attempt ended.
     */
    private static final int ANTI_AIR_COOLDOWN_TICKS = 60;
    /**
     * An anti-air attempt is abandoned once this many valid ticks have passed.
     */
    private static final int ANTI_AIR_TIMEOUT_TICKS = 50; // 2.5 s
    /**
     * Phase markers for the jump-then-slab sequence: JUMP while rising, SLAB once
     * onAnimationFinished has started the slab.
     */
    private static final int ANTI_AIR_PHASE_NONE = 0;
    private static final int ANTI_AIR_PHASE_JUMP = 1;
    private static final int ANTI_AIR_PHASE_SLAB = 2;

    // --- Guard ---------------------------------------------------------------
    private static final double GUARD_TRIGGER_RANGE = 4.5;
    /**
     * The random hold lasts 20 to 60 ticks; GUARD_TELEGRAPH_TICKS is added on top, so a full hold
     * lasts 60 to 100 ticks.
     */
    private static final int GUARD_HOLD_MIN_TICKS = 20;
    private static final int GUARD_HOLD_MAX_TICKS = 60;
    /** Telegraph window at the end of each guard hold. */
    private static final int GUARD_TELEGRAPH_TICKS = 40;
    /**
     * Radius of the counter-AoE released on guard exit, checked with both a box query and an exact
     * distance.
     */
    private static final float GUARD_FIN_RADIUS = 4.5F;
    /**
     * With the base attack of 9, the counter's base damage is 9 × 2.5 = 22.5 per target before the
     * health and reflect bonuses.
     */
    private static final float GUARD_FIN_DAMAGE_MULTIPLIER = 2.5F;
    /**
     * Bonus equal to this share of each victim's own max health, so the counter scales against
     * tougher targets.
     */
    private static final float GUARD_FIN_HEALTH_FRACTION = 0.10F;
    /**
     * Half of all damage banked during the guard is added to every target's hit; for example 20
     * banked adds 10.
     */
    private static final float GUARD_FIN_REFLECT_FRACTION = 0.5F;
    /**
     * Horizontal knockback speed away from the boss, applied together with a fixed upward speed of
     * 0.35.
     */
    private static final double GUARD_FIN_KNOCKBACK = 1.2;

    /**
     * Every hit from this boss uses this data-driven damage type with the boss as source, so tags
     * and death messages come from that registry entry.
     */
    private static final ResourceKey<DamageType> TATAMORO_STRIKE = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath("cinnamoroll_friends", "tatamoro_strike"));

    // --- Internal move ids (selection space, distinct from the state ids) ---
    private static final int MOVE_FIST0 = 1;
    /**
     * Move ids live in their own space starting at 1; stateForMove maps them to state ids, and
     * anything outside 1 to 7 maps to STATE_NONE, which startMove ignores.
     */
    private static final int MOVE_FIST1 = 2;
    private static final int MOVE_HAND0 = 3;
    private static final int MOVE_HAND1 = 4;
    private static final int MOVE_SLAB0 = 5;
    private static final int MOVE_SLAB1 = 6;
    private static final int MOVE_SHENGLONG = 7;

    // --- Per-state tables ---------------------------------------------------
    private static final int[] ANIM_TICKS = new int[STATE_COUNT];
    /**
     * Each entry lists the elapsed ticks at which a damage segment settles; a null entry means the
     * state deals no damage even if hit frames are armed.
     */
    private static final int[][] HIT_FRAMES = new int[STATE_COUNT][];
    /**
     * States without an entry keep 0, so arming them yields zero damage and settleHit returns
     * early.
     */
    private static final float[] SEGMENT_MULTIPLIER = new float[STATE_COUNT];

    static {
        // Animation lengths in ticks; the state duration is this value plus
        // HIT_SETTLE_BUFFER_TICKS, except for basic attacks inside an air chain and for the air
        // dash.
        ANIM_TICKS[STATE_PREPARE] = 25;
        ANIM_TICKS[STATE_FIST0] = 9;
        ANIM_TICKS[STATE_FIST1] = 9;
        ANIM_TICKS[STATE_HAND0] = 9;
        ANIM_TICKS[STATE_HAND1] = 9;
        ANIM_TICKS[STATE_SLAB0] = 12;
        ANIM_TICKS[STATE_SLAB1] = 12;
        ANIM_TICKS[STATE_SHENGLONG] = 18;
        ANIM_TICKS[STATE_JUMP] = 8;
        ANIM_TICKS[STATE_DASH] = 5;
        ANIM_TICKS[STATE_GUARD_ENTER] = 4;
        // The hold length is set directly in onAnimationFinished from a random roll plus the
        // telegraph window.
        ANIM_TICKS[STATE_GUARD_HOLD] = 0; // variable length
        ANIM_TICKS[STATE_GUARD_EXIT] = 5;

        // Frames count elapsed ticks from the state's start. A fist lasts 9 + 2 = 11 ticks, and
        // its hit settles on the clock tick where the remaining count drops to 7.
        HIT_FRAMES[STATE_FIST0] = new int[] { 4 };
        HIT_FRAMES[STATE_FIST1] = new int[] { 4 };
        HIT_FRAMES[STATE_HAND0] = new int[] { 4 };
        HIT_FRAMES[STATE_HAND1] = new int[] { 4 };
        HIT_FRAMES[STATE_SLAB0] = new int[] { 6 };
        HIT_FRAMES[STATE_SLAB1] = new int[] { 6 };
        HIT_FRAMES[STATE_SHENGLONG] = new int[] { 11 };
        HIT_FRAMES[STATE_GUARD_EXIT] = new int[] { 4 };

        // Per-move damage multipliers applied in armHitFrames, for example a slab hits for 9 × 1.4
        // = 12.6.
        SEGMENT_MULTIPLIER[STATE_FIST0] = 1.0F;
        SEGMENT_MULTIPLIER[STATE_FIST1] = 1.0F;
        SEGMENT_MULTIPLIER[STATE_HAND0] = 1.0F;
        SEGMENT_MULTIPLIER[STATE_HAND1] = 1.0F;
        SEGMENT_MULTIPLIER[STATE_SLAB0] = 1.4F;
        SEGMENT_MULTIPLIER[STATE_SLAB1] = 1.4F;
        SEGMENT_MULTIPLIER[STATE_SHENGLONG] = 1.2F;
        // The guard counter's base damage comes through the same table so that settleHit receives
        // it like any other segment.
        SEGMENT_MULTIPLIER[STATE_GUARD_EXIT] = GUARD_FIN_DAMAGE_MULTIPLIER;
    }

    // --- Synced data --------------------------------------------------------
    private static final EntityDataAccessor<Integer> DATA_STATE =
            SynchedEntityData.defineId(TatamoroEntity.class, EntityDataSerializers.INT);
    /**
     * State id and remaining ticks are synced so clients can choose animations and isBusyState
     * works on both sides; the total duration stays server-only in stateTotalTicks.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE_TICKS =
            SynchedEntityData.defineId(TatamoroEntity.class, EntityDataSerializers.INT);
    /**
     * Phase is 1 or 2; exitCombat resets it to 1.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE =
            SynchedEntityData.defineId(TatamoroEntity.class, EntityDataSerializers.INT);
    /**
     * Written only through setInCombat on the server, which skips the write when the value is
     * unchanged.
     */
    private static final EntityDataAccessor<Boolean> DATA_IN_COMBAT =
            SynchedEntityData.defineId(TatamoroEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Client-side animation states; clientTickAnimations starts at most one attack animation when
     * the synced state changes, while walk and idle are toggled separately.
     */
    public final AnimationState prepareAnimationState = new AnimationState();
    public final AnimationState fist0AnimationState = new AnimationState();
    public final AnimationState fist1AnimationState = new AnimationState();
    public final AnimationState hand0AnimationState = new AnimationState();
    public final AnimationState hand1AnimationState = new AnimationState();
    public final AnimationState slab0AnimationState = new AnimationState();
    public final AnimationState slab1AnimationState = new AnimationState();
    public final AnimationState shenglongAnimationState = new AnimationState();
    public final AnimationState jumpAnimationState = new AnimationState();
    public final AnimationState dashAnimationState = new AnimationState();
    public final AnimationState guardEnterAnimationState = new AnimationState();
    public final AnimationState guardHoldAnimationState = new AnimationState();
    public final AnimationState guardExitAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();

    /**
     * Client-only copy of the last state seen, used to detect changes and restart animations only
     * once per change.
     */
    private int lastClientState = STATE_NONE;
    /**
     * Keeps the walk animation running for up to 8 ticks after horizontal speed falls to 0.01 or
     * below.
     */
    private int moveAnimHold = 0;

    /**
     * -1 means no hit frames are armed; armHitFrames sets it to 0, and the state clock advances it
     * past each frame as that frame settles.
     */
    private int currentHitIndex = -1;
    /**
     * Damage is fixed when a move is armed, so attribute changes during the swing do not alter it.
     */
    private float currentSegmentDamage = 0.0F;
    /**
     * Server-only total for the running state, needed to turn the synced remaining-tick count back
     * into elapsed ticks.
     */
    private int stateTotalTicks = 0;
    /** Side of the last move (0 = the *0 moves, 1 = the *1 moves). */
    private int lastSide = 1;
    /**
     * Every cooldown below counts down by one per server tick in serverTickStateClock and stops at
     * zero.
     */
    private int moveCooldownTicks = 0;
    private int dashCooldownTicks = 0;
    private int guardCooldownTicks = 0;
    /**
     * One-shot guard so the telegraph sound and sweep burst play once per hold; it is cleared
     * whenever the state is not GUARD_HOLD.
     */
    private boolean guardTelegraphStarted = false;
    /**
     * Damage absorbed during the current guard; zeroed when a guard starts and on exitCombat, and
     * read by settleGuardFin.
     */
    private float guardBlockedDamage = 0.0F;
    private int shenglongCooldownTicks = 0;

    /**
     * Ticks spent in combat without an engaged target; reaching DEAGGRO_TICKS ends combat.
     */
    private int outOfCombatTicks = 0;
    /**
     * Counts toward the next out-of-combat heal; reset to zero while in combat or at full health.
     */
    private int outOfCombatRegenTicks = 0;
    /** Play PREPARE once grounded (on combat entry or on entering phase two). */
    private boolean preparePending = false;
    /** One-shot for the combat-entry PREPARE. */
    private boolean combatEntryPlayed = false;

    // --- Manual move (dashes) ------------------------------------------------
    private int manualMoveTicks = 0;
    /**
     * Per-tick motion of a manual move; Y drops by manualMoveGravity after every step, and
     * manualMoveTicks counts the steps left.
     */
    private double manualMoveX = 0.0;
    private double manualMoveY = 0.0;
    private double manualMoveZ = 0.0;
    private double manualMoveGravity = 0.0;

    // --- Air chain -----------------------------------------------------------
    private boolean airChainActive = false;
    /**
     * Only meaningful while airChainActive; endAirChain and readAdditionalSaveData return it to
     * NONE.
     */
    private int airPhase = AIR_PHASE_NONE;
    /**
     * Remaining chase ticks, used as the divisor that spreads the remaining gap evenly.
     */
    private int airChaseTicks = 0;
    /**
     * Combo swings still to start; startComboAttack decrements it after each swing begins.
     */
    private int airComboRemaining = 0;
    /**
     * Ticks the current chain has run, compared against AIR_CHAIN_TIMEOUT_TICKS.
     */
    private int airChainTicks = 0;
    /**
     * True only if the last shenglong's hit landed; read when the shenglong animation ends to
     * decide between pursuit and ending the chain.
     */
    private boolean shenglongConnected = false;
    private int airDashCooldownTicks = 0;

    // --- Anti-air ------------------------------------------------------------
    private boolean antiAirActive = false;
    /**
     * Anti-air bookkeeping mirrors the air chain: an active flag, a phase, a timeout counter and a
     * cooldown started by endAntiAir.
     */
    private int antiAirPhase = ANTI_AIR_PHASE_NONE;
    private int antiAirTicks = 0;
    private int antiAirCooldownTicks = 0;

    /**
     * Boss bar shown to each player tracking the entity; purple in phase one, red in phase two,
     * with progress updated in customServerAiStep.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Mth.createInsecureUUID(this.random), this.getDisplayName(), BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.PROGRESS);

    /**
     * The experience reward is set once here, on both client and server.
     */
    public TatamoroEntity(EntityType<? extends TatamoroEntity> type, Level world) {
        super(type, world);
        this.xpReward = XP_REWARD;
    }

    /**
     * Starts from the vanilla monster defaults and overrides them; knockback resistance 1.0 is the
     * attribute's maximum, so hits give no knockback.
     */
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

    @Override
    protected void registerGoals() {
        // AI goals only arbitrate passive motion; the combat goal owns every attack.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Priority 1 with MOVE and LOOK flags lets the combat goal override the stroll and
        // look-at-player goals whenever it can run; FloatGoal at 0 keeps the boss afloat in water.
        this.goalSelector.addGoal(1, new TatamoroCombatGoal());
        // Wandering is allowed only with no target and no running state, so it never moves the
        // boss during an attack or a chase.
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0D) {
            @Override
            public boolean canUse() {
                return !TatamoroEntity.this.isBusyState() && TatamoroEntity.this.getTarget() == null && super.canUse();
            }
        });
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 16.0F));

        // Retaliation comes first, then ordinary prey every tick, then other bosses and wardens on
        // a 1-in-20 chance per tick; both nearest-target goals require line of sight.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The zero interval makes this selector look for a target every tick.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<LivingEntity>(this, LivingEntity.class, 0, true, false,
                (target, level) -> isAttackableTarget(target)));
        // Bosses and wardens are not in isAttackableTarget, but as the current target they still
        // pass isValidCombatTarget and isHittableTarget.
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<LivingEntity>(this, LivingEntity.class, 20, true, false,
                (target, level) -> target instanceof CnmBoss || target instanceof Warden));
    }

    /**
     * Used for picking targets and deciding who a hit may land on. Creative players and, on
     * peaceful, players and characters are excluded; iron golems always qualify; every other kind
     * of entity is rejected.
     */
    public boolean isAttackableTarget(LivingEntity target) {
        if (target == this || !target.isAlive() || target.isRemoved() || target.isSpectator()) {
            return false;
        }
        if (target instanceof Player player) {
            return !player.getAbilities().instabuild && this.level().getDifficulty() != Difficulty.PEACEFUL;
        }
        if (target instanceof IronGolem) {
            return true;
        }
        return target instanceof CnmCharacterEntity && this.level().getDifficulty() != Difficulty.PEACEFUL;
    }

    /**
     * Wider than isAttackableTarget: any live, non-spectator entity qualifies except creative
     * players and, on peaceful, players and characters. Retaliation targets and other bosses
     * therefore keep combat going. Null returns false.
     */
    private boolean isValidCombatTarget(LivingEntity target) {
        if (target == null || target == this || !target.isAlive() || target.isRemoved() || target.isSpectator()) {
            return false;
        }
        if (target instanceof Player player) {
            return !player.getAbilities().instabuild && this.level().getDifficulty() != Difficulty.PEACEFUL;
        }
        if (target instanceof CnmCharacterEntity) {
            return this.level().getDifficulty() != Difficulty.PEACEFUL;
        }
        return true;
    }

    /**
     * A hit may land on attackable entities or on the current target, so the guard counter also
     * strikes bystanders such as iron golems.
     */
    private boolean isHittableTarget(LivingEntity target) {
        return target != null && (isAttackableTarget(target) || target == getTarget());
    }

    /**
     * Server-side spawn setup: the boss never despawns as persistent, starts in phase one out of
     * combat, waits 20 ticks before its first attack and cannot dash for 100 ticks.
     */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, SpawnGroupData groupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        if (!this.level().isClientSide()) {
            this.setPersistenceRequired();
            this.entityData.set(DATA_PHASE, 1);
            this.entityData.set(DATA_IN_COMBAT, false);
            this.lastSide = 1;
            this.moveCooldownTicks = 20;
            this.shenglongCooldownTicks = 0;
            this.dashCooldownTicks = DASH_COOLDOWN_TICKS;
        }
        return data;
    }

    /**
     * Natural spawn checks always fail, so this boss does not appear through spawn rules.
     */
    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason spawnReason) {
        return false;
    }

    /**
     * Never despawns because players are far away.
     */
    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        return false;
    }

    /**
     * Air-chain and anti-air fields are not saved, so they start reset; vanilla saves the
     * NoGravity flag, which is cleared here because no active mode remains to clear it later.
     */
    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.airChainActive = false;
        this.airPhase = AIR_PHASE_NONE;
        this.airChaseTicks = 0;
        this.airComboRemaining = 0;
        this.antiAirActive = false;
        this.antiAirPhase = ANTI_AIR_PHASE_NONE;
        this.antiAirTicks = 0;
        this.airDashCooldownTicks = 0;
        this.guardTelegraphStarted = false;
        this.guardBlockedDamage = 0.0F;
        this.setNoGravity(false);
    }

    /**
     * Defaults match a fresh boss: no state, no ticks, phase one, out of combat.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STATE, STATE_NONE);
        builder.define(DATA_STATE_TICKS, 0);
        builder.define(DATA_PHASE, 1);
        builder.define(DATA_IN_COMBAT, false);
    }

    /**
     * Writes state and remaining ticks to synced data and keeps the server total for the
     * elapsed-tick maths; STATE_NONE with 0 is the full reset exitCombat uses.
     */
    public void setAttackState(int state, int ticks) {
        this.entityData.set(DATA_STATE, state);
        this.entityData.set(DATA_STATE_TICKS, ticks);
        this.stateTotalTicks = ticks;
    }

    public int getAttackState() {
        return this.entityData.get(DATA_STATE);
    }

    public int getPhase() {
        return this.entityData.get(DATA_PHASE);
    }

    public boolean isPhaseTwo() {
        return this.getPhase() >= 2;
    }

    public boolean isInCombat() {
        return this.entityData.get(DATA_IN_COMBAT);
    }

    private void setInCombat(boolean inCombat) {
        if (this.entityData.get(DATA_IN_COMBAT) != inCombat) {
            this.entityData.set(DATA_IN_COMBAT, inCombat);
        }
    }

    /**
     * Busy needs both a non-NONE state and ticks left; it reads synced data, so the client
     * animation code can use it too.
     */
    public boolean isBusyState() {
        return this.entityData.get(DATA_STATE_TICKS) > 0 && this.entityData.get(DATA_STATE) != STATE_NONE;
    }

    /**
     * True for all three guard states, so damage is banked through the entry and exit animations
     * as well as the hold.
     */
    private boolean isGuarding() {
        int state = getAttackState();
        return state == STATE_GUARD_ENTER || state == STATE_GUARD_HOLD || state == STATE_GUARD_EXIT;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The guard turns all incoming hits into a stored spike; the counter-AoE
        // lands on exit. Damage that bypasses invulnerability still gets through.
        if (isGuarding() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // Negative amounts are clamped away; returning false skips all of the normal hurt
            // handling for the blocked hit.
            guardBlockedDamage += Math.max(0.0F, amount);
            return false;
        }
        // Guard start is checked only after a hit has landed and the boss survived, so the hit
        // that triggers the guard is taken in full.
        boolean attacked = super.hurtServer(level, source, amount);
        if (attacked && this.getHealth() > 0.0F) {
            if (source.getEntity() instanceof LivingEntity attacker && attacker.isAlive()) {
                this.getLookControl().setLookAt(attacker, 30.0F, 30.0F);
            }
            tryStartGuard(source);
        }
        return attacked;
    }

    /**
     * A guard needs a ground-bound idle boss with no guard cooldown and no air chain, hit by a
     * living attacker within 4.5 blocks; any other hit is taken normally.
     */
    private void tryStartGuard(DamageSource source) {
        if (this.guardCooldownTicks > 0 || isGuarding() || this.isBusyState() || this.airChainActive || !this.onGround()) {
            return;
        }
        if (!(source.getEntity() instanceof LivingEntity attacker) || !attacker.isAlive() || attacker.isRemoved()) {
            return;
        }
        if (this.distanceTo(attacker) > GUARD_TRIGGER_RANGE) {
            return;
        }
        // The cooldown is set at guard start, so its 240 ticks overlap the 60 to 100 tick guard
        // itself.
        this.guardCooldownTicks = GUARD_COOLDOWN_TICKS;
        this.guardBlockedDamage = 0.0F;
        setAttackState(STATE_GUARD_ENTER, ANIM_TICKS[STATE_GUARD_ENTER] + HIT_SETTLE_BUFFER_TICKS);
        playSound(SoundEvents.SHIELD_BLOCK.value(), 0.9F, 0.75F);
        this.getNavigation().stop();
    }

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide()) {
            // Order matters: the clock runs first so follow-up states from onAnimationFinished
            // exist before the telegraph check; combat state runs before phase so a combat-entry
            // PREPARE can be queued and played in the same tick.
            serverTickStateClock();
            serverTickGuardTelegraph();
            serverTickCombatState();
            serverTickPhase();
            serverTickAirChain();
            serverTickAntiAir();
        } else {
            // When standing still on the client, the body turns toward the head yaw instead of
            // trailing it.
            clientTickAnimations();
            if (!hasMovedThisTick()) {
                this.yBodyRot = Mth.rotateIfNecessary(this.yBodyRot, this.yHeadRot, this.getMaxHeadYRot());
            }
        }
    }

    /**
     * Counts down all cooldowns, then the state clock, then settles any due hit frames of
     * whichever state is running after that.
     */
    private void serverTickStateClock() {
        if (this.moveCooldownTicks > 0) {
            this.moveCooldownTicks--;
        }
        if (this.dashCooldownTicks > 0) {
            this.dashCooldownTicks--;
        }
        if (this.guardCooldownTicks > 0) {
            this.guardCooldownTicks--;
        }
        if (this.shenglongCooldownTicks > 0) {
            this.shenglongCooldownTicks--;
        }
        if (this.antiAirCooldownTicks > 0) {
            this.antiAirCooldownTicks--;
        }
        if (this.airDashCooldownTicks > 0) {
            this.airDashCooldownTicks--;
        }

        // When the countdown reaches zero the state becomes NONE before onAnimationFinished runs,
        // so the follow-up logic sees an idle boss and may start a new state.
        int ticks = this.entityData.get(DATA_STATE_TICKS);
        int state = this.entityData.get(DATA_STATE);
        if (ticks > 0) {
            ticks--;
            this.entityData.set(DATA_STATE_TICKS, ticks);
            if (ticks == 0) {
                this.entityData.set(DATA_STATE, STATE_NONE);
                onAnimationFinished(state);
                // onAnimationFinished may have started a follow-up move.
                state = this.entityData.get(DATA_STATE);
                ticks = this.entityData.get(DATA_STATE_TICKS);
            }
        }

        // With no running state, any leftover hit index is dropped so a later unarmed state cannot
        // settle stale frames.
        if (state == STATE_NONE || ticks <= 0) {
            this.currentHitIndex = -1;
            return;
        }

        // Example: a slab with 14 total ticks and 8 remaining has 6 elapsed, which reaches its hit
        // frame of 6.
        int elapsed = this.stateTotalTicks - ticks;
        // States that never call armHitFrames, such as PREPARE, JUMP, DASH and the first two guard
        // states, stop here.
        if (this.currentHitIndex < 0) {
            return;
        }
        int[] frames = HIT_FRAMES[state];
        if (frames == null) {
            this.currentHitIndex = -1;
            return;
        }
        // Settles every frame that is due, in order, so several frames falling on one tick are not
        // skipped; afterwards the index points past the end.
        while (this.currentHitIndex < frames.length && elapsed >= frames[this.currentHitIndex]) {
            settleHit(state, this.currentHitIndex);
            this.currentHitIndex++;
        }
    }

    /**
     * Called on the server once a state's countdown reaches zero; decides cooldowns and chains the
     * next state for jumps, dashes, combos, shenglong and guards.
     */
    private void onAnimationFinished(int endedState) {
        switch (endedState) {
            // After PREPARE the boss attacks again after a short 4-tick gap.
            case STATE_PREPARE -> {
                this.moveCooldownTicks = MOVE_COOLDOWN_TICKS / 3;
            }
            // Each basic attack ends one of three ways: it closes an anti-air attempt, continues
            // or finishes an air combo, or sets the normal move cooldown.
            case STATE_FIST0, STATE_FIST1, STATE_HAND0, STATE_HAND1, STATE_SLAB0, STATE_SLAB1 -> {
                if (this.antiAirActive) {
                    // The slab is the interceptor — land the swing, then clean up.
                    endAntiAir();
                    this.moveCooldownTicks = MOVE_COOLDOWN_TICKS;
                } else if (this.airChainActive) {
                    // The combo stays off the move cooldown so it flows.
                    if (this.airComboRemaining > 0) {
                        // Three hits; afterwards the chain may continue into a shenglong.
                        startComboAttack();
                    } else {
                        afterAirCombo();
                    }
                    // Zero cooldown in the chain lets the combat goal continue the combo on the
                    // very next tick.
                    this.moveCooldownTicks = 0;
                } else {
                    this.moveCooldownTicks = MOVE_COOLDOWN_TICKS;
                }
            }
            // The chain continues only if the launch hit landed and the target is still alive and
            // airborne; otherwise the chain closes and the normal cooldown applies.
            case STATE_SHENGLONG -> {
                LivingEntity target = this.getTarget();
                if (this.airChainActive && this.shenglongConnected && target != null && target.isAlive()
                        && !target.isRemoved() && !target.onGround()) {
                    // The launched victim is still airborne — pursue straight into the chain.
                    startAirPursuit(target);
                } else {
                    endAirChain();
                    this.moveCooldownTicks = MOVE_COOLDOWN_TICKS;
                }
            }
            // A finished jump leads to the anti-air slab, to the start of an air combo or dash, or
            // to hovering in any other chain phase.
            case STATE_JUMP -> {
                if (this.antiAirActive) {
                    // Rising — now strike the threat out of the sky.
                    this.antiAirPhase = ANTI_AIR_PHASE_SLAB;
                    startMove(nextSlabMove());
                } else if (this.airChainActive && this.airPhase == AIR_PHASE_COMBO) {
                    LivingEntity target = this.getTarget();
                    if (target != null && this.airDashCooldownTicks <= 0
                            && this.horizontalDistanceTo(target) > AIR_DASH_TRIGGER_DISTANCE) {
                        // Too far for the combo — dash in.
                        startAirDash(target);
                    } else {
                        // Already close — start the combo.
                        this.airComboRemaining = AIR_COMBO_HITS;
                        startComboAttack();
                    }
                } else if (this.airChainActive) {
                    this.airPhase = AIR_PHASE_HOVER;
                }
            }
            // An air dash leads into a chase while the target stays airborne and otherwise ends
            // the chain; a ground dash only gets the short cooldown.
            case STATE_DASH -> {
                if (this.airChainActive && this.airPhase == AIR_PHASE_DASH) {
                    LivingEntity target = this.getTarget();
                    if (target != null && target.isAlive() && !target.isRemoved() && !target.onGround()) {
                        startAirChase();
                    } else {
                        endAirChain();
                        this.moveCooldownTicks = MOVE_COOLDOWN_TICKS / 3;
                    }
                } else {
                    this.moveCooldownTicks = MOVE_COOLDOWN_TICKS / 3;
                }
            }
            // Hold length is 20 to 60 random ticks plus the 40-tick telegraph, for example a roll
            // of 15 gives 20 + 15 + 40 = 75 ticks.
            case STATE_GUARD_ENTER -> {
                int hold = GUARD_HOLD_MIN_TICKS + this.random.nextInt(GUARD_HOLD_MAX_TICKS - GUARD_HOLD_MIN_TICKS + 1);
                this.guardTelegraphStarted = false;
                setAttackState(STATE_GUARD_HOLD, hold + GUARD_TELEGRAPH_TICKS);
            }
            // Exit hit frames are armed here because guard states never go through startMove; the
            // exit hit lands at elapsed tick 4 of 7.
            case STATE_GUARD_HOLD -> {
                // The damage the guard ate was banked while holding.
                armHitFrames(STATE_GUARD_EXIT);
                setAttackState(STATE_GUARD_EXIT, ANIM_TICKS[STATE_GUARD_EXIT] + HIT_SETTLE_BUFFER_TICKS);
            }
            // Half the normal cooldown follows the counter.
            case STATE_GUARD_EXIT -> {
                this.moveCooldownTicks = MOVE_COOLDOWN_TICKS / 2;
            }
            default -> {
            }
        }
    }

    /**
     * The switch to phase two happens once per engagement; exitCombat puts phase back to 1, so a
     * boss still at or below half health switches again when combat resumes.
     */
    private void serverTickPhase() {
        // Phase two at half health: plays PREPARE, then unlocks dash and shenglong.
        if (this.isInCombat() && this.getPhase() < 2 && this.getMaxHealth() > 0.0F
                && (this.getHealth() / this.getMaxHealth()) <= PHASE_TWO_HEALTH_FRACTION) {
            // Phase two turns the bar red and queues a PREPARE that plays once the boss is
            // grounded and idle.
            this.entityData.set(DATA_PHASE, 2);
            this.bossEvent.setColor(BossEvent.BossBarColor.RED);
            this.preparePending = true;
            playSound(SoundEvents.RAVAGER_AMBIENT, 1.4F, 0.6F);
            if (this.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY() + this.getBbHeight() * 0.5,
                        this.getZ(), 30, 0.8, 1.0, 0.8, 0.15);
            }
        }

        // A pending PREPARE waits for an idle boss on ground or in water, outside any air chain;
        // until then canRunCombat keeps the combat goal from starting attacks.
        if (this.isInCombat() && this.preparePending && !this.isBusyState() && !this.airChainActive
                && (this.onGround() || this.isInWater())) {
            this.preparePending = false;
            setAttackState(STATE_PREPARE, ANIM_TICKS[STATE_PREPARE] + HIT_SETTLE_BUFFER_TICKS);
        }
    }

    /**
     * Ends the chain when the target is gone, more than 24 blocks away, or the chain has run
     * longer than its timeout.
     */
    private void serverTickAirChain() {
        if (!this.airChainActive) {
            return;
        }
        LivingEntity target = this.getTarget();
        // Short-circuit order means the timeout counter only advances on ticks where the target is
        // still valid and in range.
        if (target == null || !target.isAlive() || target.isRemoved()
                || this.distanceTo(target) > AIR_CHAIN_MAX_RANGE
                || ++this.airChainTicks > AIR_CHAIN_TIMEOUT_TICKS) {
            endAirChain();
        }
    }

    /**
     * Same checks as the air chain, with the 50-tick anti-air timeout.
     */
    private void serverTickAntiAir() {
        if (!this.antiAirActive) {
            return;
        }
        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive() || target.isRemoved()
                || this.distanceTo(target) > AIR_CHAIN_MAX_RANGE
                || ++this.antiAirTicks > ANTI_AIR_TIMEOUT_TICKS) {
            endAntiAir();
        }
    }

    /**
     * Telegraph during the last GUARD_TELEGRAPH_TICKS of a hold: one sound and sweep burst when
     * the window opens, then crit particles every tick.
     */
    private void serverTickGuardTelegraph() {
        if (getAttackState() != STATE_GUARD_HOLD) {
            this.guardTelegraphStarted = false;
            return;
        }
        // Because the hold length includes the 40 telegraph ticks, this window always covers the
        // final 40 ticks of the hold.
        if (this.entityData.get(DATA_STATE_TICKS) > GUARD_TELEGRAPH_TICKS) {
            return;
        }
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        // One loud telegraph window flags the counter before it lands.
        if (!this.guardTelegraphStarted) {
            this.guardTelegraphStarted = true;
            playSound(SoundEvents.RAVAGER_AMBIENT, 1.2F, 0.5F);
            level.sendParticles(ParticleTypes.SWEEP_ATTACK, this.getX(), this.getY() + this.getBbHeight() * 0.5,
                    this.getZ(), 4, 1.0, 0.4, 1.0, 0.0);
        }
        level.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY() + this.getBbHeight() * 0.55,
                this.getZ(), 4, 0.45, 0.6, 0.45, 0.05);
    }

    /**
     * Engaged means a valid combat target within 48 blocks; it marks combat, and the first engaged
     * tick of an engagement also queues the entry PREPARE.
     */
    private void serverTickCombatState() {
        LivingEntity target = this.getTarget();
        boolean engaged = isValidCombatTarget(target) && this.distanceTo(target) <= DEAGGRO_DISTANCE;
        if (engaged) {
            this.outOfCombatTicks = 0;
            this.setInCombat(true);
            if (!this.combatEntryPlayed) {
                this.combatEntryPlayed = true;
                this.preparePending = true;
            }
        } else if (this.isInCombat()) {
            this.outOfCombatTicks++;
            // Combat ends after 100 consecutive disengaged ticks; any engaged tick in between
            // resets the count.
            if (this.outOfCombatTicks >= DEAGGRO_TICKS) {
                exitCombat();
            }
        }
        serverTickOutOfCombatRegen();
    }

    /**
     * Heals only out of combat and below max health; the counter restarts whenever either
     * condition fails.
     */
    private void serverTickOutOfCombatRegen() {
        if (this.isInCombat() || this.getHealth() >= this.getMaxHealth()) {
            this.outOfCombatRegenTicks = 0;
            return;
        }
        this.outOfCombatRegenTicks++;
        if (this.outOfCombatRegenTicks >= OUT_OF_COMBAT_REGEN_INTERVAL) {
            this.outOfCombatRegenTicks = 0;
            this.heal(OUT_OF_COMBAT_REGEN_AMOUNT);
        }
    }

    /**
     * Full reset for the next engagement: target, movement modes, guard bank, state and side all
     * clear. The phase goes back to 1, while most cooldowns keep running down.
     */
    private void exitCombat() {
        this.setInCombat(false);
        this.outOfCombatTicks = 0;
        this.combatEntryPlayed = false;
        this.preparePending = false;
        this.setTarget(null);
        this.getNavigation().stop();
        cancelManualMove();
        endAirChain();
        endAntiAir();
        this.guardTelegraphStarted = false;
        this.guardBlockedDamage = 0.0F;
        this.setAttackState(STATE_NONE, 0);
        this.currentHitIndex = -1;
        this.moveCooldownTicks = 0;
        this.lastSide = 1;
        this.entityData.set(DATA_PHASE, 1);
        this.bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
    }

    // ------------------------------------------------------------------
    //  Move table helpers
    // ------------------------------------------------------------------
    private static int stateForMove(int move) {
        // Maps selection-space move ids to state ids; unknown ids map to STATE_NONE.
        return switch (move) {
            case MOVE_FIST0 -> STATE_FIST0;
            case MOVE_FIST1 -> STATE_FIST1;
            case MOVE_HAND0 -> STATE_HAND0;
            case MOVE_HAND1 -> STATE_HAND1;
            case MOVE_SLAB0 -> STATE_SLAB0;
            case MOVE_SLAB1 -> STATE_SLAB1;
            case MOVE_SHENGLONG -> STATE_SHENGLONG;
            default -> STATE_NONE;
        };
    }

    /**
     * Shenglong falls into side 1, so after it the next basic move is a side-0 move and shenglong
     * cannot follow itself directly.
     */
    private static int moveSide(int move) {
        return switch (move) {
            case MOVE_FIST0, MOVE_HAND0, MOVE_SLAB0 -> 0;
            default -> 1;
        };
    }

    /**
     * Walking range used by the combat goal; basic attacks share BASIC_RANGE.
     */
    private static float requiredRangeFor(int move) {
        return switch (move) {
            case MOVE_SLAB0, MOVE_SLAB1 -> SLAB_RANGE;
            case MOVE_SHENGLONG -> SHENGLONG_RANGE;
            default -> BASIC_RANGE;
        };
    }

    /**
     * Any type other than fist or hand falls through to the slab family.
     */
    private static int moveFor(int type, int side) {
        return switch (type) {
            case TYPE_FIST -> side == 0 ? MOVE_FIST0 : MOVE_FIST1;
            case TYPE_HAND -> side == 0 ? MOVE_HAND0 : MOVE_HAND1;
            default -> side == 0 ? MOVE_SLAB0 : MOVE_SLAB1;
        };
    }

    /**
     * Keeps alternation going for the anti-air slab by picking the side opposite the last move.
     */
    private int nextSlabMove() {
        return this.lastSide == 0 ? MOVE_SLAB1 : MOVE_SLAB0;
    }

    /**
     * Sides strictly alternate: with lastSide 1 the side is 0, so a roll of 1.7 falls past the
     * fist weight into the hand range and gives MOVE_HAND0.
     */
    private int selectBasicMove() {
        int side = 1 - this.lastSide;
        double roll = this.random.nextDouble() * 2.4;
        int type;
        if (roll < FIST_WEIGHT) {
            type = TYPE_FIST;
        } else if (roll < FIST_WEIGHT + HAND_WEIGHT) {
            type = TYPE_HAND;
        } else {
            type = TYPE_SLAB;
        }
        return moveFor(type, side);
    }

    /**
     * Shenglong is chosen only in phase two, right after a side-0 move, off cooldown, against a
     * grounded target within 3.8 blocks; otherwise a random basic move is picked.
     */
    private int selectMove(LivingEntity target, double distance) {
        // Shenglong only follows a side-0 move, and only in phase two.
        if (isPhaseTwo() && this.lastSide == 0 && this.shenglongCooldownTicks <= 0
                && target.onGround() && distance <= SHENGLONG_RANGE) {
            return MOVE_SHENGLONG;
        }
        return selectBasicMove();
    }

    /**
     * Ground dashes are phase-two only and need a grounded boss with no manual move running and a
     * target distance in (3.7, 12].
     */
    private boolean shouldDash(double distance) {
        return isPhaseTwo() && this.dashCooldownTicks <= 0 && this.manualMoveTicks <= 0
                && this.onGround() && distance > DASH_TRIGGER_MIN && distance <= DASH_TRIGGER_MAX;
    }

    // ------------------------------------------------------------------
    //  Attack firing + hit settling
    // ------------------------------------------------------------------
    private void startMove(int move) {
        // Starts an attack: converts the move, records its side, arms hit frames, sets the synced
        // state with its duration and plays its sound.
        int state = stateForMove(move);
        if (state == STATE_NONE) {
            return;
        }
        // A running dash is cancelled so it does not keep carrying the boss during the swing.
        if (this.manualMoveTicks > 0) {
            cancelManualMove();
        }
        this.lastSide = moveSide(move);
        // A new shenglong clears the landed flag; its cooldown is only set here outside a chain,
        // because endAirChain applies it when a chain closes.
        if (move == MOVE_SHENGLONG) {
            this.shenglongConnected = false;
            if (!this.airChainActive) {
                this.shenglongCooldownTicks = SHENGLONG_CHAIN_COOLDOWN_TICKS;
            }
        }
        armHitFrames(state);
        setAttackState(state, stateDurationFor(state));
        playMoveSound(state);
    }

    /**
     * Duration for a state, including the settle buffer. Basic attacks inside
     * an air chain run without the buffer so the combo flows.
     */
    private int stateDurationFor(int state) {
        // In an air chain a fist lasts 9 ticks instead of 11; this applies only to basic attacks,
        // not to shenglong.
        boolean zeroGap = this.airChainActive && isBasicAttackState(state);
        return ANIM_TICKS[state] + (zeroGap ? 0 : HIT_SETTLE_BUFFER_TICKS);
    }

    /**
     * The six fist, hand and slab states; shenglong, movement and guard states are excluded.
     */
    private static boolean isBasicAttackState(int state) {
        return state == STATE_FIST0 || state == STATE_FIST1 || state == STATE_HAND0
                || state == STATE_HAND1 || state == STATE_SLAB0 || state == STATE_SLAB1;
    }

    /**
     * Damage is attack attribute times the state multiplier, for example 9 × 2.5 = 22.5 for the
     * guard exit; the index restarts at the first frame.
     */
    private void armHitFrames(int state) {
        this.currentSegmentDamage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * SEGMENT_MULTIPLIER[state];
        this.currentHitIndex = 0;
    }

    /**
     * Only attack states have sounds here; dash, jump and guard sounds are played where those
     * states start.
     */
    private void playMoveSound(int state) {
        switch (state) {
            case STATE_FIST0, STATE_FIST1 -> playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.0F, 0.75F);
            case STATE_HAND0, STATE_HAND1 -> playSound(SoundEvents.PLAYER_ATTACK_STRONG, 0.9F, 0.9F);
            case STATE_SLAB0, STATE_SLAB1 -> playSound(SoundEvents.PLAYER_ATTACK_CRIT, 1.1F, 0.7F);
            case STATE_SHENGLONG -> playSound(SoundEvents.PLAYER_ATTACK_CRIT, 1.2F, 0.6F);
            default -> {
            }
        }
    }

    /**
     * The target is read at settle time, so the hit goes to whatever the current target is when
     * the frame comes due; zero damage skips everything.
     */
    private void settleHit(int state, int segmentIndex) {
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        float damage = this.currentSegmentDamage;
        if (damage <= 0.0F) {
            return;
        }
        LivingEntity target = this.getTarget();
        switch (state) {
            case STATE_FIST0, STATE_FIST1, STATE_HAND0, STATE_HAND1 -> settleMelee(level, target, BASIC_RANGE + HIT_REACH_SLACK, damage, false);
            case STATE_SLAB0, STATE_SLAB1 -> settleMelee(level, target, SLAB_RANGE + HIT_REACH_SLACK, damage, true);
            case STATE_SHENGLONG -> settleShenglong(level, target, damage);
            case STATE_GUARD_EXIT -> settleGuardFin(level, damage);
            default -> {
            }
        }
    }

    /**
     * Basic melee: the current target must be hittable and within horizontal and vertical reach;
     * slabs also slam airborne targets down.
     */
    private void settleMelee(ServerLevel level, LivingEntity target, double range, float damage, boolean sweep) {
        if (target == null || !isHittableTarget(target) || !isWithinMeleeReach(target, range, MELEE_VERTICAL_REACH)) {
            return;
        }
        boolean hurt = target.hurtServer(level, damageSources().source(TATAMORO_STRIKE, this), damage);
        // The slam runs whether or not the damage landed; only the sweep particle depends on the
        // hit.
        if (sweep) {
            if (hurt) {
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(),
                        target.getY() + target.getBbHeight() * 0.5, target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            }
            slamDown(target);
        }
        spawnHitParticles(level, target);
    }

    /**
     * Slam an airborne or levitating target down: strip levitation and drive
     * it toward the ground.
     */
    private void slamDown(LivingEntity target) {
        // Grounded targets without levitation are left alone; anything else loses levitation and
        // gets a downward speed equal to the launch speed.
        boolean levitating = target.hasEffect(MobEffects.LEVITATION);
        if (!levitating && target.onGround()) {
            return;
        }
        if (levitating) {
            target.removeEffect(MobEffects.LEVITATION);
        }
        // Example: a target moving (0.5, 0.3, 0) becomes (0.1, −1.15, 0).
        Vec3 velocity = target.getDeltaMovement();
        target.setDeltaMovement(velocity.x * 0.2, -SHENGLONG_LAUNCH_UP, velocity.z * 0.2);
        // Flags the changed velocity so it is sent to clients.
        target.needsSync = true;
        // Clears the fall distance the target had already built up before the slam.
        target.resetFallDistance();
        if (this.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.CLOUD, target.getX(), target.getY() + 0.1, target.getZ(),
                    14, 0.35, 0.05, 0.35, 0.05);
        }
    }

    /**
     * Counter-AoE on guard exit; every hittable entity within 4.5 blocks takes base + 10% of its
     * max health + half the banked damage. With 20 banked and a 20-health player that is 22.5 + 2
     * + 10 = 34.5.
     */
    private void settleGuardFin(ServerLevel level, float baseDamage) {
        float reflectDamage = this.guardBlockedDamage * GUARD_FIN_REFLECT_FRACTION;
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(GUARD_FIN_RADIUS))) {
            // The inflated box is only a broad query; the exact distance check trims it to a
            // radius.
            if (target == this || !isHittableTarget(target) || this.distanceTo(target) > GUARD_FIN_RADIUS) {
                continue;
            }
            // The health term uses each victim's own max health, so one counter deals different
            // amounts to different targets.
            float damage = baseDamage + target.getMaxHealth() * GUARD_FIN_HEALTH_FRACTION + reflectDamage;
            target.hurtServer(level, damageSources().source(TATAMORO_STRIKE, this), damage);
            double dx = target.getX() - this.getX();
            double dz = target.getZ() - this.getZ();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            // Knockback is skipped for an entity standing exactly on the boss's horizontal
            // position, where no direction exists.
            if (horizontal > 0.0001) {
                Vec3 velocity = target.getDeltaMovement();
                target.setDeltaMovement(velocity.x * 0.2 + (dx / horizontal) * GUARD_FIN_KNOCKBACK,
                        0.35, velocity.z * 0.2 + (dz / horizontal) * GUARD_FIN_KNOCKBACK);
                target.needsSync = true;
            }
            spawnHitParticles(level, target);
        }
        playSound(SoundEvents.PLAYER_ATTACK_CRIT, 1.4F, 0.6F);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, this.getX(), this.getY() + this.getBbHeight() * 0.5,
                this.getZ(), 8, 1.4, 0.4, 1.4, 0.0);
    }

    /**
     * The launch move: on a landed hit the target flies upward with levitation, and the boss
     * starts an air chain in the WAIT phase with its own gravity off.
     */
    private void settleShenglong(ServerLevel level, LivingEntity target, float damage) {
        if (target == null || !isHittableTarget(target)
                || !isWithinMeleeReach(target, SHENGLONG_RANGE + HIT_REACH_SLACK, SHENGLONG_VERTICAL_REACH)) {
            return;
        }
        // A rejected hit, for example one absorbed by invulnerability frames, gets particles but
        // no launch and no chain.
        boolean connected = target.hurtServer(level, damageSources().source(TATAMORO_STRIKE, this), damage);
        spawnHitParticles(level, target);
        if (!connected) {
            return;
        }
        // Launch the target upward and slightly away.
        Vec3 away = target.position().subtract(this.position());
        // Example: a target 3 blocks east gives direction (1, 0) and velocity (0.3·vx + 0.25,
        // 1.15, 0.3·vz).
        double horizontal = Math.sqrt(away.x * away.x + away.z * away.z);
        double dirX = horizontal < 0.0001 ? 0.0 : away.x / horizontal;
        double dirZ = horizontal < 0.0001 ? 0.0 : away.z / horizontal;
        Vec3 velocity = target.getDeltaMovement();
        target.setDeltaMovement(velocity.x * 0.3 + dirX * SHENGLONG_LAUNCH_PUSH,
                SHENGLONG_LAUNCH_UP, velocity.z * 0.3 + dirZ * SHENGLONG_LAUNCH_PUSH);
        target.needsSync = true;
        // The boss is passed as the effect's source entity.
        target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, SHENGLONG_LEVITATION_TICKS, 0, false, true), this);
        level.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                target.getZ(), 16, 0.3, 0.4, 0.3, 0.08);
        // The chain only starts here; it continues when the shenglong animation ends and finds the
        // target still airborne.
        this.shenglongConnected = true;
        this.airChainActive = true;
        this.airChainTicks = 0;
        this.airPhase = AIR_PHASE_WAIT;
        this.setNoGravity(true);
        this.resetFallDistance();
    }

    /**
     * Horizontal reach adds half the target's width to the range; vertical reach compares the
     * centres of the two boxes.
     */
    private boolean isWithinMeleeReach(LivingEntity target, double range, double verticalReach) {
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Example: with range 3.8 and a 0.6-wide target, up to 4.1 blocks counts as in reach.
        if (horizontal > range + target.getBbWidth() * 0.5) {
            return false;
        }
        double dy = (target.getY() + target.getBbHeight() * 0.5) - (this.getY() + this.getBbHeight() * 0.5);
        return Math.abs(dy) <= verticalReach;
    }

    /**
     * Shared crit burst placed at 60% of the target's height.
     */
    private void spawnHitParticles(ServerLevel level, LivingEntity target) {
        level.sendParticles(ParticleTypes.CRIT, target.getX(),
                target.getY() + target.getBbHeight() * 0.6, target.getZ(), 10, 0.3, 0.3, 0.3, 0.1);
    }

    // ------------------------------------------------------------------
    //  Dash
    // ------------------------------------------------------------------
    private void startDash(LivingEntity target) {
        // Ground dash: faces the target and slides toward it without any lift, stopping short of
        // it.
        Vec3 to = target.position().subtract(this.position());
        double horizontal = Math.sqrt(to.x * to.x + to.z * to.z);
        // A target straight above or below gives no horizontal direction, so no dash happens and
        // no cooldown is spent.
        if (horizontal < 0.0001) {
            return;
        }
        double dirX = to.x / horizontal;
        double dirZ = to.z / horizontal;
        // Yaw, head and body are set together so the dash does not play sideways while the body
        // turns.
        float yaw = yawFrom(dirX, dirZ);
        this.setYRot(yaw);
        this.yHeadRot = yaw;
        this.yBodyRot = yaw;
        // Close the gap but stop just short of the target.
        double dashDistance = Math.min(DASH_DISTANCE, Math.max(1.5, horizontal - 1.6f));
        // Distance is min(4, max(1.5, gap − 1.6)): a gap of 8 gives 4, a gap of 4.5 gives 2.9. It
        // uses the horizontal gap, unlike the distance shouldDash checked.
        startManualArc(dirX, dirZ, dashDistance, DASH_TICKS, 0.0);
        // The dash state lasts 7 ticks while the motion takes 5, leaving two still ticks before
        // the next move.
        setAttackState(STATE_DASH, ANIM_TICKS[STATE_DASH] + HIT_SETTLE_BUFFER_TICKS);
        this.dashCooldownTicks = DASH_COOLDOWN_TICKS;
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, 0.7F);
        this.getNavigation().stop();
    }

    // ------------------------------------------------------------------
    //  Anti-air jump (ground → jump → slab)
    // ------------------------------------------------------------------
    private boolean canStartAntiAir(LivingEntity target) {
        // Anti-air is a phase-one response: it needs an idle grounded boss with no running mode or
        // dash and no anti-air cooldown.
        if (isPhaseTwo() || this.antiAirActive || this.airChainActive || this.antiAirCooldownTicks > 0
                || this.manualMoveTicks > 0 || !this.onGround()) {
            return false;
        }
        // Targets standing on ground or in water are never intercepted.
        if (target.onGround() || target.isInWater()) {
            return false;
        }
        // The height test compares feet positions.
        if (target.getY() - this.getY() < ANTI_AIR_MIN_HEIGHT) {
            return false;
        }
        return this.horizontalDistanceTo(target) <= ANTI_AIR_MAX_RANGE;
    }

    /**
     * Starts the anti-air sequence. The rise comes from stepAntiAirMovement moving toward the
     * point in front of the target at its height, not from the jump state itself.
     */
    private void startAntiAirJump(LivingEntity target) {
        this.antiAirActive = true;
        this.antiAirPhase = ANTI_AIR_PHASE_JUMP;
        this.antiAirTicks = 0;
        // Gravity stays off until endAntiAir, which every anti-air exit path goes through.
        this.setNoGravity(true);
        this.resetFallDistance();
        pinYawToTarget(target);
        setAttackState(STATE_JUMP, ANIM_TICKS[STATE_JUMP] + HIT_SETTLE_BUFFER_TICKS);
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 0.9F, 1.0F);
        this.getNavigation().stop();
    }

    /**
     * Called from travel each tick of anti-air; it moves directly up to 1.2 blocks toward the
     * front point and zeroes velocity so vanilla physics adds nothing.
     */
    private void stepAntiAirMovement() {
        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive() || target.isRemoved()) {
            endAntiAir();
            return;
        }
        moveToward(airFrontPoint(target), AIR_CHASE_MAX_STEP);
        pinYawToTarget(target);
        // Zero velocity leaves no leftover motion when gravity comes back.
        setDeltaMovement(Vec3.ZERO);
        resetFallDistance();
    }

    /**
     * Safe to call at any time; it only acts when anti-air is active and then starts its cooldown.
     */
    private void endAntiAir() {
        if (!this.antiAirActive) {
            return;
        }
        this.antiAirActive = false;
        this.antiAirPhase = ANTI_AIR_PHASE_NONE;
        this.antiAirTicks = 0;
        this.antiAirCooldownTicks = ANTI_AIR_COOLDOWN_TICKS;
        this.setNoGravity(false);
        this.resetFallDistance();
    }

    // ------------------------------------------------------------------
    //  Air chain
    // ------------------------------------------------------------------
    private void startAirChase() {
        // Starts an 8-tick chase paired with a 10-tick JUMP state, so the jump's end normally
        // finds the chain in COMBO.
        this.airPhase = AIR_PHASE_CHASE;
        this.airChaseTicks = AIR_CHASE_TICKS;
        this.airComboRemaining = 0;
        this.setNoGravity(true);
        setAttackState(STATE_JUMP, ANIM_TICKS[STATE_JUMP] + HIT_SETTLE_BUFFER_TICKS);
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, 0.8F);
    }

    /**
     * Starts one combo swing and counts it; with 3 remaining the swings run 3, 2, 1 down to 0,
     * after which onAnimationFinished calls afterAirCombo.
     */
    private void startComboAttack() {
        if (this.airComboRemaining <= 0) {
            return;
        }
        // Inside the chain these basic swings skip the settle buffer and are not followed by a
        // move cooldown.
        startMove(selectBasicMove());
        this.airComboRemaining--;
    }

    /**
     * Ends the combo in HOVER and may go into a shenglong, which needs a side-0 last swing, an
     * airborne target in launch reach and a passed 50% roll.
     */
    private void afterAirCombo() {
        this.airPhase = AIR_PHASE_HOVER;
        LivingEntity target = this.getTarget();
        // The shenglong cooldown is not checked here, and inside the chain startMove does not set
        // it.
        if (target != null && target.isAlive() && !target.isRemoved() && !target.onGround()
                && this.lastSide == 0 && this.random.nextDouble() < AIR_CHAIN_SHENGLONG_CHANCE
                && isWithinMeleeReach(target, SHENGLONG_RANGE + HIT_REACH_SLACK, SHENGLONG_VERTICAL_REACH)) {
            startMove(MOVE_SHENGLONG);
        }
    }

    /** Dash when the victim is far enough, otherwise chase segmented. */
    private void startAirPursuit(LivingEntity target) {
        // Used after a landed shenglong: dash if the target is more than 6 blocks away
        // horizontally and the air dash is ready, otherwise chase.
        if (this.airDashCooldownTicks <= 0 && this.horizontalDistanceTo(target) > AIR_DASH_TRIGGER_DISTANCE) {
            startAirDash(target);
        } else {
            startAirChase();
        }
    }

    /**
     * A horizontal dash toward the target mid-chain. Unlike the ground dash it
     * sets no move cooldown and leads straight into the chase.
     */
    private void startAirDash(LivingEntity target) {
        // A zero horizontal gap returns before any state or cooldown changes.
        double horizontal = this.horizontalDistanceTo(target);
        if (horizontal < 0.0001) {
            return;
        }
        double dirX = (target.getX() - this.getX()) / horizontal;
        double dirZ = (target.getZ() - this.getZ()) / horizontal;
        float yaw = yawFrom(dirX, dirZ);
        this.setYRot(yaw);
        this.yHeadRot = yaw;
        this.yBodyRot = yaw;
        // Same stop-short formula as the ground dash, but capped at 6 blocks: a gap of 10 gives 6,
        // a gap of 5 gives 3.4.
        double dashDistance = Math.min(AIR_DASH_DISTANCE, Math.max(1.5, horizontal - 1.6f));
        startManualArc(dirX, dirZ, dashDistance, DASH_TICKS, 0.0);
        // No settle buffer, so the 5-tick state ends together with the 5-tick manual move.
        setAttackState(STATE_DASH, ANIM_TICKS[STATE_DASH]);
        // Sets the air dash cooldown and moves the chain to DASH so onAnimationFinished can
        // continue with a chase.
        this.airDashCooldownTicks = AIR_DASH_COOLDOWN_TICKS;
        this.airPhase = AIR_PHASE_DASH;
        playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, 0.7F);
        this.getNavigation().stop();
    }

    /** While hovering, dash again if the target has drifted out of reach. */
    private boolean tryStartAirDash(LivingEntity target) {
        // Only from HOVER, off air-dash cooldown, with no manual move running and not grounded,
        // and only past 6 blocks horizontally.
        if (!this.airChainActive || this.airPhase != AIR_PHASE_HOVER || this.airDashCooldownTicks > 0
                || this.manualMoveTicks > 0 || this.onGround()) {
            return false;
        }
        if (this.horizontalDistanceTo(target) <= AIR_DASH_TRIGGER_DISTANCE) {
            return false;
        }
        startAirDash(target);
        return true;
    }

    /**
     * Safe to call repeatedly; it restores gravity and keeps shenglong locked for at least 200
     * more ticks.
     */
    private void endAirChain() {
        if (!this.airChainActive) {
            return;
        }
        this.airChainActive = false;
        this.airPhase = AIR_PHASE_NONE;
        this.airChaseTicks = 0;
        this.airComboRemaining = 0;
        this.airChainTicks = 0;
        this.shenglongConnected = false;
        // Restoring gravity here matters because both travel and stepAirMovement stop moving the
        // boss directly once the chain flag is off.
        this.setNoGravity(false);
        this.resetFallDistance();
        // Keep shenglong on cooldown after the chain ends.
        this.shenglongCooldownTicks = Math.max(this.shenglongCooldownTicks, SHENGLONG_CHAIN_COOLDOWN_TICKS);
    }

    /** A point just in front of the target on the horizontal plane, at its height. */
    private Vec3 airFrontPoint(LivingEntity target) {
        // Uses the target's own yaw, so the boss goes to where the target is facing; for yaw 0 the
        // point lies 2 blocks toward +Z.
        Vec3 look = horizontalLookVec(target);
        return new Vec3(target.getX() + look.x * AIR_CHASE_FRONT_DISTANCE,
                target.getY(), target.getZ() + look.z * AIR_CHASE_FRONT_DISTANCE);
    }

    /** Direct move from travel(): gravity never pushes the boss mid-air mid-combat. */
    private void stepAirMovement() {
        // Runs from travel every tick of an air chain; CHASE closes the gap in equal parts, COMBO
        // and HOVER drift at 0.28 per tick, and WAIT does not move.
        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive() || target.isRemoved()) {
            endAirChain();
            return;
        }
        Vec3 front = airFrontPoint(target);
        switch (this.airPhase) {
            case AIR_PHASE_CHASE -> {
                // Example: a 6-block gap with 8 ticks left moves 0.75 this tick; each tick
                // recomputes against the moving target, and the max with 1 avoids dividing by
                // zero.
                int remaining = Math.max(1, this.airChaseTicks);
                Vec3 delta = front.subtract(this.position());
                Vec3 step = new Vec3(delta.x / remaining, delta.y / remaining, delta.z / remaining);
                this.move(MoverType.SELF, clampStep(step, AIR_CHASE_MAX_STEP));
                this.airChaseTicks--;
                if (this.airChaseTicks <= 0) {
                    this.airPhase = AIR_PHASE_COMBO;
                }
            }
            // Combo and hover track the front point slowly, so swings keep landing while the
            // target drifts.
            case AIR_PHASE_COMBO, AIR_PHASE_HOVER -> moveToward(front, AIR_HOVER_SPEED);
            default -> {
            }
        }
        pinYawToTarget(target);
        // Clearing velocity each tick stops vanilla motion from building up while gravity is off.
        setDeltaMovement(Vec3.ZERO);
        this.resetFallDistance();
    }

    /** Move toward a point at a capped speed, no overshoot. */
    private void moveToward(Vec3 destination, double maxStep) {
        // Moves at most maxStep along the straight line; with a 1-block gap and a 0.28 cap the
        // scale is 0.28 and the move is 0.28 blocks.
        Vec3 delta = destination.subtract(this.position());
        double length = delta.length();
        if (length < 0.0001) {
            return;
        }
        double scale = Math.min(maxStep, length) / length;
        this.move(MoverType.SELF, delta.scale(scale));
    }

    /**
     * Ignores height, unlike distanceTo, which the ground-based checks use.
     */
    private double horizontalDistanceTo(LivingEntity target) {
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Shortens a step longer than maxStep to exactly maxStep and keeps its direction; shorter
     * steps pass unchanged.
     */
    private Vec3 clampStep(Vec3 step, double maxStep) {
        double length = step.length();
        return length <= maxStep ? step : step.scale(maxStep / length);
    }

    /**
     * Nearly overlapping positions are skipped because the direction there would be arbitrary.
     */
    private void pinYawToTarget(LivingEntity target) {
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        if (dx * dx + dz * dz < 1.0E-6) {
            return;
        }
        float yaw = yawFrom(dx, dz);
        this.setYRot(yaw);
        this.yHeadRot = yaw;
        this.yBodyRot = yaw;
    }

    // ------------------------------------------------------------------
    //  Movement layers
    // ------------------------------------------------------------------
    @Override
    public void travel(Vec3 travelVector) {
        // On the server the movement layers take priority in order: manual move, then air chain,
        // then anti-air; only when none applies does vanilla travel run. Clients always use
        // vanilla travel.
        if (!this.level().isClientSide()) {
            if (this.manualMoveTicks > 0) {
                stepManualMove();
                return;
            }
            if (this.airChainActive) {
                stepAirMovement();
                return;
            }
            if (this.antiAirActive) {
                stepAntiAirMovement();
                return;
            }
        }
        super.travel(travelVector);
    }

    /**
     * Other entities cannot shove the boss; together with full knockback resistance, only the
     * movement layers move it.
     */
    @Override
    public void push(double xa, double ya, double za) {
        // Not pushed by other entities.
    }

    /**
     * Fluid currents do not move the boss either.
     */
    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    /** Parabolic arc over `ticks` ticks, peaking at about apexBlocks. */
    private void startManualArc(double dirX, double dirZ, double horizontalDistance, int ticks, double apexBlocks) {
        // Fewer than two ticks would divide by zero, so no move starts. The vertical steps lift −
        // g·k for k = 0 … n−1 sum to zero, so an unblocked arc ends at its starting height. Every
        // caller passes 0 apex, making the move flat: a 4-block dash over 5 ticks steps 0.8 per
        // tick.
        if (ticks <= 1) {
            return;
        }
        double launchLift = 4.0 * apexBlocks / (ticks - 1);
        this.manualMoveX = dirX * horizontalDistance / ticks;
        this.manualMoveZ = dirZ * horizontalDistance / ticks;
        this.manualMoveY = launchLift;
        this.manualMoveGravity = 2.0 * launchLift / (ticks - 1);
        this.manualMoveTicks = ticks;
    }

    /**
     * One tick of a manual move: moves with collision, counts down, applies the arc's gravity, and
     * stops early when blocked.
     */
    private void stepManualMove() {
        Vec3 step = new Vec3(this.manualMoveX, this.manualMoveY, this.manualMoveZ);
        Vec3 before = this.position();
        this.setDeltaMovement(step);
        this.move(MoverType.SELF, step);
        this.manualMoveTicks--;
        this.manualMoveY -= this.manualMoveGravity;
        double movedSqr = before.distanceToSqr(this.position());
        double wantedSqr = step.horizontal().lengthSqr();
        // Blocked means the actual squared displacement is under 36% of the wanted horizontal one,
        // that is under 60% of the distance. For a 0.8 step, moving under 0.48 blocks ends the
        // dash.
        if (wantedSqr > 1.0E-6 && movedSqr < wantedSqr * 0.36) {
            this.manualMoveTicks = 0; // blocked — stop clipping into the wall
        }
        if (this.manualMoveTicks <= 0) {
            cancelManualMove();
        }
    }

    /**
     * Zeroes all manual-move fields and the entity's velocity and fall distance, so nothing of the
     * dash carries into vanilla physics.
     */
    private void cancelManualMove() {
        this.manualMoveTicks = 0;
        this.manualMoveX = 0.0;
        this.manualMoveY = 0.0;
        this.manualMoveZ = 0.0;
        this.manualMoveGravity = 0.0;
        this.setDeltaMovement(Vec3.ZERO);
        this.resetFallDistance();
    }

    /**
     * Keeps the boss bar in step with health and name every AI step and stops pathing whenever a
     * state, dash or air chain controls movement.
     */
    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        this.bossEvent.setName(this.getDisplayName());
        serverTickFacing();
        // Stopping navigation here keeps path following from fighting the direct movement and the
        // attack animations.
        if (this.isBusyState() || this.manualMoveTicks > 0 || this.airChainActive) {
            this.getNavigation().stop();
        }
    }

    /**
     * Keeps looking at the target and, when not dashing or walking a path,
     * turns the body toward the head.
     */
    private void serverTickFacing() {
        // Looks at the target every step; the body snaps toward the head only when no dash runs
        // and the boss is either in an air chain or not following a path.
        LivingEntity target = this.getTarget();
        if (target == null) {
            return;
        }
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (this.manualMoveTicks <= 0 && (this.airChainActive || this.getNavigation().isDone())) {
            this.yBodyRot = Mth.rotateIfNecessary(this.yBodyRot, this.yHeadRot, this.getMaxHeadYRot());
            this.setYRot(this.yBodyRot);
        }
    }

    /**
     * Client helper: compares the squared horizontal displacement since the last tick against a
     * small threshold.
     */
    private boolean hasMovedThisTick() {
        double dx = this.getX() - this.xo;
        double dz = this.getZ() - this.zo;
        return dx * dx + dz * dz > 2.5000003E-7;
    }

    // ------------------------------------------------------------------
    //  Boss bar
    // ------------------------------------------------------------------
    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        // Players see the boss bar exactly while they track the entity.
        super.startSeenByPlayer(player);
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    /**
     * Hides the bar and closes both air modes before vanilla death handling, so the body falls
     * with gravity restored.
     */
    @Override
    public void die(DamageSource cause) {
        this.bossEvent.setVisible(false);
        endAirChain();
        endAntiAir();
        this.setNoGravity(false);
        this.ejectPassengers();
        super.die(cause);
    }

    // ------------------------------------------------------------------
    //  Shared helpers
    // ------------------------------------------------------------------
    /** The horizontal direction the entity is facing, derived from its yaw only. */
    private Vec3 horizontalLookVec() {
        return horizontalLookVec(this);
    }

    /**
     * Yaw in degrees becomes a unit vector on the XZ plane: 0 faces +Z and 90 faces −X.
     */
    private static Vec3 horizontalLookVec(LivingEntity entity) {
        float yawRad = entity.getYRot() * ((float) Math.PI / 180F);
        return new Vec3(-Mth.sin(yawRad), 0.0, Mth.cos(yawRad));
    }

    /** Inverse of horizontalLookVec: the yaw that makes it point along (dirX, dirZ). */
    private static float yawFrom(double dirX, double dirZ) {
        // Returns degrees, for example (0, 1) gives 0 and (−1, 0) gives 90, matching
        // horizontalLookVec.
        return (float) (-Math.atan2(dirX, dirZ) * 57.2957763671875);
    }

    // ------------------------------------------------------------------
    //  Sounds
    // ------------------------------------------------------------------
    @Override
    protected SoundEvent getAmbientSound() {
        // Ambient, hurt, death and step sounds all reuse vanilla ravager sounds; steps play at
        // reduced volume.
        return SoundEvents.RAVAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.RAVAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        this.playSound(SoundEvents.RAVAGER_STEP, 0.35F, 1.0F);
    }

    // ------------------------------------------------------------------
    //  Client animation ticking
    // ------------------------------------------------------------------
    private void clientTickAnimations() {
        // Client only: on a state change it stops every attack animation and starts the one for
        // the new state; NONE leaves them all stopped.
        int state = getAttackState();
        // A state replaced by the same id within one server tick never shows as a change here, so
        // its animation does not restart.
        if (state != this.lastClientState) {
            this.lastClientState = state;
            this.prepareAnimationState.stop();
            this.fist0AnimationState.stop();
            this.fist1AnimationState.stop();
            this.hand0AnimationState.stop();
            this.hand1AnimationState.stop();
            this.slab0AnimationState.stop();
            this.slab1AnimationState.stop();
            this.shenglongAnimationState.stop();
            this.jumpAnimationState.stop();
            this.dashAnimationState.stop();
            this.guardEnterAnimationState.stop();
            this.guardHoldAnimationState.stop();
            this.guardExitAnimationState.stop();
            switch (state) {
                case STATE_PREPARE -> this.prepareAnimationState.start(this.tickCount);
                case STATE_FIST0 -> this.fist0AnimationState.start(this.tickCount);
                case STATE_FIST1 -> this.fist1AnimationState.start(this.tickCount);
                case STATE_HAND0 -> this.hand0AnimationState.start(this.tickCount);
                case STATE_HAND1 -> this.hand1AnimationState.start(this.tickCount);
                case STATE_SLAB0 -> this.slab0AnimationState.start(this.tickCount);
                case STATE_SLAB1 -> this.slab1AnimationState.start(this.tickCount);
                case STATE_SHENGLONG -> this.shenglongAnimationState.start(this.tickCount);
                case STATE_JUMP -> this.jumpAnimationState.start(this.tickCount);
                case STATE_DASH -> this.dashAnimationState.start(this.tickCount);
                case STATE_GUARD_ENTER -> this.guardEnterAnimationState.start(this.tickCount);
                case STATE_GUARD_HOLD -> this.guardHoldAnimationState.start(this.tickCount);
                case STATE_GUARD_EXIT -> this.guardExitAnimationState.start(this.tickCount);
                default -> {
                }
            }
        }
        // Walk and idle are suppressed while busy; otherwise walk plays while moving or during the
        // 8-tick hold after movement, and idle plays the rest of the time.
        boolean busy = isBusyState();
        double horizontalSpeed = this.getDeltaMovement().horizontalDistance();
        if (horizontalSpeed > 0.01) {
            this.moveAnimHold = 8;
        } else if (this.moveAnimHold > 0) {
            this.moveAnimHold--;
        }
        boolean moving = this.moveAnimHold > 0 && !busy;
        this.walkAnimationState.animateWhen(moving, this.tickCount);
        this.idleAnimationState.animateWhen(!moving && !busy, this.tickCount);
    }

    /**
     * The only goal that starts attacks; the other goals just fill idle time, and the timed
     * follow-ups are handled by onAnimationFinished on the entity.
     */
    private class TatamoroCombatGoal extends Goal {
        /**
         * MOVE and LOOK let this goal block the stroll and look goals while it runs.
         */
        TatamoroCombatGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return canRunCombat();
        }

        @Override
        public boolean canContinueToUse() {
            return canRunCombat();
        }

        /**
         * Runs only when off move cooldown, idle, not in anti-air, and not waiting on a PREPARE
         * (unless chaining), against a valid target within 48 blocks, while grounded, swimming or
         * chaining.
         */
        private boolean canRunCombat() {
            TatamoroEntity boss = TatamoroEntity.this;
            LivingEntity target = boss.getTarget();
            return boss.moveCooldownTicks <= 0 && !boss.isBusyState()
                    && !boss.antiAirActive
                    && (!boss.preparePending || boss.airChainActive)
                    && isValidCombatTarget(target)
                    && boss.distanceTo(target) <= DEAGGRO_DISTANCE
                    && (boss.onGround() || boss.airChainActive || boss.isInWater());
        }

        /**
         * Each tick tries options in order: air chain steps, anti-air, dash, then one move,
         * walking first if out of range.
         */
        @Override
        public void tick() {
            TatamoroEntity boss = TatamoroEntity.this;
            LivingEntity target = boss.getTarget();
            if (!isValidCombatTarget(target)) {
                boss.getNavigation().stop();
                return;
            }
            boss.getLookControl().setLookAt(target, 30.0F, 30.0F);

            // During a chain ground logic is skipped entirely; the chain only acts in COMBO and
            // HOVER.
            if (boss.airChainActive) {
                tickAirChain(target);
                return;
            }

            // Anti-air is checked before dashing, but only in phase one, while dashes are
            // phase-two only.
            if (boss.canStartAntiAir(target)) {
                boss.startAntiAirJump(target);
                return;
            }

            double distance = boss.distanceTo(target);
            if (boss.shouldDash(distance)) {
                boss.startDash(target);
                return;
            }

            // A random basic move is rolled on every tick spent walking, so the range needed to
            // stop walking can switch between 3.2 and 3.6 from one tick to the next.
            int move = boss.selectMove(target, distance);
            // distanceTo includes height, so a target slightly above or below needs a closer
            // horizontal approach.
            if (distance > requiredRangeFor(move)) {
                // Walk into range first; the move only fires in striking distance.
                boss.getNavigation().moveTo(target, 1.0D);
                return;
            }
            // Navigation stops right after the move starts, so the swing plays in place.
            boss.startMove(move);
            boss.getNavigation().stop();
        }

        /**
         * COMBO starts the next swing or, with none left, switches to HOVER; HOVER ends the chain
         * once the target lands and otherwise may air-dash.
         */
        private void tickAirChain(LivingEntity target) {
            TatamoroEntity boss = TatamoroEntity.this;
            switch (boss.airPhase) {
                case AIR_PHASE_COMBO -> {
                    if (boss.airComboRemaining <= 0) {
                        boss.airPhase = AIR_PHASE_HOVER;
                    } else {
                        boss.startComboAttack();
                    }
                    boss.getNavigation().stop();
                }
                case AIR_PHASE_HOVER -> {
                    if (target.onGround()) {
                        boss.endAirChain();
                    } else {
                        // Between combos a distant victim gets dashed at.
                        boss.tryStartAirDash(target);
                    }
                    boss.getNavigation().stop();
                }
                default -> boss.getNavigation().stop();
            }
        }
    }
}
