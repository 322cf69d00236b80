/*
 * Shared server logic for the mod's characters; each game call is forwarded to abstract or
 * overridable hooks that a subclass fills in. The class holds per-player relationship maps, the
 * creator, town positions and a panel state. The interface accessors return the maps themselves,
 * so changes made through them land in these fields. Each server tick counts down the synced happy
 * timer, auto-heals and then runs the subclass tick; on both sides, animation states are refreshed
 * afterwards. A click is handled by the extra-interact hook first, then healing food, then a sneak
 * click with an empty main hand that opens dialogue. Loading reads the saved data back in the same
 * order it was written.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.AmbientIdleSoundGoal;
import com.brinotia.cinnamoroll.entity.ai.AssistCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.AuraEffectGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmAcquireBedGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmGroundPathNavigation;
import com.brinotia.cinnamoroll.entity.ai.CnmMingleGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmStayInTownGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmStoolGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmStuckRecoverGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmTableGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmWanderInTownGoal;
import com.brinotia.cinnamoroll.entity.ai.CreatorFollowHost;
import com.brinotia.cinnamoroll.entity.ai.FriendPanelHost;
import com.brinotia.cinnamoroll.entity.ai.FriendPanelState;
import com.brinotia.cinnamoroll.entity.ai.IdleAnimationHost;
import com.brinotia.cinnamoroll.entity.ai.StayForPanelGoal;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.quest.QuestState;
import com.brinotia.cinnamoroll.town.CnmTownManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * 所有角色（Cinnamoroll、Kuromi、Melody……）的共同基类。
 * <p>持有与每位玩家的关系数据（亲密度、喂食日、进度、分支值、任务状态）、小镇居民状态与创建者，
 * 并在游戏调用基类的地方（生成、tick、受伤、交互、存读档）调用子类的钩子。</p>
 */
public abstract class CnmCharacterEntity extends Animal implements CreatorFollowHost, FriendPanelHost {
    /** Affection one feeding gives; only the first feeding per player per day counts. */
    protected static final int FEED_AFFECTION = 5;

    /**
     * Synced to clients. The server sets it to cnm$getHappyTicks() when a favourite food is eaten
     * and lowers it by one each tick until it reaches 0; for example, a value of 100 runs out
     * after 100 server ticks.
     */
    private static final EntityDataAccessor<Integer> DATA_HAPPY_TICK =
            SynchedEntityData.defineId(CnmCharacterEntity.class, EntityDataSerializers.INT);
    /**
     * Synced so clients see the sitting flag, and saved under the Sitting key.
     */
    private static final EntityDataAccessor<Boolean> DATA_SITTING =
            SynchedEntityData.defineId(CnmCharacterEntity.class, EntityDataSerializers.BOOLEAN);

    // —— 关系数据（CreatorFollowHost 的 backing field）——
    private final Map<UUID, Integer> affections = new HashMap<>();
    /**
     * Keyed by player UUID. The accessor methods below return these maps uncopied, so edits made
     * through those methods change these fields.
     */
    private final Map<UUID, Integer> feedDays = new HashMap<>();
    private final Map<UUID, Integer> progress = new HashMap<>();
    /**
     * A single value shared by all players, unlike the per-player progress map.
     */
    private int overallProgress;
    /**
     * The outer key is a branch name and the inner key a player UUID.
     */
    private final Map<String, Map<UUID, Integer>> branchValues = new HashMap<>();
    private final Map<UUID, Integer> lastDialogueOpenTicks = new HashMap<>();
    private final Map<UUID, Map<String, QuestState>> questStates = new HashMap<>();
    private @Nullable UUID creatorUUID;

    // —— 小镇居民 ——
    private boolean townResident;
    private @Nullable BlockPos townCenter;
    private @Nullable BlockPos bedPos;
    private @Nullable BlockPos homePos;
    private @Nullable BlockPos tablePos;
    /** Held in memory only: CnmStoolGoal claims a stool while it walks there and sits. */
    private @Nullable BlockPos claimedStoolPos;

    /**
     * addAdditionalSaveData never writes this field, so it starts fresh whenever the entity loads.
     */
    private final FriendPanelState panelState = new FriendPanelState();

    /** Ticks the walk animation is held after movement stops (see cnm$tickMoveAnimHold). */
    protected int moveAnimHold;
    /** Ticks between automatic heals; 0 turns auto-heal off. */
    protected int autoHealInterval = 40;
    /** Share of max health each automatic heal restores. */
    protected float autoHealRatio = 0.01f;

