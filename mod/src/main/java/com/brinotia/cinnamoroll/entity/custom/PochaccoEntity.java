/*
 * Defines the Pochacco character, a fighting resident built on CnmCharacterEntity that attacks
 * through a RangedCombatComponent and handles variants the same way the other characters do. The
 * constructor configures that component with an interval, an animation length, a server-only melee
 * hit and a sound, and the melee goal and neutral targeting then drive it. A synched attack-tick
 * counter is lowered each server tick and read on both sides to play the attack animation. Normal
 * and special attack ticks share that single counter. The remaining overrides supply sounds,
 * dialogue trees and food rules.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatHost;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class PochaccoEntity extends CnmCharacterEntity implements RangedCombatHost, com.brinotia.cinnamoroll.entity.ai.CombatHost {

    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    /**
     * The attack animation plays while NORMAL_ATTACK_TICK is above zero. It can overlap walking,
     * whereas idle needs neither attacking nor moving.
     */
    public final AnimationState attackAnimationState = new AnimationState();

    /**
     * A synched countdown of the ticks left in the attack animation, where 0 means no attack is
     * playing. The server lowers it and clients read it to animate.
     */
    private static final EntityDataAccessor<Integer> NORMAL_ATTACK_TICK =
            SynchedEntityData.defineId(PochaccoEntity.class, EntityDataSerializers.INT);
    private static final net.minecraft.network.syncher.EntityDataAccessor<
            net.minecraft.core.Holder<com.brinotia.cinnamoroll.entity.variant.PochaccoVariant>> DATA_VARIANT =
            net.minecraft.network.syncher.SynchedEntityData.defineId(PochaccoEntity.class,
                    com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers.POCHACCO_VARIANT.get());

    /**
     * A default variant with the normal model and default stats, built outside the registry and
     * used only as the synched default value.
     */
    private static final com.brinotia.cinnamoroll.entity.variant.PochaccoVariant FALLBACK_VARIANT =
            new com.brinotia.cinnamoroll.entity.variant.PochaccoVariant(
                    new net.minecraft.world.entity.variant.ModelAndTexture(
                            com.brinotia.cinnamoroll.entity.variant.PochaccoVariant.ModelType.NORMAL,
                            net.minecraft.resources.Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/pachacco/pochacco_normal")
                    ),
                    java.util.Optional.empty(),
                    com.brinotia.cinnamoroll.entity.variant.PochaccoVariant.EntityStats.DEFAULT,
                    net.minecraft.world.entity.variant.SpawnPrioritySelectors.EMPTY
            );
    private static final net.minecraft.core.Holder<com.brinotia.cinnamoroll.entity.variant.PochaccoVariant> FALLBACK_HOLDER =
            net.minecraft.core.Holder.direct(FALLBACK_VARIANT);

    public net.minecraft.core.Holder<com.brinotia.cinnamoroll.entity.variant.PochaccoVariant> getVariant() { return this.entityData.get(DATA_VARIANT); }

    /**
     * On the server this also resets max health and current health to the variant's maxHealth, so
     * calling it on a damaged entity heals it fully.
     */
    public void setVariant(net.minecraft.core.Holder<com.brinotia.cinnamoroll.entity.variant.PochaccoVariant> variant) {
        this.entityData.set(DATA_VARIANT, variant);
        if (!this.level().isClientSide()) {
            float mh = variant.value().entityStats().maxHealth();
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(mh);
            this.setHealth(mh);
        }
    }

    /**
     * Returns the registry id as a string for a registered variant. The fallback is a direct
     * holder with no key, so it gives null.
     */
    @Override
    public String cnm$getVariantIdString() {
        return this.getVariant().unwrapKey().map(k -> k.identifier().toString()).orElse(null);
    }

    /**
     * Field initializers run before the constructor body, so the component already exists when the
     * constructor configures it; getCombat returns this same object.
     */
    public final com.brinotia.cinnamoroll.entity.ai.RangedCombatComponent combat =
            new com.brinotia.cinnamoroll.entity.ai.RangedCombatComponent(this);

    /**
     * Sets the attack interval to 16 and converts the animation length from seconds to ticks at 20
     * per second, truncating the result; a 0.75 s clip gives 15 ticks. The normal action hurts the
     * target only when the host's level is a ServerLevel, so on a client it does nothing.
     */
    public PochaccoEntity(EntityType<? extends PochaccoEntity> type, Level level) {
        super(type, level);
        this.combat.setAttackInterval(16);
        this.combat.setNormalAttackAnimTicks((int)(com.brinotia.cinnamoroll.entity.client.CnmCommonAnimations.ATTACK.lengthInSeconds() * 20.0f));
        // 普攻：仅在服务端对目标造成一次近战伤害
        this.combat.setNormalAction((host, target) -> {
            if (host.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                host.doHurtTarget(serverLevel, target);
            }
        });
        this.combat.setNormalAttackSound(CnmSounds.POCHACCO_ATTACK.get());
    }

    /**
     * ATTACK_DAMAGE 1.0 is the base that doHurtTarget reads. MAX_HEALTH 30 is replaced on the
     * server by the variant's own maximum.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    /**
     * Melee at 1 outranks both cooked-beef tempting and creator following at 2, and strolling sits
     * at 3. Neutral combat targets are registered last.
     */
    @Override
    protected void registerGoals() {
        super.registerGoals();
        this.goalSelector.addGoal(1, com.brinotia.cinnamoroll.entity.ai.MeleeAttackGoal.residentDefault(this));
        this.goalSelector.addGoal(2, new TemptGoal(this, 1.2, stack -> stack.is(Items.COOKED_BEEF), false));
        this.goalSelector.addGoal(2, new FollowCreatorGoal<>(this, 1.2, 32.0f, 3.0f, 200, 400));
        this.cnm$registerTownGoals();
        this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
        this.cnm$registerIdleSoundGoal(CnmSounds.POCHACCO_IDLE.get());
        this.cnm$registerNeutralCombatTargets();
    }

    @Override
    public void setNormalAttackTick(int tick) { this.entityData.set(NORMAL_ATTACK_TICK, tick); }

    public int getNormalAttackTick() { return this.entityData.get(NORMAL_ATTACK_TICK); }

    /**
     * Special attacks write the same counter as normal ones, so both play attackAnimationState and
     * neither has a timer of its own.
     */
    @Override
    public void setSpecialAttackTick(int tick) { this.setNormalAttackTick(tick); }

    public int getSpecialAttackTick() { return this.getNormalAttackTick(); }

    @Override
    public com.brinotia.cinnamoroll.entity.ai.RangedCombatComponent getCombat() { return this.combat; }

    /**
     * Hands the base class whatever target the combat component holds at the moment.
     */
    @Override
    protected net.minecraft.world.entity.LivingEntity cnm$getCombatTarget() { return this.combat.getAttackTarget(); }

    @Override
    protected void cnm$setupAnimationStates() {
        // For example, with the counter at 5 and the entity moving, walk and attack both run and
        // idle stops.
        boolean isNormalAttacking = this.getNormalAttackTick() > 0;

        boolean hasMove = this.cnm$tickMoveAnimHold();
        this.walkAnimationState.animateWhen(hasMove, this.tickCount);
        this.attackAnimationState.animateWhen(isNormalAttacking, this.tickCount);
        this.idleAnimationState.animateWhen(!isNormalAttacking && !hasMove, this.tickCount);
    }

    /**
     * Lowers the synched attack tick by one each server tick and stops at 0; a value of 15 reaches
     * 0 after 15 ticks, which ends the animation. The component's cooldown and special-attack
     * progress then advance.
     */
    @Override
    protected void cnm$serverTick() {
        int normalTick = this.getNormalAttackTick();
        if (normalTick > 0) this.setNormalAttackTick(normalTick - 1);
        this.combat.tickCooldown();
        this.combat.tickSpecialAttack();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(NORMAL_ATTACK_TICK, 0);
        builder.define(DATA_VARIANT, FALLBACK_HOLDER);
    }

    /**
     * Picks a spawn variant from the Pochacco registry using the context at the current block
     * position. If none is selected, the fallback stays.
     */
    @Override
    protected void cnm$applySpawnSelection(net.minecraft.world.level.ServerLevelAccessor level) {
        net.minecraft.world.entity.variant.VariantUtils.selectVariantToSpawn(
                        net.minecraft.world.entity.variant.SpawnContext.create(level, this.blockPosition()),
                        com.brinotia.cinnamoroll.entity.variant.PochaccoVariants.REGISTRY_KEY)
                .ifPresent(this::cnm$applySpawnVariant);
    }

    /**
     * Uses reference equality, so it is true only while the synched default set in
     * defineSynchedData is still in place.
     */
    @Override
    protected boolean cnm$isFallbackVariant() { return this.getVariant() == FALLBACK_HOLDER; }

    /**
     * The holder must hold a PochaccoVariant. Any other type throws ClassCastException once
     * setVariant reads its stats on the server.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void cnm$applySpawnVariant(net.minecraft.core.Holder<?> holder) {
        this.setVariant((net.minecraft.core.Holder<com.brinotia.cinnamoroll.entity.variant.PochaccoVariant>) holder);
    }

    @Override
    public void addAdditionalSaveData(net.minecraft.world.level.storage.ValueOutput output) {
        super.addAdditionalSaveData(output);
        net.minecraft.world.entity.variant.VariantUtils.writeVariant(output, this.getVariant());
    }

    /**
     * The loaded health is captured before setVariant resets it to the variant's maximum, and it
     * is restored afterwards. When no variant is stored, nothing changes.
     */
    @Override
    public void readAdditionalSaveData(net.minecraft.world.level.storage.ValueInput input) {
        super.readAdditionalSaveData(input);
        float savedHealth = this.getHealth();
        net.minecraft.world.entity.variant.VariantUtils.readVariant(input, com.brinotia.cinnamoroll.entity.variant.PochaccoVariants.REGISTRY_KEY)
                .ifPresent(v -> { this.setVariant(v); this.setHealth(savedHealth); });
    }

    // ── 音色覆盖 ──
    @Override protected net.minecraft.sounds.SoundEvent cnm$getAmbientSoundEvent() { return CnmSounds.POCHACCO_AMBIENT.get(); }
    @Override protected net.minecraft.sounds.SoundEvent cnm$getHurtSoundEvent() { return CnmSounds.POCHACCO_HURT.get(); }
    @Override protected net.minecraft.sounds.SoundEvent cnm$getDeathSoundEvent() { return CnmSounds.POCHACCO_DEATH.get(); }
    @Override protected int cnm$getAmbientSoundIntervalValue() { return 600; }

    @Override public String cnm$getDialogueTree() { return "pochacco"; }
    @Override public String cnm$getFirstMeetTree() { return "pochacco_first_meet"; }

    @Override
    protected boolean cnm$isHealingFood(ItemStack stack) {
        return stack.is(Items.COOKED_BEEF) || stack.is(Items.CARROT) || stack.is(Items.CAKE);
    }

    /**
     * Every stack heals a flat 4, cooked beef included, even though it is the favourite food.
     */
    @Override
    protected float cnm$getHealAmount(ItemStack stack) { return 4.0f; }

    @Override
    protected boolean cnm$isFavoriteFood(ItemStack stack) { return stack.is(Items.COOKED_BEEF); }

    @Override
    protected net.minecraft.sounds.SoundEvent cnm$getHappySoundEvent() { return CnmSounds.POCHACCO_HAPPY.get(); }

    @Override
    protected int cnm$getHappyTicks() { return 100; }

    @Override protected boolean cnm$retaliationImmunityEnabled() { return true; }
}
