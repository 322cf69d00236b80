/*
 * Defines a combat character that fights through a RangedCombatComponent, set up in the
 * constructor with attack timings, sounds and two damage actions. Synced normal- and
 * special-attack counters are counted down each server tick and drive which animation plays. A
 * variant holder stores the look. applyVariant, which must follow setVariant, copies the variant's
 * health, damage, speed and combat timing into the attributes and the component. Shift-clicking
 * with an empty main hand opens either a first-meet or a regular dialogue tree, depending on the
 * player's progress.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.CombatHost;
import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.MeleeAttackGoal;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatComponent;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatHost;
import com.brinotia.cinnamoroll.entity.ai.SpecialRangedAttackGoal;
import com.brinotia.cinnamoroll.entity.client.CnmCommonAnimations;
import com.brinotia.cinnamoroll.entity.client.KuromiAnimations;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.entity.variant.KuromiVariant;
import com.brinotia.cinnamoroll.entity.variant.KuromiVariants;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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

public class KuromiEntity extends CnmCharacterEntity implements RangedCombatHost, CombatHost {

	/**
	 * Client-side animation states, switched on and off in cnm$setupAnimationStates from the
	 * synced attack counters and movement.
	 */
	public final AnimationState idleAnimationState = new AnimationState();
	public final AnimationState walkAnimationState = new AnimationState();
	public final AnimationState attackAnimationState = new AnimationState();
	public final AnimationState specialAttackAnimationState = new AnimationState();

	/**
	 * Server-written countdowns synced to clients; a value above zero means that attack's
	 * animation is playing. cnm$serverTick lowers each by one per tick down to zero.
	 */
	private static final EntityDataAccessor<Integer> NORMAL_ATTACK_TICK = SynchedEntityData.defineId(KuromiEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> SPECIAL_ATTACK_TICK = SynchedEntityData.defineId(KuromiEntity.class, EntityDataSerializers.INT);

	private static final EntityDataAccessor<Holder<KuromiVariant>> DATA_VARIANT =
			SynchedEntityData.defineId(KuromiEntity.class, CnmModDataSerializers.KUROMI_VARIANT.get());

	/**
	 * The stats match the constructor defaults: 30 health, 1 damage, 0.3 speed, plus combat values
	 * 16, 4 and 10 matching the interval, threshold and special delay set below.
	 */
	private static final KuromiVariant FALLBACK_VARIANT = new KuromiVariant(
			new ModelAndTexture(KuromiVariant.ModelType.NORMAL,
					Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/kuromi/kuromi_normal")),
			Optional.empty(), Optional.empty(),
			new KuromiVariant.EntityStats(30.0f, 1.0f, 0.3f),
			new KuromiVariant.CombatStats(16, 4, 10),
			false,
			SpawnPrioritySelectors.EMPTY);

	private static final Holder<KuromiVariant> FALLBACK_HOLDER = Holder.direct(FALLBACK_VARIANT);

	/**
	 * Created with this during field initialization, before the constructor body configures its
	 * timings and actions.
	 */
	public final RangedCombatComponent combat = new RangedCombatComponent(this);

	public KuromiEntity(EntityType<? extends KuromiEntity> type, Level level) {
		super(type, level);
		this.setCanPickUpLoot(true);
		this.combat.setAttackInterval(16);
		this.combat.setSpecialAttackThreshold(4);
		// Animation lengths are converted from seconds to ticks at 20 per second, with the int
		// cast truncating. A 0.75-second clip gives 15 ticks.
		this.combat.setNormalAttackAnimTicks((int) (CnmCommonAnimations.ATTACK.lengthInSeconds() * 20));
		this.combat.setSpecialAttackDelayTicks(10);
		this.combat.setSpecialAttackAnimTicks((int) (KuromiAnimations.SPECIAL_ATTACK.lengthInSeconds() * 20));

		// Damage is dealt only on the server; on a client the action does nothing.
		this.combat.setNormalAction((host, target) -> {
			if (host.level() instanceof ServerLevel serverLevel) {
				host.doHurtTarget(serverLevel, target);
			}
		});

		this.combat.setSpecialAction((host, target) -> {
			if (host.level() instanceof ServerLevel serverLevel) {
				// The special hit does 1.5 times attack damage, so 1.5 with the base damage of 1.
				// Knockback is applied only if the hurt call succeeded. The horizontal direction
				// is normalized and scaled by 1.2 with a fixed upward 0.4. An offset of dx 3, dz 4
				// gives length 5 and a push of (0.72, 0.4, 0.96). The length check skips the push
				// when the two entities overlap, avoiding division by near zero.
				float base = (float) host.getAttributeValue(Attributes.ATTACK_DAMAGE);
				if (target.hurtServer(serverLevel, serverLevel.damageSources().mobAttack(host), base * 1.5f)) {
					double dx = target.getX() - host.getX();
					double dz = target.getZ() - host.getZ();
					double len = Math.sqrt(dx * dx + dz * dz);
					if (len > 0.001) {
						double strength = 1.2;
						target.push(dx / len * strength, 0.4, dz / len * strength);
					}
				}
			}
		});

		this.combat.setNormalAttackSound(CnmSounds.KUROMI_ATTACK.get());
		this.combat.setSpecialAttackSound(CnmSounds.KUROMI_SPECIAL_ATTACK.get());
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Animal.createAnimalAttributes()
				.add(Attributes.MAX_HEALTH, 30.0)
				.add(Attributes.MOVEMENT_SPEED, 0.25)
				.add(Attributes.ATTACK_DAMAGE, 1.0)
				.add(Attributes.FOLLOW_RANGE, 32.0);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		this.goalSelector.addGoal(0, new SpecialRangedAttackGoal<>(this));
		this.goalSelector.addGoal(1, MeleeAttackGoal.residentDefault(this));
		cnm$registerCakeTemptGoal();
		this.goalSelector.addGoal(2, new FollowCreatorGoal<>(this, 1.2, 32.0f, 3.0f, 200, 400));
		cnm$registerTownGoals();
		this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
		cnm$registerIdleSoundGoal(CnmSounds.KUROMI_IDLE.get());
		cnm$registerAuraGoal(new MobEffectInstance(MobEffects.STRENGTH, 100, 0, true, false), 16.0);
		cnm$registerNeutralCombatTargets();
	}

	@Override
	public boolean wantsToPickUp(ServerLevel level, ItemStack stack) {
		// Only stacks that carry the WEAPON data component are picked up, which narrows the loot
		// pickup enabled in the constructor.
		return stack.get(DataComponents.WEAPON) != null;
	}

	@Override
	public void addAdditionalSaveData(ValueOutput output) {
		super.addAdditionalSaveData(output);
		VariantUtils.writeVariant(output, this.getVariant());
	}

	@Override
	public void readAdditionalSaveData(ValueInput input) {
		super.readAdditionalSaveData(input);
		// setVariant here only syncs the holder, so applyVariant must follow to restore stats. It
		// refills health to the variant maximum, so the loaded health is put back afterwards. A
		// save without a variant keeps the fallback holder.
		VariantUtils.readVariant(input, KuromiVariants.REGISTRY_KEY).ifPresent(h -> {
			float savedHealth = this.getHealth();
			this.setVariant(h);
			this.applyVariant(h.value());
			this.setHealth(savedHealth);
		});
	}

	@Override
	public void setNormalAttackTick(int tick) {
		this.entityData.set(NORMAL_ATTACK_TICK, tick);
	}

	public int getNormalAttackTick() {
		return this.entityData.get(NORMAL_ATTACK_TICK);
	}

	@Override
	public void setSpecialAttackTick(int tick) {
		this.entityData.set(SPECIAL_ATTACK_TICK, tick);
	}

	public int getSpecialAttackTick() {
		return this.entityData.get(SPECIAL_ATTACK_TICK);
	}

	@Override
	public RangedCombatComponent getCombat() {
		return combat;
	}

	@Override
	protected LivingEntity cnm$getCombatTarget() {
		return combat.getAttackTarget();
	}

	public Holder<KuromiVariant> getVariant() {
		return this.entityData.get(DATA_VARIANT);
	}

	/**
	 * Unlike setVariant in the Keroppi entity, this only updates the synced holder. Callers must
	 * also call applyVariant, or the attributes and combat timings keep their old values.
	 */
	public void setVariant(Holder<KuromiVariant> variant) {
		this.entityData.set(DATA_VARIANT, variant);
	}

	/**
	 * Refills health to the new maximum as a side effect, so callers that must keep current health
	 * have to restore it afterwards, as readAdditionalSaveData does. The animation lengths and
	 * sounds set in the constructor are left unchanged.
	 */
	public void applyVariant(KuromiVariant v) {
		var es = v.entityStats();
		this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(es.maxHealth());
		this.setHealth(es.maxHealth());
		this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(es.attackDamage());
		this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(es.movementSpeed());
		var cs = v.combatStats();
		this.combat.setAttackInterval(cs.attackInterval());
		this.combat.setSpecialAttackThreshold(cs.specialAttackThreshold());
		this.combat.setSpecialAttackDelayTicks(cs.specialAttackDelayTicks());
	}

	/**
	 * Runs only on the server. A roll below 0.10 picks SHINY (10%); otherwise NORMAL, BLACK and
	 * PURPLE are each chosen with equal chance (30% each). getOrThrow throws if a key is missing
	 * from the registry.
	 */
	public void randomizeVariant() {
		if (this.level().isClientSide()) return;
		var lookup = this.level().registryAccess().lookupOrThrow(KuromiVariants.REGISTRY_KEY);
		Holder<KuromiVariant> chosen;
		if (random.nextFloat() < 0.10f) {
			chosen = lookup.getOrThrow(KuromiVariants.SHINY);
		} else {
			ResourceKey<KuromiVariant>[] pool = new ResourceKey[]{
					KuromiVariants.NORMAL,
					KuromiVariants.BLACK,
					KuromiVariants.PURPLE
			};
			chosen = lookup.getOrThrow(pool[random.nextInt(pool.length)]);
		}
		this.setVariant(chosen);
		this.applyVariant(chosen.value());
	}

	@Override
	protected void cnm$setupAnimationStates() {
		// The special attack takes precedence over the normal attack, and idle plays only when
		// neither attack nor movement is active. Walking is set independently, so it can run
		// alongside an attack animation.
		boolean isNormalAttacking = this.getNormalAttackTick() > 0;
		boolean isSpecialAttacking = this.getSpecialAttackTick() > 0;
		boolean hasMove = this.cnm$tickMoveAnimHold();

		this.walkAnimationState.animateWhen(hasMove, this.tickCount);
		this.specialAttackAnimationState.animateWhen(isSpecialAttacking, this.tickCount);
		this.attackAnimationState.animateWhen(!isSpecialAttacking && isNormalAttacking, this.tickCount);
		this.idleAnimationState.animateWhen(!isSpecialAttacking && !isNormalAttacking && !hasMove, this.tickCount);
	}

	@Override
	protected void cnm$serverTick() {
		// Counts both animation counters down before advancing the component's cooldown and
		// pending special attack each server tick.
		int normalTick = this.getNormalAttackTick();
		if (normalTick > 0) {
			this.setNormalAttackTick(normalTick - 1);
		}
		int specialTick = this.getSpecialAttackTick();
		if (specialTick > 0) {
			this.setSpecialAttackTick(specialTick - 1);
		}
		this.combat.tickCooldown();
		this.combat.tickSpecialAttack();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(NORMAL_ATTACK_TICK, 0);
		builder.define(SPECIAL_ATTACK_TICK, 0);
		builder.define(DATA_VARIANT, FALLBACK_HOLDER);
	}

	@Override
	protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
		VariantUtils.selectVariantToSpawn(
					SpawnContext.create(level, this.blockPosition()), KuromiVariants.REGISTRY_KEY)
				.ifPresent(this::cnm$applySpawnVariant);
	}

	@Override
	protected boolean cnm$isFallbackVariant() {
		return this.getVariant() == FALLBACK_HOLDER;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void cnm$applySpawnVariant(Holder<?> holder) {
		// The cast holds because cnm$applySpawnSelection selects from KuromiVariants.REGISTRY_KEY.
		// Both calls are needed, since setVariant alone does not apply stats.
		Holder<KuromiVariant> h = (Holder<KuromiVariant>) holder;
		this.setVariant(h);
		this.applyVariant(h.value());
	}

	@Override
	protected boolean cnm$retaliationImmunityEnabled() {
		return true;
	}

	@Override
	protected InteractionResult cnm$handleExtraInteract(Player player, InteractionHand hand, ItemStack stack) {
		// A progress value of 0 means first contact: progress becomes 1 and the first-meet tree
		// opens, and later interactions open the regular tree. On a client this returns SUCCESS
		// without sending anything. Interactions that do not match return null, leaving them to
		// the caller.
		if (player.isShiftKeyDown() && stack.isEmpty() && hand == InteractionHand.MAIN_HAND) {
			if (player instanceof ServerPlayer sp) {
				this.markDialogueOpened(sp.getUUID());
				if (this.getProgress(sp.getUUID()) == 0) {
					this.addProgress(sp.getUUID(), 1);
					CnmNetworking.sendOpenDialogue(sp, this, "kuromi_first_meet");
				} else {
					CnmNetworking.sendOpenDialogue(sp, this, "kuromi");
				}
			}
			return InteractionResult.SUCCESS;
		}
		return null;
	}

	@Override
	public String cnm$getDialogueTree() {
		return "kuromi";
	}

	@Override
	public String cnm$getFirstMeetTree() {
		return "kuromi_first_meet";
	}

	@Override
	protected SoundEvent cnm$getAmbientSoundEvent() {
		return CnmSounds.KUROMI_AMBIENT.get();
	}

	@Override
	protected SoundEvent cnm$getHurtSoundEvent() {
		return CnmSounds.KUROMI_HURT.get();
	}

	@Override
	protected SoundEvent cnm$getDeathSoundEvent() {
		return CnmSounds.KUROMI_DEATH.get();
	}

	@Override
	protected int cnm$getAmbientSoundIntervalValue() {
		return 600;
	}

	@Override
	protected boolean cnm$isHealingFood(ItemStack stack) {
		return stack.is(Items.CAKE) || stack.is(Items.MUSHROOM_STEW) || stack.is(Items.GOLDEN_CARROT);
	}

	@Override
	protected float cnm$getHealAmount(ItemStack stack) {
		return stack.is(Items.GOLDEN_CARROT) ? 6.0f : 4.0f;
	}

	@Override
	protected boolean cnm$isFavoriteFood(ItemStack stack) {
		// Mushroom stew is the favorite here, although golden carrot still gives the larger heal
		// of 6 against 4.
		return stack.is(Items.MUSHROOM_STEW);
	}

	@Override
	protected SoundEvent cnm$getHappySoundEvent() {
		return CnmSounds.KUROMI_HAPPY.get();
	}

	@Override
	protected int cnm$getHappyTicks() {
		// Zero happy ticks, unlike the 100 used for Keroppi.
		return 0;
	}
}
