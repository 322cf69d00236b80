/*
 * A flying character mob that fights in melee through a RangedCombatComponent and moves between
 * ground and air through a GroundFlightController. The constructor configures the combat
 * component's interval, animation length, damage action and sound. Each server tick,
 * cnm$serverTick counts down the synced attack tick and drives the combat and flight controllers.
 * cnm$setupAnimationStates reads that tick and the ground distance to pick animations. Movement
 * always uses flying travel, with no fall damage and no climbing. Shift-right-clicking with an
 * empty main hand opens a dialogue, and the first-meet tree is chosen while the player's progress
 * is zero.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.BakuFlyGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmFlyingPathNavigation;
import com.brinotia.cinnamoroll.entity.ai.CnmFlyingShortcutGoal;
import com.brinotia.cinnamoroll.entity.ai.CombatHost;
import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.GroundFlightController;
import com.brinotia.cinnamoroll.entity.ai.MeleeAttackGoal;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatComponent;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatHost;
import com.brinotia.cinnamoroll.entity.ai.TakeOffStrollGoal;
import com.brinotia.cinnamoroll.entity.client.BakuAnimations;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BakuEntity extends CnmCharacterEntity implements RangedCombatHost, CombatHost {

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState flyAnimationState = new AnimationState();
    public final AnimationState takeoffAnimationState = new AnimationState();
    public final AnimationState attackAnimationState = new AnimationState();

    /**
     * This counter holds the remaining ticks of the current attack animation. It is synced so
     * clients can play attackAnimationState, and special attacks reuse it.
     */
    private static final EntityDataAccessor<Integer> NORMAL_ATTACK_TICK =
            SynchedEntityData.defineId(BakuEntity.class, EntityDataSerializers.INT);

    /**
     * Both components receive this entity as host and are created before the constructor body
     * runs, so they are ready to be configured there.
     */
    public final RangedCombatComponent combat = new RangedCombatComponent(this);
    public final GroundFlightController flight = new GroundFlightController(this);
    /** 上一 tick 是否贴地（用于检测 landed→flying 切换以触发起跳动画） */
    private boolean wasNearGround = true;
    /** 起跳动画结束 tick；tickCount < 此值时播放 takeoffAnimationState */
    private int takeoffUntilTick = 0;

    public BakuEntity(EntityType<? extends BakuEntity> type, Level level) {
        super(type, level);
        // The arguments are a maximum turn of 10 and hovering enabled, so the mob holds its height
        // instead of sinking when idle.
        this.moveControl = new FlyingMoveControl(this, 10, true);

        combat.setAttackInterval(16);
        // The clip length in seconds is multiplied by 20 ticks per second and truncated, so a 0.8
        // s clip gives 16 ticks.
        combat.setNormalAttackAnimTicks((int)(BakuAnimations.ATTACK.lengthInSeconds() * 20));
        // Damage is dealt only on a ServerLevel; on a client level the action does nothing.
        combat.setNormalAction((host, target) -> {
            Level hostLevel = host.level();
            if (hostLevel instanceof ServerLevel serverLevel) {
                host.doHurtTarget(serverLevel, target);
            }
        });
        combat.setNormalAttackSound(CnmSounds.BAKU_ATTACK.get());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FLYING_SPEED, 0.08)
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    public GroundFlightController getFlight() {
        return flight;
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        CnmFlyingPathNavigation nav = new CnmFlyingPathNavigation(this, level);
        nav.setCanOpenDoors(true);
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    public void travel(Vec3 input) {
        // FLYING_SPEED 0.08 times 5/3 gives about 0.133, and the same value is passed for all
        // three speed arguments.
        float speed = (float)this.getAttributeValue(Attributes.FLYING_SPEED) * 5.0F / 3.0F;
        this.travelFlying(input, speed, speed, speed);
    }

    /**
     * This override is left empty, so falling never causes damage to this entity.
     */
    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean onClimbable() {
        return false;
    }

    @Override
    public boolean cnm$townWanderEnabled() {
        return false;
    }

    @Override
    protected boolean cnm$canOpenDoors() {
        return false;
    }

    @Override
    protected boolean cnm$useGroundStuckRecover() {
        return false;
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();

        // Lower numbers take precedence, so melee attacking preempts following the creator, which
        // in turn preempts the priority-4 fly and stroll goals and the priority-5 shortcut goal.
        this.goalSelector.addGoal(1, MeleeAttackGoal.residentDefault(this));
        cnm$registerCakeTemptGoal();
        this.goalSelector.addGoal(2, new FollowCreatorGoal<>(this, 1.2, 32.0F, 3.0F, 200, 400));
        cnm$registerTownGoals();
        this.goalSelector.addGoal(4, new BakuFlyGoal(this));
        this.goalSelector.addGoal(4, new TakeOffStrollGoal(this, () -> flight, 1.2));
        this.goalSelector.addGoal(5, new CnmFlyingShortcutGoal(this));
        cnm$registerIdleSoundGoal(CnmSounds.BAKU_IDLE.get());
        cnm$registerNeutralCombatTargets();
    }

    @Override
    public void setNormalAttackTick(int tick) {
        this.entityData.set(NORMAL_ATTACK_TICK, tick);
    }

    public int getNormalAttackTick() {
        return this.entityData.get(NORMAL_ATTACK_TICK);
    }

    /**
     * Special attacks write the same synced counter, so either kind of attack drives
     * attackAnimationState.
     */
    @Override
    public void setSpecialAttackTick(int tick) {
        this.setNormalAttackTick(tick);
    }

    public int getSpecialAttackTick() {
        return this.getNormalAttackTick();
    }

    @Override
    public RangedCombatComponent getCombat() {
        return combat;
    }

    @Override
    protected net.minecraft.world.entity.LivingEntity cnm$getCombatTarget() {
        return this.combat.getAttackTarget();
    }

    @Override
    protected void cnm$setupAnimationStates() {
        boolean isNormalAttacking = getNormalAttackTick() > 0;
        // The threshold is 1.2 blocks; for example, a ground distance of 1.5 counts as airborne.
        boolean nearGround = flight.getGroundDistance() <= 1.2;
        // Only a change from near-ground to airborne opens the takeoff window, which lasts the
        // GOFLY clip length in ticks; staying airborne does not renew it.
        if (wasNearGround && !nearGround) {
            takeoffUntilTick = this.tickCount + (int) (BakuAnimations.GOFLY.lengthInSeconds() * 20);
        }
        wasNearGround = nearGround;
        boolean takeoffPlaying = this.tickCount < takeoffUntilTick;
        boolean hasMove = cnm$tickMoveAnimHold();
        // Height alone decides between fly and walk, and neither plays while the mob is still.
        boolean isFlying = !nearGround && hasMove;
        boolean isWalking = nearGround && hasMove;

        // Takeoff suppresses fly and walk during its window, and attacking suppresses takeoff and
        // idle. Attack can still overlap fly or walk, and takeoff can overlap idle when the mob is
        // not moving, because those conditions do not check each other.
        takeoffAnimationState.animateWhen(takeoffPlaying && !isNormalAttacking, this.tickCount);
        flyAnimationState.animateWhen(isFlying && !takeoffPlaying, this.tickCount);
        walkAnimationState.animateWhen(isWalking && !takeoffPlaying, this.tickCount);
        attackAnimationState.animateWhen(isNormalAttacking, this.tickCount);
        idleAnimationState.animateWhen(!isNormalAttacking && !hasMove, this.tickCount);
    }

    @Override
    protected void cnm$serverTick() {
        // The synced attack tick drops by one each server tick until it reaches 0, which ends the
        // attack animation on clients.
        int normalTick = getNormalAttackTick();
        if (normalTick > 0) {
            this.setNormalAttackTick(normalTick - 1);
        }
        this.combat.tickCooldown();
        this.combat.tickSpecialAttack();
        this.flight.tick();
        this.flight.tickGoals(this.goalSelector);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The accessor must be defined here before get or set can use it; the default of 0 means
        // no attack animation plays at spawn.
        builder.define(NORMAL_ATTACK_TICK, 0);
    }

    /**
     * This override is left empty, so spawning applies no selection to this entity; the variant
     * hook below is empty as well.
     */
    @Override
    protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
    }

    @Override
    protected boolean cnm$isFallbackVariant() {
        return false;
    }

    @Override
    protected void cnm$applySpawnVariant(Holder<?> variant) {
    }

    @Override
    protected SoundEvent cnm$getAmbientSoundEvent() {
        return CnmSounds.BAKU_AMBIENT.get();
    }

    @Override
    protected SoundEvent cnm$getHurtSoundEvent() {
        return CnmSounds.BAKU_HURT.get();
    }

    @Override
    protected SoundEvent cnm$getDeathSoundEvent() {
        return CnmSounds.BAKU_DEATH.get();
    }

    @Override
    protected int cnm$getAmbientSoundIntervalValue() {
        return 600;
    }

    /**
     * Both cake and cookies heal 4.0, and only cake also counts as a favorite food.
     */
    @Override
    protected boolean cnm$isHealingFood(ItemStack stack) {
        return stack.is(Items.CAKE) || stack.is(Items.COOKIE);
    }

    @Override
    protected float cnm$getHealAmount(ItemStack stack) {
        return 4.0f;
    }

    @Override
    protected boolean cnm$isFavoriteFood(ItemStack stack) {
        return stack.is(Items.CAKE);
    }

    @Override
    protected SoundEvent cnm$getHappySoundEvent() {
        return CnmSounds.BAKU_HAPPY.get();
    }

    @Override
    protected int cnm$getHappyTicks() {
        return 100;
    }

    @Override
    protected boolean cnm$retaliationImmunityEnabled() {
        return true;
    }

    @Override
    protected InteractionResult cnm$handleExtraInteract(Player player, InteractionHand hand, ItemStack stack) {
        // Only a shift-click with an empty main hand is handled here; every other interaction
        // returns null instead of a result.
        if (player.isShiftKeyDown() && stack.isEmpty()
                && hand == InteractionHand.MAIN_HAND) {
            // On the client this branch still returns SUCCESS but sends nothing; only the server
            // records the dialogue, updates progress and sends the packet.
            if (player instanceof ServerPlayer serverPlayer) {
                this.markDialogueOpened(serverPlayer.getUUID());
                // Progress 0 marks the first meeting. It is raised by 1 before sending, so the
                // next shift-click opens the regular baku tree.
                if (this.getProgress(serverPlayer.getUUID()) == 0) {
                    this.addProgress(serverPlayer.getUUID(), 1);
                    CnmNetworking.sendOpenDialogue(serverPlayer, this, "baku_first_meet");
                } else {
                    CnmNetworking.sendOpenDialogue(serverPlayer, this, "baku");
                }
            }
            return InteractionResult.SUCCESS;
        }
        return null;
    }

    @Override
    public String cnm$getDialogueTree() {
        return "baku";
    }

    @Override
    public String cnm$getFirstMeetTree() {
        return "baku_first_meet";
    }
}
