/*
 * Defines a wandering character whose model, texture and stats come from a HelloKittyVariant held
 * in synced entity data. A variant comes from spawn-context selection, from randomizeVariant, or
 * from a save. On the server, each setVariant resets max health from the variant's stats and heals
 * fully; readAdditionalSaveData undoes the heal to keep stored health. Until a variant is set, the
 * entity carries a keyless fallback holder that is detected by reference. The remaining members
 * supply goals, sounds, food rules and animation states to the parent class.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariant;
import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariants;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class HelloKittyEntity extends CnmCharacterEntity {

    // ── Animation ────────────────────────────────────────────────────────────
    public final AnimationState idleAnimationState = new AnimationState();
    /**
     * Walk and idle are driven together in cnm$setupAnimationStates, so exactly one of them runs
     * at a time.
     */
    public final AnimationState walkAnimationState = new AnimationState();

    // ── Variant ──────────────────────────────────────────────────────────────
    private static final EntityDataAccessor<Holder<HelloKittyVariant>> DATA_VARIANT =
            SynchedEntityData.defineId(HelloKittyEntity.class, CnmModDataSerializers.HELLOKITTY_VARIANT.get());

    /** Variant used until one is set. The fallback is recognised by identity, so the holder is
     * cached instead of rebuilt. */
    private static final HelloKittyVariant FALLBACK_VARIANT = new HelloKittyVariant(
            new ModelAndTexture(
                    HelloKittyVariant.ModelType.NORMAL,
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/hellokitty/hellokitty_normal")),
            java.util.Optional.empty(), java.util.Optional.empty(),
            java.util.Optional.empty(), java.util.Optional.empty(),
            java.util.Optional.empty(), java.util.Optional.empty(),
            false, HelloKittyVariant.EntityStats.DEFAULT,
            net.minecraft.world.entity.variant.SpawnPrioritySelectors.EMPTY);
    /**
     * Holder.direct has no registry key, so while the fallback is active cnm$getVariantIdString
     * returns null.
     */
    private static final net.minecraft.core.Holder<HelloKittyVariant> FALLBACK_HOLDER =
            net.minecraft.core.Holder.direct(FALLBACK_VARIANT);

    public net.minecraft.core.Holder<HelloKittyVariant> getVariant() {
        return this.entityData.get(DATA_VARIANT);
    }

    @Override public String cnm$getVariantIdString() {
        // A registry variant yields its identifier string; a direct holder such as the fallback
        // yields null.
        return getVariant().unwrapKey().map(k -> k.identifier().toString()).orElse(null);
    }

    @Override public String cnm$getDialogueTree() { return "hellokitty"; }

    @Override public String cnm$getFirstMeetTree() { return "hellokitty_first_meet"; }

    public void setVariant(net.minecraft.core.Holder<HelloKittyVariant> variant) {
        // The synced value changes on both sides, but health changes only on the server. For
        // example, a variant whose stats give 30 max health sets the base value to 30 and health
        // to 30, discarding any damage taken.
        this.entityData.set(DATA_VARIANT, variant);
        if (!this.level().isClientSide()) {
            // Max health follows the variant's stats.
            float maxHp = variant.value().entityStats().maxHealth();
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHp);
            this.setHealth(maxHp);
        }
    }

    /** Pick a random variant from a fixed pool. */
    public void randomizeVariant() {
        // Client calls do nothing. Each of the four keys has a one-in-four chance, and
        // lookupOrThrow or getOrThrow throws if the registry or a key is missing.
        if (this.level().isClientSide()) return;
        Registry<HelloKittyVariant> lookup =
                this.level().registryAccess().lookupOrThrow(HelloKittyVariants.REGISTRY_KEY);
        net.minecraft.resources.ResourceKey<HelloKittyVariant>[] pool =
                new net.minecraft.resources.ResourceKey[]{
                        HelloKittyVariants.NORMAL, HelloKittyVariants.RED,
                        HelloKittyVariants.PINK, HelloKittyVariants.SHINY };
        setVariant(lookup.getOrThrow(pool[random.nextInt(pool.length)]));
    }

    // ── Construction / attributes ────────────────────────────────────────────

    public HelloKittyEntity(EntityType<? extends HelloKittyEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The base max health of 20 lasts only until a variant is set, because setVariant
        // overwrites it from the variant's stats.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    // ── Goals ────────────────────────────────────────────────────────────────

    @Override
    protected void registerGoals() {
        // Panic at priority 1 outranks following the creator at 2, which outranks strolling at 3
        // and looking at 5; lower numbers win in the goal selector. The cake tempt, town and
        // idle-sound goals are added by inherited helpers.
        super.registerGoals();
        goalSelector.addGoal(1, new PanicGoal(this, 1.4));
        cnm$registerCakeTemptGoal();
        goalSelector.addGoal(2, new com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal<>(this, 1.0, 32.0F, 3.0F, 200, 400));
        cnm$registerTownGoals();
        goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
        // Look at rabbits, Kuromi and Melody, with a rare sound.
        goalSelector.addGoal(5, new com.brinotia.cinnamoroll.entity.ai.LookAtRabbitGoal(this, 8.0f, 0.01f,
                com.brinotia.cinnamoroll.registry.CnmSounds.HELLOKITTY_SEE_RABBIT.get(),
                net.minecraft.world.entity.animal.rabbit.Rabbit.class,
                KuromiEntity.class, MelodyEntity.class));
        cnm$registerIdleSoundGoal(com.brinotia.cinnamoroll.registry.CnmSounds.HELLOKITTY_IDLE.get());
    }

    // ── Entity data ──────────────────────────────────────────────────────────

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only the variant is written here; the parent stores everything else, health included.
        VariantUtils.writeVariant(output, getVariant());
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Health is read after the parent loads it and before setVariant overwrites it with full
        // health. A saved 7 out of 20 comes back as 7, not 20, and setHealth clamps it if the new
        // maximum is lower.
        float savedHealth = this.getHealth();
        // A save with no variant leaves the current holder in place, normally the fallback.
        VariantUtils.readVariant(input, HelloKittyVariants.REGISTRY_KEY).ifPresent(this::setVariant);
        // Keep the saved health rather than the full health that setVariant sets.
        this.setHealth(savedHealth);
    }

    // ── Tick ─────────────────────────────────────────────────────────────────

    @Override
    protected void cnm$setupAnimationStates() {
        // cnm$tickMoveAnimHold decides movement: walk animates while it is true, idle otherwise.
        boolean hasMove = cnm$tickMoveAnimHold();
        walkAnimationState.animateWhen(hasMove, this.tickCount);
        idleAnimationState.animateWhen(!hasMove, this.tickCount);
    }

    @Override
    protected void cnm$serverTick() {
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The initial value is this exact FALLBACK_HOLDER instance, which cnm$isFallbackVariant
        // depends on.
        builder.define(DATA_VARIANT, FALLBACK_HOLDER);
    }

    // ── Role-axis hooks ──────────────────────────────────────────────────────

    @Override
    protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
        // Variant chosen from the registry by spawn context.
        VariantUtils.selectVariantToSpawn(SpawnContext.create(level, this.blockPosition()), HelloKittyVariants.REGISTRY_KEY)
                .ifPresent(this::cnm$applySpawnVariant);
    }

    @Override
    protected void cnm$equipSpawnHat() {
        // Spawn equipment is the bow hat from the parent class.
        cnm$equipSpawnBowHat();
    }

    @Override
    protected boolean cnm$isFallbackVariant() {
        // Compared by reference, so any holder set later counts as a real variant, even one with
        // equal contents.
        return getVariant() == FALLBACK_HOLDER;
    }

    @Override
    protected void cnm$applySpawnVariant(net.minecraft.core.Holder<?> variant) {
        // Unchecked cast: callers must pass a HelloKittyVariant holder, as cnm$applySpawnSelection
        // does with the registry selection.
        setVariant((net.minecraft.core.Holder<HelloKittyVariant>) variant);
    }

    @Override
    protected net.minecraft.sounds.SoundEvent cnm$getAmbientSoundEvent() {
        return com.brinotia.cinnamoroll.registry.CnmSounds.HELLOKITTY_AMBIENT.get();
    }

    @Override
    protected net.minecraft.sounds.SoundEvent cnm$getHurtSoundEvent() {
        return com.brinotia.cinnamoroll.registry.CnmSounds.HELLOKITTY_HURT.get();
    }

    @Override
    protected net.minecraft.sounds.SoundEvent cnm$getDeathSoundEvent() {
        return com.brinotia.cinnamoroll.registry.CnmSounds.HELLOKITTY_DEATH.get();
    }

    @Override
    protected int cnm$getAmbientSoundIntervalValue() {
        return 600;
    }

    @Override
    protected boolean cnm$isHealingFood(net.minecraft.world.item.ItemStack stack) {
        // Cake heals 4, cookie heals 2.
        return stack.is(net.minecraft.world.item.Items.CAKE)
                || stack.is(net.minecraft.world.item.Items.COOKIE);
    }

    @Override
    protected float cnm$getHealAmount(net.minecraft.world.item.ItemStack stack) {
        // Any stack other than a cookie gets 4, so the value is meaningful only for stacks
        // cnm$isHealingFood accepts.
        return stack.is(net.minecraft.world.item.Items.COOKIE) ? 2.0f : 4.0f;
    }

    @Override
    protected boolean cnm$isFavoriteFood(net.minecraft.world.item.ItemStack stack) {
        // Cookie is both a healing food and the favourite; cake heals but is not a favourite.
        return stack.is(net.minecraft.world.item.Items.COOKIE);
    }

    @Override
    protected net.minecraft.sounds.SoundEvent cnm$getHappySoundEvent() {
        return com.brinotia.cinnamoroll.registry.CnmSounds.HELLOKITTY_HAPPY.get();
    }

    @Override
    protected int cnm$getHappyTicks() {
        return 100;
    }
}