    /**
     * The super constructor has already built the navigation through createNavigation.
     * cnm$canOpenDoors runs before any subclass fields are initialised, so an override must not
     * read them. If the navigation is not a GroundPathNavigation, door opening is left unchanged.
     */
    protected CnmCharacterEntity(EntityType<? extends CnmCharacterEntity> type, Level level) {
        super(type, level);
        if (cnm$canOpenDoors() && this.getNavigation() instanceof GroundPathNavigation ground) {
            ground.setCanOpenDoors(true);
        }
    }

    // ========== 子类钩子 ==========

    protected abstract void cnm$applySpawnSelection(ServerLevelAccessor level);

    protected abstract void cnm$applySpawnVariant(net.minecraft.core.Holder<?> variant);

    /**
     * When true, finalizeSpawn picks a new variant through cnm$applySpawnSelection; when false,
     * the variant already given is kept.
     */
    protected abstract boolean cnm$isFallbackVariant();

    protected abstract SoundEvent cnm$getAmbientSoundEvent();

    protected abstract SoundEvent cnm$getHurtSoundEvent();

    protected abstract SoundEvent cnm$getDeathSoundEvent();

    protected abstract SoundEvent cnm$getHappySoundEvent();

    /**
     * Used both as the vanilla ambient sound interval and as the lower bound of the idle sound
     * goal's range.
     */
    protected abstract int cnm$getAmbientSoundIntervalValue();

    /**
     * Written into DATA_HAPPY_TICK when a favourite food is eaten.
     */
    protected abstract int cnm$getHappyTicks();

    protected abstract boolean cnm$isHealingFood(ItemStack stack);

    protected abstract float cnm$getHealAmount(ItemStack stack);

    /**
     * Only checked after cnm$isHealingFood passes, so a favourite that is not a healing food gives
     * no happy time.
     */
    protected abstract boolean cnm$isFavoriteFood(ItemStack stack);

    /**
     * Called every tick on both client and server, after any server-side logic.
     */
    protected abstract void cnm$setupAnimationStates();

    public abstract @Nullable String cnm$getDialogueTree();

    /**
     * Sent only while the player's progress is 0. When this returns null, the first meeting is
     * skipped and the normal tree is sent instead.
     */
    public abstract @Nullable String cnm$getFirstMeetTree();

    /**
     * Runs on the server only, after the happy countdown and the auto-heal in the same tick.
     */
    protected void cnm$serverTick() {
    }

    /**
     * Runs on every finalizeSpawn, even when an existing variant is kept.
     */
    protected void cnm$equipSpawnHat() {
    }

    /** Returns null when the click is not handled here, so the base rules run. */
    protected @Nullable InteractionResult cnm$handleExtraInteract(Player player, InteractionHand hand, ItemStack stack) {
        return null;
    }

    /**
     * Read only once, in the constructor.
     */
    protected boolean cnm$canOpenDoors() {
        return true;
    }

    /**
     * cnm$registerTownGoals checks this to decide whether CnmStuckRecoverGoal is added.
     */
    protected boolean cnm$useGroundStuckRecover() {
        return true;
    }

    /** When on, players this character likes (affection >= 30) are never made its target. */
    protected boolean cnm$retaliationImmunityEnabled() {
        return false;
    }

    /**
     * isAmbientIdle reads the target through this hook, so overriding it changes what counts as
     * being in combat there.
     */
    protected @Nullable LivingEntity cnm$getCombatTarget() {
        return this.getTarget();
    }

    public boolean cnm$townWanderEnabled() {
        return true;
    }

    /** Null for holders without a registry key; characters with variants override it. */
    public @Nullable String cnm$getVariantIdString() {
        return null;
    }

    public @Nullable DyeColor cnm$getPreferredBedColor() {
        return null;
    }

    public boolean cnm$avoidGlassInPathfinding() {
        return true;
    }

    /** Called by the idle sound goal right after its sound plays. */
    protected void cnm$onIdleSoundPlayed() {
    }

    /** Idle sounds play only with no combat target, when not happy and not walking. */
    public boolean isAmbientIdle() {
        // 0.05 is horizontal speed per tick: a character drifting at 0.03 still counts as idle,
        // one moving at 0.1 does not.
        return cnm$getCombatTarget() == null && getHappyTick() <= 0
                && this.getDeltaMovement().horizontalDistance() <= 0.05;
    }

    // ========== 目标（goal）注册助手 ==========

    @Override
    protected void registerGoals() {
        // Lower numbers take precedence: floating at 0 and the panel goal at 1 outrank looking at
        // players at 5.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new StayForPanelGoal(this));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 6.0F));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // The mob constructor calls this, so every character gets a CnmGroundPathNavigation.
        return new CnmGroundPathNavigation(this, level);
    }

