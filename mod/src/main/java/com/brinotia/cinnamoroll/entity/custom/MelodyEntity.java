/*
 * Defines the Melody character on top of CnmCharacterEntity, a non-fighting resident whose look
 * and stats come from a synched variant holder. The variant is chosen at spawn or at random, and
 * it is saved and loaded with the entity. On the server, setting a variant also resets max health
 * and current health from that variant's stats, so loading puts the saved health back afterwards.
 * Its goals cover panic, following, town behaviour, strolling and a regeneration aura. A sneaking
 * player with an empty hand opens a dialogue whose tree depends on that player's progress, and the
 * rest are sound and food overrides.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.LookAtKuromiGoal;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.entity.variant.MelodyVariant;
import com.brinotia.cinnamoroll.entity.variant.MelodyVariants;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class MelodyEntity extends CnmCharacterEntity {

    /**
     * Animation states are set in cnm$setupAnimationStates, where walk and idle are never active
     * at the same time.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();

    /**
     * This is the synched variant slot. Its default is FALLBACK_HOLDER, defined in
     * defineSynchedData, so a valid variant exists before any registry variant is set.
     */
    private static final EntityDataAccessor<Holder<MelodyVariant>> DATA_VARIANT =
            SynchedEntityData.defineId(MelodyEntity.class, CnmModDataSerializers.MELODY_VARIANT.get());

    /**
     * This built-in variant has the normal model and texture and default stats, and is built here
     * rather than taken from the variant registry; it serves only as the synched default.
     */
    private static final MelodyVariant FALLBACK_VARIANT = new MelodyVariant(
            new ModelAndTexture(
                    MelodyVariant.ModelType.NORMAL,
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/melody/melody_normal")),
            Optional.empty(),
            Optional.empty(),
            false,
            MelodyVariant.EntityStats.DEFAULT,
            SpawnPrioritySelectors.EMPTY);
    /**
     * A direct holder carries no registry key, and cnm$isFallbackVariant compares against this
     * exact instance, so it has to stay one shared object.
     */
    private static final Holder<MelodyVariant> FALLBACK_HOLDER = Holder.direct(FALLBACK_VARIANT);

    public Holder<MelodyVariant> getVariant() {
        return this.entityData.get(DATA_VARIANT);
    }

    /**
     * The synched holder is written on both sides, but only the server rebases health. For
     * example, if the variant's stats give maxHealth 30, base MAX_HEALTH becomes 30 and health is
     * set to 30, wiping out any earlier damage.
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
     * Runs on the server only and chooses evenly among four keys; for example, nextInt(4)
     * returning 2 picks YELLOW. lookupOrThrow and getOrThrow throw if the registry or the chosen
     * key is absent, so all four must be registered.
     */
    public void randomizeVariant() {
        if (this.level().isClientSide()) return;
        net.minecraft.core.Registry<MelodyVariant> lookup =
                this.level().registryAccess().lookupOrThrow(MelodyVariants.REGISTRY_KEY);
        net.minecraft.resources.ResourceKey<MelodyVariant>[] pool = new net.minecraft.resources.ResourceKey[]{
                MelodyVariants.NORMAL, MelodyVariants.RED, MelodyVariants.YELLOW, MelodyVariants.SHINY
        };
        setVariant(lookup.getOrThrow(pool[this.random.nextInt(pool.length)]));
    }

    public MelodyEntity(EntityType<? extends MelodyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * MAX_HEALTH 20 is only the starting base, because setVariant replaces it on the server with
     * the variant's own maximum.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * Lower numbers take precedence: panic at 1 outranks following at 2 and strolling at 3, and
     * LookAtKuromiGoal sits at 5. The aura effect is Regeneration at amplifier 0 for 100 ticks,
     * ambient and without particles, passed along with 16.0.
     */
    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(1, new PanicGoal(this, 1.4));
        this.cnm$registerCakeTemptGoal();
        this.goalSelector.addGoal(2, new FollowCreatorGoal<>(this, 1.0, 32.0f, 3.0f, 200, 400));
        this.cnm$registerTownGoals();
        this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(5, new LookAtKuromiGoal(this, 3.0f, 0.01f, CnmSounds.MELODY_SEEK_KUROMI.get()));
        this.cnm$registerIdleSoundGoal(CnmSounds.MELODY_IDLE.get());
        this.cnm$registerAuraGoal(new MobEffectInstance(MobEffects.REGENERATION, 100, 0, true, false), 16.0);
    }

    /**
     * The variant is written after the base data so the holder's registry key is stored with the
     * entity.
     */
    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        VariantUtils.writeVariant(output, this.getVariant());
    }

    /**
     * The base read restores health first, and setVariant would then reset it to the variant's
     * maximum, so the loaded value is captured beforehand and written back. When no variant is
     * stored, the synched variant and health stay as they are.
     */
    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        float savedHealth = this.getHealth();
        VariantUtils.readVariant(input, MelodyVariants.REGISTRY_KEY).ifPresent(variant -> {
            this.setVariant(variant);
            this.setHealth(savedHealth);
        });
    }

    /**
     * cnm$tickMoveAnimHold decides whether the entity counts as moving. Passing tickCount lets
     * animateWhen start one state at the current tick while stopping the other.
     */
    @Override
    protected void cnm$setupAnimationStates() {
        boolean hasMove = this.cnm$tickMoveAnimHold();
        this.walkAnimationState.animateWhen(hasMove, this.tickCount);
        this.idleAnimationState.animateWhen(!hasMove, this.tickCount);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VARIANT, FALLBACK_HOLDER);
    }

    /**
     * Acts only for a sneaking player with an empty main hand. On the server the dialogue is
     * marked opened first; progress 0 opens the first-meet tree and raises progress to 1, so the
     * next such click opens the everyday tree, and any higher value goes straight there. The
     * client returns SUCCESS without sending anything, and every other interaction returns null.
     */
    @Override
    protected InteractionResult cnm$handleExtraInteract(Player player, InteractionHand hand, ItemStack stack) {
        if (player.isShiftKeyDown() && stack.isEmpty() && hand == InteractionHand.MAIN_HAND) {
            if (player instanceof ServerPlayer sp) {
                markDialogueOpened(sp.getUUID());
                // 进度 0 → 首次见面 + 晋升 1；进度 ≥1 → 日常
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

    /**
     * Picks a spawn variant from the registry using the context at the current block position. If
     * none is selected, the current variant stays, which is normally the fallback.
     */
    @Override
    protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
        VariantUtils.selectVariantToSpawn(SpawnContext.create(level, this.blockPosition()), MelodyVariants.REGISTRY_KEY)
                .ifPresent(this::cnm$applySpawnVariant);
    }

    @Override public String cnm$getDialogueTree() { return "melody"; }
    @Override public String cnm$getFirstMeetTree() { return "melody_first_meet"; }

    @Override protected void cnm$equipSpawnHat() { this.cnm$equipSpawnBowHat(); }

    /**
     * Uses reference equality, so it is true only while the synched default is still in place; any
     * holder taken from the registry is a different object.
     */
    @Override protected boolean cnm$isFallbackVariant() { return this.getVariant() == FALLBACK_HOLDER; }

    /**
     * The holder must hold a MelodyVariant. Any other type fails with ClassCastException once
     * setVariant reads its stats on the server.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void cnm$applySpawnVariant(Holder<?> holder) { this.setVariant((Holder<MelodyVariant>) holder); }

    @Override protected SoundEvent cnm$getAmbientSoundEvent() { return CnmSounds.MELODY_AMBIENT.get(); }
    @Override protected SoundEvent cnm$getHurtSoundEvent() { return CnmSounds.MELODY_HURT.get(); }
    @Override protected SoundEvent cnm$getDeathSoundEvent() { return CnmSounds.MELODY_DEATH.get(); }
    @Override protected int cnm$getAmbientSoundIntervalValue() { return 600; }

    @Override protected boolean cnm$isHealingFood(ItemStack stack) {
        return stack.is(Items.CAKE) || stack.is(Items.MUSHROOM_STEW) || stack.is(Items.GOLDEN_CARROT);
    }
    /**
     * A golden carrot heals 6, and any other stack heals 4, including stacks that
     * cnm$isHealingFood rejects.
     */
    @Override protected float cnm$getHealAmount(ItemStack stack) {
        return stack.is(Items.GOLDEN_CARROT) ? 6.0f : 4.0f;
    }
    @Override protected boolean cnm$isFavoriteFood(ItemStack stack) { return stack.is(Items.GOLDEN_CARROT); }
    @Override protected SoundEvent cnm$getHappySoundEvent() { return CnmSounds.MELODY_HAPPY.get(); }
    @Override protected int cnm$getHappyTicks() { return 100; }
}
