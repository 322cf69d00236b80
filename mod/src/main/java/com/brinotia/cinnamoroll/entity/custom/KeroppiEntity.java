/*
 * Defines a passive character mob whose model, texture and maximum health come from a synced
 * variant holder. defineSynchedData seeds that holder with a built-in fallback. Spawn selection
 * picks a registry variant and routes it through cnm$applySpawnVariant to setVariant, which on the
 * server also resets maximum health and refills health. Saving writes the variant, and loading
 * reads it back while keeping the stored health. The remaining overrides supply dialogue trees,
 * sounds and food rules to the base character class.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.entity.variant.KeroppiVariant;
import com.brinotia.cinnamoroll.entity.variant.KeroppiVariants;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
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

public class KeroppiEntity extends CnmCharacterEntity {

	/**
	 * Synced to clients so that rendering can read the current variant, using the mod's own
	 * serializer for KeroppiVariant holders.
	 */
	private static final EntityDataAccessor<Holder<KeroppiVariant>> DATA_VARIANT =
			SynchedEntityData.defineId(KeroppiEntity.class, CnmModDataSerializers.KEROPPI_VARIANT.get());

	/**
	 * Used until a registry variant is chosen. It is built directly, not loaded from the registry,
	 * so it carries no registry key.
	 */
	private static final KeroppiVariant FALLBACK_VARIANT = new KeroppiVariant(
			new ModelAndTexture(KeroppiVariant.ModelType.NORMAL,
					Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/keroppi/keroppi_normal")),
			Optional.empty(), Optional.empty(),
			KeroppiVariant.EntityStats.DEFAULT,
			SpawnPrioritySelectors.EMPTY);

	/**
	 * Kept as one shared instance because cnm$isFallbackVariant compares by identity, so only this
	 * exact holder counts as the fallback.
	 */
	private static final Holder<KeroppiVariant> FALLBACK_HOLDER = Holder.direct(FALLBACK_VARIANT);

	public KeroppiEntity(EntityType<? extends KeroppiEntity> type, Level level) {
		super(type, level);
	}

	public Holder<KeroppiVariant> getVariant() {
		return this.entityData.get(DATA_VARIANT);
	}

	/**
	 * The attribute change and health refill run only on the server; a client only receives the
	 * synced holder. A variant with maxHealth 20 leaves the entity at 20 of 20 health.
	 */
	public void setVariant(Holder<KeroppiVariant> holder) {
		this.entityData.set(DATA_VARIANT, holder);
		if (!this.level().isClientSide()) {
			float maxHealth = holder.value().entityStats().maxHealth();
			this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(maxHealth);
			this.setHealth(maxHealth);
		}
	}

	/**
	 * The MAX_HEALTH of 20 here is only a starting value, since setVariant overwrites the base
	 * value with the variant's own maximum.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Animal.createAnimalAttributes()
				.add(Attributes.MAX_HEALTH, 20.0)
				.add(Attributes.MOVEMENT_SPEED, 0.25)
				.add(Attributes.FOLLOW_RANGE, 32.0);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		this.goalSelector.addGoal(1, new PanicGoal(this, 1.4));
		cnm$registerCakeTemptGoal();
		this.goalSelector.addGoal(2, new FollowCreatorGoal<>(this, 1.0, 32.0f, 3.0f, 200, 400));
		cnm$registerTownGoals();
		this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
		cnm$registerIdleSoundGoal(CnmSounds.KEROPPI_IDLE.get());
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_VARIANT, FALLBACK_HOLDER);
	}

	@Override
	public void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		VariantUtils.writeVariant(output, this.getVariant());
	}

	@Override
	public void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// setVariant refills health, so the loaded value is captured first and restored
		// afterwards. For example, a Keroppi saved at 7 of 20 health comes back at 7, not 20. With
		// no saved variant, the fallback holder and the loaded health stay as they are.
		float loadedHealth = this.getHealth();
		VariantUtils.readVariant(input, KeroppiVariants.REGISTRY_KEY).ifPresent(this::setVariant);
		this.setHealth(loadedHealth);
	}

	@Override
	protected void cnm$setupAnimationStates() {
		// Keroppi has no animation states
	}

	@Override
	protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
		VariantUtils.selectVariantToSpawn(
					SpawnContext.create(level, this.blockPosition()), KeroppiVariants.REGISTRY_KEY)
				.ifPresent(this::cnm$applySpawnVariant);
	}

	@Override
	protected boolean cnm$isFallbackVariant() {
		// Identity check against the shared fallback instance; a registry holder with equal
		// content would not match.
		return this.getVariant() == FALLBACK_HOLDER;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void cnm$applySpawnVariant(Holder<?> holder) {
		// The holder comes from selectVariantToSpawn over KeroppiVariants.REGISTRY_KEY in
		// cnm$applySpawnSelection, which is what makes this cast hold on that path.
		setVariant((Holder<KeroppiVariant>) holder);
	}

	@Override
	public String cnm$getVariantIdString() {
		// Returns null for the fallback, because a direct holder has no registry key to unwrap.
		return this.getVariant().unwrapKey().map(k -> k.identifier().toString()).orElse(null);
	}

	@Override
	public String cnm$getDialogueTree() {
		return "keroppi";
	}

	@Override
	public String cnm$getFirstMeetTree() {
		return "keroppi_first_meet";
	}

	@Override
	protected SoundEvent cnm$getAmbientSoundEvent() {
		return CnmSounds.KEROPPI_AMBIENT.get();
	}

	@Override
	protected SoundEvent cnm$getHurtSoundEvent() {
		return CnmSounds.KEROPPI_HURT.get();
	}

	@Override
	protected SoundEvent cnm$getDeathSoundEvent() {
		return CnmSounds.KEROPPI_DEATH.get();
	}

	@Override
	protected int cnm$getAmbientSoundIntervalValue() {
		return 1200;
	}

	@Override
	protected boolean cnm$isHealingFood(ItemStack stack) {
		return stack.is(Items.CAKE) || stack.is(Items.MUSHROOM_STEW) || stack.is(Items.GOLDEN_CARROT);
	}

	@Override
	protected float cnm$getHealAmount(ItemStack stack) {
		// Golden carrot heals 6; cake and mushroom stew, the other accepted foods, heal 4.
		return stack.is(Items.GOLDEN_CARROT) ? 6.0f : 4.0f;
	}

	@Override
	protected boolean cnm$isFavoriteFood(ItemStack stack) {
		// Golden carrot is the favorite food and also gives the larger heal.
		return stack.is(Items.GOLDEN_CARROT);
	}

	@Override
	protected SoundEvent cnm$getHappySoundEvent() {
		return CnmSounds.KEROPPI_HAPPY.get();
	}

	@Override
	protected int cnm$getHappyTicks() {
		return 100;
	}
}
