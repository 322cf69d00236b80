// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A living entity with AI: goal and target selectors (registerGoals from the constructor),
 * navigation, move / look controls, a target, spawning, conversion and interaction.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector;
    public final GoalSelector targetSelector;
    protected MoveControl moveControl;
    protected LookControl lookControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean canPickUpLoot;
    private boolean aggressive;
    protected int xpReward;
    public int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.goalSelector = new GoalSelector();
        this.targetSelector = new GoalSelector();
        this.moveControl = new MoveControl(this);
        this.lookControl = new LookControl(this);
        this.navigation = createNavigation(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.isClientSide()) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public Sensing getSensing() {
        return sensing;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public void setPersistenceRequired() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public boolean canPickUpLoot() {
        return canPickUpLoot;
    }

    public void setCanPickUpLoot(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    /**
     * The stack is ignored here, so any item counts as wanted while loot pickup is on; the real
     * Mob instead asks whether it can hold that item.
     */
    public boolean wantsToPickUp(ServerLevel level, ItemStack stack) {
        return canPickUpLoot();
    }

    /**
     * Fixed at 40 in this stub, while the real Mob allows 75 degrees of head yaw.
     */
    public int getMaxHeadYRot() {
        return 40;
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    /**
     * This stub returns groupData unchanged and does none of the real Mob's spawn setup, such as
     * its random follow-range bonus and left-handedness roll.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, SpawnGroupData groupData) {
        return groupData;
    }

    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason spawnReason) {
        return true;
    }

    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }

    // ---- interaction ----

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        if (!isAlive()) {
            return InteractionResult.PASS;
        }
        // The real Mob first handles leads, name tags and spawn eggs before calling mobInteract;
        // here every living mob goes straight to mobInteract.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // ---- conversion ----

    public <T extends Mob> T convertTo(EntityType<T> type, ConversionParams params,
            ConversionParams.AfterConversion<T> afterConversion) {
        return convertTo(type, params, EntitySpawnReason.CONVERSION, afterConversion);
    }

    /**
     * Builds a mob of the given type at this mob's place, copies what the params say, runs
     * afterConversion, adds it to the level and discards this one. Null if this one is gone.
     */
    public <T extends Mob> T convertTo(EntityType<T> type, ConversionParams params, EntitySpawnReason reason,
            ConversionParams.AfterConversion<T> afterConversion) {
        if (isRemoved()) {
            return null;
        }
        T mob = type.create(level(), reason);
        if (mob == null) {
            return null;
        }
        mob.snapTo(getX(), getY(), getZ(), getYRot(), getXRot());
        mob.yHeadRot = this.yHeadRot;
        mob.yBodyRot = this.yBodyRot;
        mob.setDeltaMovement(getDeltaMovement());
        if (hasCustomName()) {
            mob.setCustomName(getCustomName());
            mob.setCustomNameVisible(isCustomNameVisible());
        }
        if (isPersistenceRequired()) {
            mob.setPersistenceRequired();
        }
        mob.setNoAi(isNoAi());
        mob.setInvulnerable(isInvulnerable());
        mob.setNoGravity(isNoGravity());
        if (params.keepEquipment()) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = getItemBySlot(slot);
                if (!stack.isEmpty()) {
                    mob.setItemSlot(slot, stack.copy());
                    setItemSlot(slot, ItemStack.EMPTY);
                }
            }
        }
        if (params.preserveCanPickUpLoot()) {
            mob.setCanPickUpLoot(canPickUpLoot());
        }
        Entity vehicle = getVehicle();
        if (vehicle != null) {
            stopRiding();
            mob.startRiding(vehicle, true, false);
        }
        afterConversion.finalizeConversion(mob);
        level().addFreshEntity(mob);
        discard();
        return mob;
    }

    // ---- tick ----

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < this.ambientSoundTime++) {
            this.ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) {
            // Pitch is fixed at 1.0 here, whereas the real Mob plays ambient sounds at its
            // randomized voice pitch.
            playSound(sound, getSoundVolume(), 1.0F);
        }
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    /** Server AI: sensing, target and goal selectors, navigation, custom step, controls. */
    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        if (isNoAi()) {
            return;
        }
        sensing.tick();
        // Both selectors run a full tick every tick here; the real Mob re-evaluates goals fully
        // only every other tick and also ticks a jump control.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep((ServerLevel) level());
        moveControl.tick();
        lookControl.tick();
    }

    protected void customServerAiStep(ServerLevel level) {
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (target != null && !target.isAlive()) {
            target = null;
        }
        // Unlike the real Mob, pickup here does not check the mob-griefing rule, so any
        // server-side mob with loot pickup on collects items.
        if (level() instanceof ServerLevel serverLevel && canPickUpLoot() && isAlive()) {
            for (net.minecraft.world.entity.item.ItemEntity item : serverLevel.getEntitiesOfClass(
                    net.minecraft.world.entity.item.ItemEntity.class, getBoundingBox().inflate(1.0, 0.0, 1.0), e -> true)) {
                if (!item.getItem().isEmpty() && !item.hasPickUpDelay() && wantsToPickUp(serverLevel, item.getItem())) {
                    pickUpItem(serverLevel, item);
                }
            }
        }
    }

    /** Equips the item into its slot (its equippable slot, else the main hand) when that slot is free. */
    protected void pickUpItem(ServerLevel level, net.minecraft.world.entity.item.ItemEntity item) {
        ItemStack stack = item.getItem();
        net.minecraft.world.item.equipment.Equippable equippable = stack.get(net.minecraft.core.component.DataComponents.EQUIPPABLE);
        EquipmentSlot slot = equippable != null ? equippable.slot() : EquipmentSlot.MAINHAND;
        // The real Mob can swap in a better item and drop the old one, and it plays a pickup
        // animation; this only fills an empty slot.
        if (getItemBySlot(slot).isEmpty()) {
            setItemSlot(slot, stack.copy());
            item.discard();
        }
    }

    // ---- save / load ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.store("PersistenceRequired", Codec.BOOL, persistenceRequired);
        output.store("CanPickUpLoot", Codec.BOOL, canPickUpLoot);
        if (noAi) {
            output.store("NoAI", Codec.BOOL, true);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.persistenceRequired = input.read("PersistenceRequired", Codec.BOOL).orElse(false);
        this.canPickUpLoot = input.read("CanPickUpLoot", Codec.BOOL).orElse(false);
        this.noAi = input.read("NoAI", Codec.BOOL).orElse(false);
    }
}