    /** Bed at night, the well at 5000-9000, stools at 10000-13000, meals at the table; stay and wander in town. */
    protected void cnm$registerTownGoals() {
        // These four goals all share priority 2, so none of them can interrupt another that is
        // running with the same control flags.
        this.goalSelector.addGoal(2, new CnmAcquireBedGoal(this));
        this.goalSelector.addGoal(2, new CnmMingleGoal(this));
        this.goalSelector.addGoal(2, new CnmStoolGoal(this));
        this.goalSelector.addGoal(2, new CnmTableGoal(this));
        this.goalSelector.addGoal(4, new CnmStayInTownGoal(this, 1.0));
        this.goalSelector.addGoal(4, new CnmWanderInTownGoal(this, 1.0));
        // Added at priority 0, ahead of every town goal registered here.
        if (cnm$useGroundStuckRecover()) {
            this.goalSelector.addGoal(0, new CnmStuckRecoverGoal(this));
        }
    }

    protected void cnm$registerCakeTemptGoal() {
        // Moves at speed 1.2 toward a player holding cake; false means a moving player does not
        // scare the character off.
        this.goalSelector.addGoal(2, new TemptGoal(this, 1.2, stack -> stack.is(Items.CAKE), false));
    }

    protected void cnm$registerIdleSoundGoal(SoundEvent sound) {
        // An interval of 200 gives a range of 200 to 300 ticks; because of integer division, 201
        // gives 201 to 301.
        int interval = cnm$getAmbientSoundIntervalValue();
        // The entity is passed as an IdleAnimationHost only when it implements that interface;
        // otherwise null is passed.
        this.goalSelector.addGoal(6, new AmbientIdleSoundGoal(this, sound, 0.8F, 1.0F, this::isAmbientIdle,
                interval, interval + interval / 2, this instanceof IdleAnimationHost host ? host : null,
                this::cnm$onIdleSoundPlayed));
    }

    /** Gives nearby players the effect while their affection is at least 30. */
    protected void cnm$registerAuraGoal(MobEffectInstance effect, double range) {
        // Priority 4, the same level as the town stay and wander goals.
        this.goalSelector.addGoal(4, new AuraEffectGoal<>(this, effect, range));
    }

    /** Neutral characters strike back when hurt and help their creator. */
    protected void cnm$registerNeutralCombatTargets() {
        // Striking back at priority 1 is chosen ahead of helping the creator at priority 2.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new AssistCreatorGoal<>(this));
    }

    @Override
    public void setTarget(@Nullable LivingEntity target) {
        // Only players are shielded; other entities and null pass through, so clearing the target
        // still works.
        if (target instanceof Player player && cnm$retaliationImmunityEnabled()
                && getAffection(player.getUUID()) >= RETALIATION_IMMUNITY_THRESHOLD) {
            return;
        }
        super.setTarget(target);
    }

