/*
 * Implements the Melody character mob on top of CnmCharacterEntity. It keeps a synced colour
 * variant whose stats set max health on the server, and saves that variant with the entity. It
 * registers its goal list and drives walk/idle animation states with a short hold counter.
 * Sneaking with an empty main hand opens a dialogue tree that depends on per-player progress. It
 * equips a dyed bow hat at spawn and gives the base class's hooks their sound, food and heal
 * values.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.AmbientIdleSoundGoal;
import com.brinotia.cinnamoroll.entity.ai.AuraEffectGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmAcquireBedGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmMingleGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmStayInTownGoal;
import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.LookAtKuromiGoal;
import com.brinotia.cinnamoroll.entity.ai.StayForPanelGoal;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.entity.variant.MelodyVariant;
import com.brinotia.cinnamoroll.entity.variant.MelodyVariants;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MelodyEntity extends CnmCharacterEntity {

    /**
     * Driven by cnm$setupAnimationStates, which runs exactly one of these two at a time.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();

    // ---- 颜色变体 ----

    private static final EntityDataAccessor<Holder<MelodyVariant>> DATA_VARIANT =
            SynchedEntityData.defineId(MelodyEntity.class, CnmModDataSerializers.MELODY_VARIANT.get());

    /**
     * Default synced variant, used until a registry variant is applied at spawn, from a random
     * pick or from a save.
     */
    private static final MelodyVariant FALLBACK_VARIANT = new MelodyVariant(
            new ModelAndTexture(MelodyVariant.ModelType.NORMAL,
                Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/melody/melody_normal")),
            Optional.empty(), Optional.empty(), false, MelodyVariant.EntityStats.DEFAULT, SpawnPrioritySelectors.EMPTY
    );
    /**
     * cnm$isFallbackVariant compares against this single static holder by reference, so it must
     * stay one shared instance.
     */
    private static final Holder<MelodyVariant> FALLBACK_HOLDER = Holder.direct(FALLBACK_VARIANT);

    public Holder<MelodyVariant> getVariant() {
        return this.entityData.get(DATA_VARIANT);
    }

    /**
     * On the server the variant's stats overwrite the max-health base and refill health to it; for
     * example, a variant with maxHealth 30 gives base 30 and health 30. On the client only the
     * synced value changes.
     */
    public void setVariant(Holder<MelodyVariant> variant) {
        this.entityData.set(DATA_VARIANT, variant);
        if (!this.level().isClientSide()) {
            float mh = variant.value().entityStats().maxHealth();
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(mh);
            this.setHealth(mh);
        }
    }

    /**
     * Server-only; picks each of the four keys with probability 1/4, and getOrThrow throws if a
     * key is not in the registry.
     */
    public void randomizeVariant() {
        if (this.level().isClientSide()) return;
        Registry<MelodyVariant> lookup = this.level().registryAccess()
                .lookupOrThrow(MelodyVariants.REGISTRY_KEY);
        @SuppressWarnings("unchecked")
        ResourceKey<MelodyVariant>[] pool = new ResourceKey[]{
                MelodyVariants.NORMAL, MelodyVariants.RED, MelodyVariants.YELLOW,
                MelodyVariants.SHINY
        };
        Holder<MelodyVariant> chosen = lookup.getOrThrow(pool[random.nextInt(pool.length)]);
        setVariant(chosen);
    }

    // ---- 构造 ----

    public MelodyEntity(EntityType<? extends MelodyEntity> type, Level level) {
        super(type, level);
    }

    // ---- 属性 ----

    public static AttributeSupplier.Builder createAttributes() {
        // The MAX_HEALTH of 20 holds only until setVariant replaces it with the variant's
        // maxHealth.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    // ---- AI ----

    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new StayForPanelGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.4));
        // Follows a player holding cake at 1.2 times speed; the false flag means player movement
        // does not scare it off.
        this.goalSelector.addGoal(2, new TemptGoal(this, 1.2, stack -> stack.is(Items.CAKE), false));
        this.goalSelector.addGoal(2, new FollowCreatorGoal<>(this, 1.0, 32.0f, 3.0f, 200, 400));
        this.goalSelector.addGoal(2, new CnmAcquireBedGoal(this));
        this.goalSelector.addGoal(2, new CnmMingleGoal(this));
        this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(4, new CnmStayInTownGoal(this, 1.0));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 6.0f));
        this.goalSelector.addGoal(5, new LookAtKuromiGoal(this, 3.0f, 0.01f, CnmSounds.MELODY_SEEK_KUROMI.get()));
        // The idle sound is gated by isAmbientIdle, so it only plays while the mob has no target.
        this.goalSelector.addGoal(6, new AmbientIdleSoundGoal(this, CnmSounds.MELODY_IDLE.get(),
                0.8F, 1.0F, this::isAmbientIdle, 600, 900, null, this::cnm$onIdleSoundPlayed));
        // Registered last but at priority 4, since the priority number, not the order of adding,
        // ranks goals. The effect is Regeneration at amplifier 0 for 100 ticks (5 seconds at 20
        // ticks per second), ambient, with particles hidden.
        this.goalSelector.addGoal(4, new AuraEffectGoal<>(this,
                new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false), 16.0));
    }

    // ---- 持久化 ----

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        VariantUtils.writeVariant(output, getVariant());
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // If the save has no variant or names one not in the registry, nothing is set and the
        // current variant stays.
        // The loaded health is put back after setVariant, which would otherwise refill it.
        float loadedHealth = this.getHealth();
        VariantUtils.readVariant(input, MelodyVariants.REGISTRY_KEY).ifPresent(v -> {
            setVariant(v);
            this.setHealth(loadedHealth);
        });
    }

    // ---- 公共方法 ----

    public boolean isAmbientIdle() { return this.getTarget() == null; }

    // ---- 内部实现 ----


    @Override
    protected void cnm$setupAnimationStates() {
        // Any horizontal speed above 0.01 resets the hold to 8, and each call while still counts
        // it down by one. After stopping, calls see 7 down to 1 and keep walking; the eighth call
        // reaches 0 and switches to idle. A brief dip in speed therefore does not flicker between
        // the two animations.
        double horizSpeed = this.getDeltaMovement().horizontalDistance();
        if (horizSpeed > 0.01) {
            moveAnimHold = 8;
        } else if (moveAnimHold > 0) {
            moveAnimHold--;
        }
        boolean hasMove = moveAnimHold > 0;
        // animateWhen starts the state if it is not running when the condition is true, and stops
        // it when false.
        walkAnimationState.animateWhen(hasMove, tickCount);
        idleAnimationState.animateWhen(!hasMove, tickCount);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The accessor needs a default before entityData can be read, so a new entity reports the
        // fallback until a real variant is set.
        builder.define(DATA_VARIANT, FALLBACK_HOLDER);
    }

    @Override
    protected InteractionResult cnm$handleExtraInteract(Player player, InteractionHand hand, ItemStack stack) {
        // Applies only to sneaking with an empty main hand; every other interaction falls through
        // to the null return.
        if (player.isShiftKeyDown() && stack.isEmpty() && hand == InteractionHand.MAIN_HAND) {
            // The client also returns SUCCESS, but only the server marks the dialogue and sends
            // the open packet.
            if (player instanceof ServerPlayer sp) {
                markDialogueOpened(sp.getUUID());
                // Progress 0 means a first meeting: it is raised to 1 and the first-meet tree
                // opens, so every later sneak-click opens the regular tree. The strings match
                // cnm$getDialogueTree and cnm$getFirstMeetTree.
                if (getProgress(sp.getUUID()) == 0) {
                    addProgress(sp.getUUID(), 1);
                    CnmNetworking.sendOpenDialogue(sp, this, "melody_first_meet");
                } else {
                    CnmNetworking.sendOpenDialogue(sp, this, "melody");
                }
            }
            return InteractionResult.SUCCESS;
        }
        return null;
    }

    @Override
    protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
        // Chooses a variant from the spawn context at the mob's block position; if none is
        // selected, the current variant stays.
        VariantUtils.selectVariantToSpawn(SpawnContext.create(level, this.blockPosition()), MelodyVariants.REGISTRY_KEY)
                .ifPresent(this::cnm$applySpawnVariant);
    }

    @Override public String cnm$getDialogueTree() { return "melody"; }
    @Override public String cnm$getFirstMeetTree() { return "melody_first_meet"; }

    @Override
    protected void cnm$equipSpawnHat() {
        // nextFloat lies in [0, 1), so the big bow comes up 40% of the time and the regular bow
        // 60%.
        ItemStack hat = new ItemStack(random.nextFloat() < 0.4f
                ? CnmModItems.BIG_BUTTERFLY_BOW.get() : CnmModItems.BUTTERFLY_BOW.get());
        // Each bow gets its own random dye colour from cnm$randomBowColor.
        hat.set(DataComponents.DYED_COLOR, new DyedItemColor(cnm$randomBowColor(random)));
        this.setItemSlot(EquipmentSlot.HEAD, hat);
    }

    // ---- 变体钩子实现 ----

    @Override protected boolean cnm$isFallbackVariant() {
        // Registry holders are different objects, so this is true only while the defined default
        // holder is still in place.
        return getVariant() == FALLBACK_HOLDER;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void cnm$applySpawnVariant(Holder<?> holder) {
        // The cast relies on the holder coming from the Melody variant registry, as it does from
        // cnm$applySpawnSelection.
        setVariant((Holder<MelodyVariant>) holder);
    }

    // ---- 声音钩子实现 ----

    @Override protected SoundEvent cnm$getAmbientSoundEvent() { return CnmSounds.MELODY_AMBIENT.get(); }
    @Override protected SoundEvent cnm$getHurtSoundEvent() { return CnmSounds.MELODY_HURT.get(); }
    @Override protected SoundEvent cnm$getDeathSoundEvent() { return CnmSounds.MELODY_DEATH.get(); }
    @Override protected int cnm$getAmbientSoundIntervalValue() { return 600; }

    // ---- 喂食钩子实现 ----

    @Override protected boolean cnm$isHealingFood(ItemStack stack) {
        // Cake, mushroom stew and golden carrot heal. The golden carrot heals 6 and is also the
        // favourite; the other two heal 4.
        return stack.is(Items.CAKE) || stack.is(Items.MUSHROOM_STEW) || stack.is(Items.GOLDEN_CARROT);
    }
    @Override protected float cnm$getHealAmount(ItemStack stack) {
        return stack.is(Items.GOLDEN_CARROT) ? 6.0f : 4.0f;
    }
    @Override protected boolean cnm$isFavoriteFood(ItemStack stack) { return stack.is(Items.GOLDEN_CARROT); }
    @Override protected SoundEvent cnm$getHappySoundEvent() { return CnmSounds.MELODY_HAPPY.get(); }
    /**
     * Length handed to the base class's happy state after feeding.
     */
    @Override protected int cnm$getHappyTicks() { return 100; }

}
