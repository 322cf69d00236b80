/*
 * Defines a character entity whose synced variant holder sets its max health and is saved and
 * loaded by registry key through VariantUtils. The variant comes from registry spawn selection or
 * a random pick of four keys, with a direct fallback holder until one is set. It overrides the
 * parent's cnm$ hooks to supply its AI goals, walk and idle animations, spawn hat, dialogue trees,
 * sounds and food rules. A sneak-click with an empty main hand sends a dialogue-open packet on the
 * server, choosing the first-meet tree while that player's progress is 0.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.AmbientIdleSoundGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmAcquireBedGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmMingleGoal;
import com.brinotia.cinnamoroll.entity.ai.CnmStayInTownGoal;
import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.LookAtRabbitGoal;
import com.brinotia.cinnamoroll.entity.ai.StayForPanelGoal;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariant;
import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariants;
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
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.variant.ModelAndTexture;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.SpawnPrioritySelectors;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

public class HelloKittyEntity extends CnmCharacterEntity {

    /**
     * Only one of these two runs at a time, because cnm$setupAnimationStates drives them with
     * opposite conditions.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState  = new AnimationState();

    /**
     * The accessor is registered in defineSynchedData with FALLBACK_HOLDER as its default, so
     * getVariant has a value before any registry variant is set.
     */
    private static final EntityDataAccessor<Holder<HelloKittyVariant>> DATA_VARIANT =
            SynchedEntityData.defineId(HelloKittyEntity.class, CnmModDataSerializers.HELLOKITTY_VARIANT.get());

    /* ========================= Variant ========================= */

    private static final HelloKittyVariant FALLBACK_VARIANT = new HelloKittyVariant(
            new ModelAndTexture(HelloKittyVariant.ModelType.NORMAL,
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/hellokitty/hellokitty_normal")),
            Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty(),
            Optional.empty(), Optional.empty(), false, HelloKittyVariant.EntityStats.DEFAULT,
            SpawnPrioritySelectors.EMPTY);
    /**
     * A direct holder has no registry key, so cnm$getVariantIdString returns null for it and
     * cnm$isFallbackVariant must compare by identity.
     */
    private static final Holder<HelloKittyVariant> FALLBACK_HOLDER = Holder.direct(FALLBACK_VARIANT);

    public Holder<HelloKittyVariant> getVariant() { return this.entityData.get(DATA_VARIANT); }

    @Override public String cnm$getVariantIdString() {
        // The result is null whenever the holder is unkeyed, as with the fallback.
        return getVariant().unwrapKey().map(k -> k.identifier().toString()).orElse(null);
    }

    @Override public String cnm$getDialogueTree() { return "hellokitty"; }
    @Override public String cnm$getFirstMeetTree() { return "hellokitty_first_meet"; }

    /**
     * The synced value changes on both sides, but health only changes on the server, where it is
     * refilled to the variant's maximum: a variant with maxHealth 30 leaves the entity at 30 of
     * 30.
     */
    public void setVariant(Holder<HelloKittyVariant> variant) {
        this.entityData.set(DATA_VARIANT, variant);
        if (!level().isClientSide()) {
            float mh = variant.value().entityStats().maxHealth();
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(mh);
            setHealth(mh);
        }
    }

    /**
     * Each of the four keys has a 1 in 4 chance; getOrThrow throws if the chosen key is not in the
     * loaded registry.
     */
    public void randomizeVariant() {
        if (level().isClientSide()) return;
        Registry<HelloKittyVariant> lookup = level().registryAccess().lookupOrThrow(HelloKittyVariants.REGISTRY_KEY);
        ResourceKey<HelloKittyVariant>[] pool = new ResourceKey[]{
            HelloKittyVariants.NORMAL, HelloKittyVariants.RED,
            HelloKittyVariants.PINK, HelloKittyVariants.SHINY
        };
        Holder<HelloKittyVariant> chosen = lookup.getOrThrow(pool[this.random.nextInt(pool.length)]);
        setVariant(chosen);
    }

    /* ========================= Constructor ========================= */

    public HelloKittyEntity(EntityType<? extends HelloKittyEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The 20 health here is only the starting base, since setVariant replaces it on the server.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 20.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    /* ========================= Goals ========================= */

    @Override
    protected void registerGoals() {
        // The parent's goals are added first, and these are added to the same selector afterwards.
        super.registerGoals();
        goalSelector.addGoal(0, new FloatGoal(this));
        // P1
        goalSelector.addGoal(1, new StayForPanelGoal(this));
        goalSelector.addGoal(1, new PanicGoal(this, 1.4D));
        // P2
        goalSelector.addGoal(2, new TemptGoal(this, 1.2D,
                stack -> stack.is(Items.CAKE), false));
        goalSelector.addGoal(2, new FollowCreatorGoal<>(this, 1.0D, 32.0f, 3.0f, 200, 400));
        goalSelector.addGoal(2, new CnmAcquireBedGoal(this));
        goalSelector.addGoal(2, new CnmMingleGoal(this));
        // P3
        goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0D));
        goalSelector.addGoal(4, new CnmStayInTownGoal(this, 1.0D));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 6.0F));
        // P5
        goalSelector.addGoal(5, new LookAtRabbitGoal(this, 8.0F, 0.01F, CnmSounds.HELLOKITTY_SEE_RABBIT.get(), new Class[]{Rabbit.class, KuromiEntity.class, MelodyEntity.class}));
        // The idle sound is gated by isAmbientIdle, so it stays silent while the entity has an
        // attack target.
        goalSelector.addGoal(6, new AmbientIdleSoundGoal(this, CnmSounds.HELLOKITTY_IDLE.get(), 0.8F, 1.0F, this::isAmbientIdle, 600, 900, null, this::cnm$onIdleSoundPlayed));
    }

    /**
     * 600 matches the lower bound passed to the idle sound goal above.
     */
    @Override protected int cnm$getAmbientSoundIntervalValue() { return 600; }

    /* ========================= Variant persistence ========================= */

    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        VariantUtils.writeVariant(output, getVariant());
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Health is captured first because setVariant refills it to the maximum, which would
        // otherwise fully heal every reloaded entity. If no variant is stored, the fallback stays
        // and the loaded health is untouched.
        float savedHealth = getHealth();
        VariantUtils.readVariant(input, HelloKittyVariants.REGISTRY_KEY).ifPresent(v -> {
            setVariant(v);
            setHealth(savedHealth);
        });
    }

    /**
     * Returns true only while the entity has no attack target.
     */
    public boolean isAmbientIdle() { return getTarget() == null; }

    /* ========================= Animation ========================= */

    @Override
    protected void cnm$setupAnimationStates() {
        // moveAnimHold keeps walking shown for a while after a stop. Any call with horizontal
        // speed above 0.01 resets it to 8, and each slower call lowers it by one. For example,
        // after stopping, the counter reads 7 through 1 over seven calls, and idle begins on the
        // eighth.
        double horizSpeed = this.getDeltaMovement().horizontalDistance();
        if (horizSpeed > 0.01) { moveAnimHold = 8; }
        else if (moveAnimHold > 0) { moveAnimHold--; }
        boolean hasMove = moveAnimHold > 0;
        walkAnimationState.animateWhen(hasMove, this.tickCount);
        idleAnimationState.animateWhen(!hasMove, this.tickCount);
    }

    /**
     * Left empty, so this entity adds no per-tick server work of its own.
     */
    @Override protected void cnm$serverTick() {}

    /* ========================= Synced data ========================= */

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The fallback must be defined here, before any getVariant call, or reading the accessor
        // would fail.
        builder.define(DATA_VARIANT, FALLBACK_HOLDER);
    }

    /* ========================= Interaction ========================= */

    @Override
    protected @Nullable InteractionResult cnm$handleExtraInteract(Player player, InteractionHand hand, ItemStack stack) {
        // Only a sneak-click with an empty main hand is handled. It returns SUCCESS on the client
        // too, while the dialogue is sent only on the server. Every other interaction returns
        // null.
        if (player.isShiftKeyDown() && stack.isEmpty() && hand == InteractionHand.MAIN_HAND) {
            if (player instanceof ServerPlayer sp) {
                markDialogueOpened(sp.getUUID());
                // A progress of 0 means this player has not met the entity yet. Adding 1 makes the
                // next sneak-click open the regular tree instead of the first-meet one.
                if (getProgress(sp.getUUID()) == 0) {
                    addProgress(sp.getUUID(), 1);
                    CnmNetworking.sendOpenDialogue(sp, this, "hellokitty_first_meet");
                } else {
                    CnmNetworking.sendOpenDialogue(sp, this, "hellokitty");
                }
            }
            return InteractionResult.SUCCESS;
        }
        return null;
    }

    /* ========================= Finalize spawn hooks ========================= */

    @Override
    protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
        // Selection uses the registry's spawn selectors at the entity's current block position; if
        // none match, the variant is left as it was.
        VariantUtils.selectVariantToSpawn(SpawnContext.create(level, blockPosition()), HelloKittyVariants.REGISTRY_KEY)
                .ifPresent(this::cnm$applySpawnVariant);
    }

    @Override
    protected void cnm$equipSpawnHat() {
        // There is a 40% chance of the big bow and a 60% chance of the regular one; either is dyed
        // with a color from cnm$randomBowColor.
        ItemStack hat = new ItemStack(this.random.nextFloat() < 0.4F
                ? (ItemLike) CnmModItems.BIG_BUTTERFLY_BOW.get()
                : (ItemLike) CnmModItems.BUTTERFLY_BOW.get());
        hat.set(DataComponents.DYED_COLOR, new DyedItemColor(cnm$randomBowColor(this.random)));
        this.setItemSlot(EquipmentSlot.HEAD, hat);
    }

    @Override
    protected boolean cnm$isFallbackVariant() {
        // This stays true until setVariant stores any other holder, including one from the
        // registry.
        return getVariant() == FALLBACK_HOLDER;
    }

    @Override @SuppressWarnings("unchecked")
    protected void cnm$applySpawnVariant(Holder<?> holder) {
        // The cast is not checked here. A holder of another variant type would fail on the server
        // when setVariant calls value().
        setVariant((Holder<HelloKittyVariant>) holder);
    }

    @Override protected SoundEvent cnm$getAmbientSoundEvent() { return CnmSounds.HELLOKITTY_AMBIENT.get(); }
    @Override protected SoundEvent cnm$getHurtSoundEvent() { return CnmSounds.HELLOKITTY_HURT.get(); }
    @Override protected SoundEvent cnm$getDeathSoundEvent() { return CnmSounds.HELLOKITTY_DEATH.get(); }
    @Override protected boolean cnm$isHealingFood(ItemStack stack) { return stack.is(Items.CAKE) || stack.is(Items.COOKIE); }
    /**
     * Only cake and cookie count as healing food, so cookies heal 2 and cake heals 4.
     */
    @Override protected float cnm$getHealAmount(ItemStack stack) { return stack.is(Items.COOKIE) ? 2.0f : 4.0f; }
    /**
     * Cookies are both a healing food and the favorite, while cake only heals.
     */
    @Override protected boolean cnm$isFavoriteFood(ItemStack stack) { return stack.is(Items.COOKIE); }
    @Override protected SoundEvent cnm$getHappySoundEvent() { return CnmSounds.HELLOKITTY_HAPPY.get(); }
    @Override protected int cnm$getHappyTicks() { return 100; }
}