    // ========== 生成 ==========

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnData) {
        // super runs first, so the base spawn setup is finished before the variant and hat are
        // chosen.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnData);
        // A variant already given (e.g. by the spawn egg's entity data) is kept.
        if (cnm$isFallbackVariant()) {
            cnm$applySpawnSelection(level);
        }
        cnm$equipSpawnHat();
        return data;
    }

    /** 40% the big bow, else the small one, dyed a random colour. */
    protected void cnm$equipSpawnBowHat() {
        ItemStack hat = new ItemStack(this.random.nextFloat() < 0.4F
                ? CnmModItems.BIG_BUTTERFLY_BOW.get() : CnmModItems.BUTTERFLY_BOW.get());
        // The random colour is stored on the stack as a DYED_COLOR component before the stack goes
        // into the head slot.
        hat.set(DataComponents.DYED_COLOR, new DyedItemColor(cnm$randomBowColor(this.random)));
        this.setItemSlot(EquipmentSlot.HEAD, hat);
    }

    protected int cnm$randomBowColor(RandomSource random) {
        DyeColor[] colors = DyeColor.values();
        // Every DyeColor is equally likely, and the result is that colour's texture diffuse value
        // as an int.
        return colors[random.nextInt(colors.length)].getTextureDiffuseColor();
    }

    // ========== Tick ==========

    @Override
    public void tick() {
        super.tick();
        // The happy countdown, healing and cnm$serverTick run only on the server; clients get the
        // happy value through synced data.
        if (!this.level().isClientSide()) {
            int happy = getHappyTick();
            if (happy > 0) {
                this.entityData.set(DATA_HAPPY_TICK, happy - 1);
            }
            // The interval > 0 check comes first, which also avoids a modulo by zero. With the
            // defaults of 40 and 0.01, a character with 20 max health heals 0.2 every 40 ticks,
            // which is 6 health a minute.
            if (autoHealInterval > 0 && this.tickCount % autoHealInterval == 0
                    && this.isAlive() && this.getHealth() < this.getMaxHealth()) {
                this.heal(this.getMaxHealth() * autoHealRatio);
            }
            cnm$serverTick();
        }
        cnm$setupAnimationStates();
    }

    /** True while the character moved lately: movement holds the walk animation 8 ticks. */
    protected boolean cnm$tickMoveAnimHold() {
        // This threshold of 0.01 is lower than isAmbientIdle's 0.05, so slow drifting still holds
        // the walk clip.
        if (this.getDeltaMovement().horizontalDistance() > 0.01) {
            // Each moving tick resets the counter to 8. After movement stops, the method returns
            // true for 7 more ticks and false on the 8th. Call it once per tick, or the hold gets
            // shorter.
            moveAnimHold = 8;
        } else if (moveAnimHold > 0) {
            moveAnimHold--;
        }
        return moveAnimHold > 0;
    }

    public int getHappyTick() {
        return this.entityData.get(DATA_HAPPY_TICK);
    }

    /**
     * There is no range check: 0 or any negative value turns auto-heal off, because tick()
     * requires a value above 0.
     */
    public void setAutoHealInterval(int ticks) {
        this.autoHealInterval = ticks;
    }

    public void setAutoHealRatio(float ratio) {
        this.autoHealRatio = ratio;
    }

    // ========== 声音 ==========

    @Override
    protected SoundEvent getAmbientSound() {
        return cnm$getAmbientSoundEvent();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return cnm$getHurtSoundEvent();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return cnm$getDeathSoundEvent();
    }

    @Override
    public int getAmbientSoundInterval() {
        return cnm$getAmbientSoundIntervalValue();
    }

    // ========== 交互：喂食与对话 ==========

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The subclass hook goes first, and any non-null result ends handling here.
        InteractionResult extra = cnm$handleExtraInteract(player, hand, stack);
        if (extra != null) {
            return extra;
        }
        if (cnm$isHealingFood(stack)) {
            // On the client this branch returns SUCCESS without changing anything; on the server
            // it heals, sets happy time, adds affection and uses up the item.
            if (!this.level().isClientSide()) {
                this.heal(cnm$getHealAmount(stack));
                if (cnm$isFavoriteFood(stack)) {
                    this.entityData.set(DATA_HAPPY_TICK, cnm$getHappyTicks());
                    this.playSound(cnm$getHappySoundEvent(), 1.0F, 1.0F);
                }
                // Given for every healing food, whether or not it is a favourite.
                addAffectionFromFeeding(player, FEED_AFFECTION);
                // Creative-mode players keep the item.
                if (!player.getAbilities().instabuild) {
                    stack.shrink(1);
                }
            }
            return InteractionResult.SUCCESS;
        }
        // Dialogue opens only on a sneak click with an empty main hand; a click with a held item
        // falls through to super.
        if (player.isShiftKeyDown() && stack.isEmpty() && hand == InteractionHand.MAIN_HAND) {
            // On the client the player is not a ServerPlayer, so nothing is sent there and the
            // click still returns SUCCESS.
            if (player instanceof ServerPlayer serverPlayer) {
                UUID uid = serverPlayer.getUUID();
                // Progress 0 is a first meeting: it is raised to 1 before the first-meet tree is sent.
                String firstMeet = cnm$getFirstMeetTree();
                // For example, progress 0 with a first-meet tree raises progress to 1 and sends
                // that tree; progress 0 with no first-meet tree sends the normal tree.
                if (getProgress(uid) == 0 && firstMeet != null) {
                    addProgress(uid, 1);
                    CnmNetworking.sendOpenDialogue(serverPlayer, this, firstMeet);
                } else if (cnm$getDialogueTree() != null) {
                    CnmNetworking.sendOpenDialogue(serverPlayer, this, cnm$getDialogueTree());
                }
            }
            // Returns SUCCESS even when neither tree exists, so the click is consumed either way.
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /** Characters are fed through mobInteract, never bred. */
    @Override
    public boolean isFood(ItemStack stack) {
        // Returning false keeps vanilla breeding and feeding in super.mobInteract from using any
        // held item.
        return false;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    // ========== 存读档 ==========

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults are a happy count of 0 and not sitting.
        super.defineSynchedData(builder);
        builder.define(DATA_HAPPY_TICK, 0);
        builder.define(DATA_SITTING, false);
    }

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Relationship data is written by helper methods, and readAdditionalSaveData reads it back
        // in the same order.
        saveDialogueData(output);
        saveAffections(output);
        saveQuestData(output);
        // storeNullable writes nothing for a null value, which is why the read side falls back to
        // null with orElse.
        output.storeNullable("Creator", UUIDUtil.CODEC, creatorUUID);
        output.putBoolean("TownResident", townResident);
        output.storeNullable("TownCenter", BlockPos.CODEC, townCenter);
        output.storeNullable("BedPos", BlockPos.CODEC, bedPos);
        output.storeNullable("HomePos", BlockPos.CODEC, homePos);
        output.storeNullable("TablePos", BlockPos.CODEC, tablePos);
        // The value is taken from synced data at save time.
        output.putBoolean("Sitting", cnm$isSitting());
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        loadDialogueData(input);
        loadAffections(input);
        loadQuestData(input);
        // Missing keys give null positions and false flags, so data without them loads as a
        // non-resident with no positions.
        creatorUUID = input.read("Creator", UUIDUtil.CODEC).orElse(null);
        townResident = input.getBooleanOr("TownResident", false);
        townCenter = input.read("TownCenter", BlockPos.CODEC).orElse(null);
        bedPos = input.read("BedPos", BlockPos.CODEC).orElse(null);
        homePos = input.read("HomePos", BlockPos.CODEC).orElse(null);
        tablePos = input.read("TablePos", BlockPos.CODEC).orElse(null);
        // Going through the setter puts the flag into synced data, so clients see it after a load.
        cnm$setSitting(input.getBooleanOr("Sitting", false));
    }

    // ========== CreatorFollowHost ==========

    @Override
    public @Nullable UUID getCreatorUUID() {
        return creatorUUID;
    }

    public void setCreatorUUID(@Nullable UUID creator) {
        this.creatorUUID = creator;
    }

    @Override
    public Map<UUID, Integer> affectionMap() {
        // Returns the live map, not a copy, so callers change this entity's own data.
        return affections;
    }

    @Override
    public Map<UUID, Integer> feedDaysMap() {
        return feedDays;
    }

    @Override
    public Map<UUID, Integer> progressMap() {
        return progress;
    }

    @Override
    public int overallProgressValue() {
        return overallProgress;
    }

    @Override
    public void setOverallProgressValue(int value) {
        this.overallProgress = value;
    }

    @Override
    public Map<String, Map<UUID, Integer>> branchValuesMap() {
        return branchValues;
    }

    @Override
    public Map<UUID, Integer> lastDialogueOpenTickMap() {
        return lastDialogueOpenTicks;
    }

    @Override
    public Map<UUID, Map<String, QuestState>> questStatesMap() {
        return questStates;
    }

    @Override
    public FriendPanelState cnm$getPanelState() {
        return panelState;
    }

    // ========== 小镇居民状态 ==========

    public boolean cnm$isTownResident() {
        return townResident;
    }

    public void cnm$setTownResident(boolean resident) {
        this.townResident = resident;
    }

    public @Nullable BlockPos cnm$getTownCenter() {
        return townCenter;
    }

    public void cnm$setTownCenter(@Nullable BlockPos center) {
        this.townCenter = center;
    }

    public int cnm$getTownRadius() {
        // The same constant for every character; it is not saved.
        return CnmTownManager.TOWN_RADIUS;
    }

    public @Nullable BlockPos cnm$getBedPos() {
        return bedPos;
    }

    public void cnm$setBedPos(@Nullable BlockPos pos) {
        this.bedPos = pos;
    }

    public @Nullable BlockPos cnm$getHomePos() {
        return homePos;
    }

    public void cnm$setHomePos(@Nullable BlockPos pos) {
        this.homePos = pos;
    }

    public @Nullable BlockPos cnm$getTablePos() {
        return tablePos;
    }

    public void cnm$setTablePos(@Nullable BlockPos pos) {
        this.tablePos = pos;
    }

    public @Nullable BlockPos cnm$getClaimedStoolPos() {
        return claimedStoolPos;
    }

    public void cnm$claimStool(@Nullable BlockPos pos) {
        // Passing null releases the claim.
        this.claimedStoolPos = pos;
    }

    public boolean cnm$isSitting() {
        return this.entityData.get(DATA_SITTING);
    }

    public void cnm$setSitting(boolean sitting) {
        this.entityData.set(DATA_SITTING, sitting);
    }
}
