/*
 * A resident character mob that fights in melee through a RangedCombatComponent, keeps a synced
 * variant and a synced attack countdown, and drives four animation states from synced data so
 * clients can animate it. The constructor configures the combat component, registerGoals wires its
 * AI, and cnm$serverTick counts the attack tick down and advances the component's timers every
 * server tick. A variant is chosen from the spawn location, or the fallback holder stays.
 * setVariant then applies the variant's max health on the server, and the save methods persist the
 * variant. A sneaking, empty-main-hand right click opens a dialogue tree, and the first-meet tree
 * only appears while the player's progress is 0.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.ai.CombatHost;
import com.brinotia.cinnamoroll.entity.ai.FollowCreatorGoal;
import com.brinotia.cinnamoroll.entity.ai.MeleeAttackGoal;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatComponent;
import com.brinotia.cinnamoroll.entity.ai.RangedCombatHost;
import com.brinotia.cinnamoroll.entity.client.PompompurinAnimations;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.entity.variant.PompompurinVariant;
import com.brinotia.cinnamoroll.entity.variant.PompompurinVariants;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.network.CnmNetworking;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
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

public class PompompurinEntity extends CnmCharacterEntity
        implements RangedCombatHost, CombatHost {


    /**
     * Public so the client renderer can read them; cnm$setupAnimationStates starts and stops them
     * each tick from synced values.
     */
    public final AnimationState idleAnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState attackAnimationState = new AnimationState();
    public final AnimationState happyAnimationState = new AnimationState();


    /**
     * Remaining ticks of the attack animation, starting at 0; any value above 0 plays the attack
     * animation on clients, and cnm$serverTick lowers it by one per server tick.
     */
    private static final EntityDataAccessor<Integer> NORMAL_ATTACK_TICK =
            SynchedEntityData.defineId(PompompurinEntity.class, EntityDataSerializers.INT);

    // =========================================================================================
    // Variant
    // =========================================================================================

    /** 数据同步：变种持有者（默认为兜底变种）。 */
    private static final EntityDataAccessor<Holder<PompompurinVariant>> DATA_VARIANT =
            SynchedEntityData.defineId(PompompurinEntity.class, CnmModDataSerializers.POMPOMPURIN_VARIANT.get());

    /**
     * 写死的兜底变种。生成时未挑出变种、或存档中读不到变种时保留此值。
     */
    private static final PompompurinVariant FALLBACK_VARIANT = new PompompurinVariant(
            new ModelAndTexture(PompompurinVariant.ModelType.NORMAL,
                    Identifier.fromNamespaceAndPath("cinnamoroll_friends", "entity/pompompurin/pompompurin")),
            Optional.empty(), PompompurinVariant.EntityStats.DEFAULT, SpawnPrioritySelectors.EMPTY);
    /**
     * One shared direct holder, so cnm$isFallbackVariant can test by reference; a direct holder
     * has no registry key, so cnm$getVariantIdString returns null while it is in use.
     */
    private static final Holder<PompompurinVariant> FALLBACK_HOLDER = Holder.direct(FALLBACK_VARIANT);

    /** 当前变种持有者（服务端/客户端均可读；客户端靠数据同步拿到）。 */
    public Holder<PompompurinVariant> getVariant() {
        return this.entityData.get(DATA_VARIANT);
    }

    @Override
    public String cnm$getVariantIdString() {
        // Yields the registry id as text for registered variants and null for the unkeyed
        // fallback.
        return this.getVariant().unwrapKey().map(k -> k.identifier().toString()).orElse(null);
    }

    /**
     * 潜行且主手空手右键：首次打开 {@code pompompurin_first_meet}（推进 progress），
     * 之后都打开 {@code pompompurin}。
     */
    @Override
    protected InteractionResult cnm$handleExtraInteract(Player player, InteractionHand hand, ItemStack stack) {
        // Null is returned unless the player is sneaking with an empty main hand, so other
        // interactions are left to the caller.
        if (!player.isShiftKeyDown() || !stack.isEmpty() || hand != InteractionHand.MAIN_HAND) return null;
        // The dialogue and progress work happens only on the server; the client side still returns
        // SUCCESS.
        if (player instanceof ServerPlayer sp) {
            this.markDialogueOpened(sp.getUUID());
            // Progress 0 means this player has not met the character yet; for example, the first
            // click raises it from 0 to 1 and opens the first-meet tree, and every later click
            // opens the regular tree.
            if (this.getProgress(sp.getUUID()) == 0) {
                this.addProgress(sp.getUUID(), 1);
                CnmNetworking.sendOpenDialogue(sp, this, "pompompurin_first_meet");
            } else {
                CnmNetworking.sendOpenDialogue(sp, this, "pompompurin");
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public String cnm$getDialogueTree() {
        return "pompompurin";
    }

    @Override
    public String cnm$getFirstMeetTree() {
        return "pompompurin_first_meet";
    }

    /** 设置变种；服务端同时套用其血量（{@link PompompurinVariant#entityStats()}）并回满当前血量。 */
    public void setVariant(Holder<PompompurinVariant> variant) {
        // The synced value is written on both sides, so clients receive the variant even though
        // they skip the health step.
        this.entityData.set(DATA_VARIANT, variant);
        if (!this.level().isClientSide()) {
            // On the server, a variant with maxHealth 40 sets the base attribute to 40 and heals
            // to 40, replacing the 30 from createAttributes.
            float mh = variant.value().entityStats().maxHealth();
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(mh);
            this.setHealth(mh);
        }
    }

    /** 常规生成：90% 概率戴贝雷帽。 */
    public void cnm$equipSpawnHatRandom() {
        // nextFloat is in [0, 1), so values below 0.9 give a 90% chance.
        if (this.random.nextFloat() < 0.9f) {
            this.setItemSlot(EquipmentSlot.HEAD, new ItemStack(CnmModItems.BERET.get()));
        }
    }




    /**
     * Created once per entity in the constructor and returned by getCombat, which makes it the
     * single source of the attack target and the timers.
     */
    public final RangedCombatComponent combat;

    public PompompurinEntity(EntityType<? extends PompompurinEntity> type, Level level) {
        super(type, level);
        // The component is built with this entity as its host before any of its setters run.
        this.combat = new RangedCombatComponent(this);
        // 16 ticks between attacks, which is 0.8 s at 20 ticks per second.
        this.combat.setAttackInterval(16);
        // Clip length in seconds times 20 ticks per second, truncated by the int cast; for
        // example, a 0.8 s clip gives 16 ticks.
        this.combat.setNormalAttackAnimTicks((int)(PompompurinAnimations.ATTACK.lengthInSeconds() * 20));
        // 普通攻击：仅在服务端对目标结算近战伤害。
        this.combat.setNormalAction((host, t) -> {
            if (host.level() instanceof ServerLevel serverLevel) {
                host.doHurtTarget(serverLevel, t);
            }
        });
        this.combat.setNormalAttackSound(CnmSounds.POMPOMPURIN_ATTACK.get());
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The MAX_HEALTH of 30 is only the starting value, because setVariant overwrites it on the
        // server.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win: melee attack at 1, follow at 2, and stroll at 3, while the cnm$
        // helpers add their own goals in between.
        super.registerGoals();
        goalSelector.addGoal(1, MeleeAttackGoal.residentDefault(this));
        cnm$registerCakeTemptGoal();
        goalSelector.addGoal(2, new FollowCreatorGoal<>(this, 1.2, 32f, 3f, 200, 400));
        cnm$registerTownGoals();
        goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
        cnm$registerIdleSoundGoal(CnmSounds.POMPOMPURIN_IDLE.get());
        // Strength I (amplifier 0) for 100 ticks, marked ambient with its particles hidden.
        cnm$registerAuraGoal(new MobEffectInstance(MobEffects.STRENGTH, 100, 0, true, false), 16.0);
        cnm$registerNeutralCombatTargets();
    }


    // ================= normal attack =================

    @Override
    public void setNormalAttackTick(int tick) {
        // Written as synced data so clients see the attack countdown and start the attack
        // animation.
        this.entityData.set(NORMAL_ATTACK_TICK, tick);
    }

    public int getNormalAttackTick() {
        return this.entityData.get(NORMAL_ATTACK_TICK);
    }

    // ================= special attack =================
    // 本怪无特殊攻击；特攻计时直接转发到普通攻击计时。

    @Override
    public void setSpecialAttackTick(int tick) { setNormalAttackTick(tick); }

    /**
     * Reads the normal counter, because special-attack ticks are stored in it.
     */
    public int getSpecialAttackTick() { return getNormalAttackTick(); }


    // ================= Combat Component =================

    @Override
    public RangedCombatComponent getCombat() {
        return this.combat;
    }

    // ================= CombatHost =================
    // 当前战斗目标取自战斗组件。

    @Override
    protected LivingEntity cnm$getCombatTarget() {
        // The target comes from the combat component rather than from the mob's own target field.
        return this.combat.getAttackTarget();
    }


    // ================= animation state =================

    @Override
    protected void cnm$setupAnimationStates() {
        // Uses synced data only, so this gives the same result on the client.
        boolean isNormalAttacking = this.getNormalAttackTick() > 0;

        boolean hasMove = this.cnm$tickMoveAnimHold();
        this.walkAnimationState.animateWhen(hasMove, this.tickCount);
        this.attackAnimationState.animateWhen(isNormalAttacking, this.tickCount);

        boolean happy = this.getHappyTick() > 0;
        // Happy is suppressed during an attack, while walking can overlap either state.
        this.happyAnimationState.animateWhen(happy && !isNormalAttacking, this.tickCount);

        // Idle plays only when none of attack, movement or happy is active.
        this.idleAnimationState.animateWhen(!isNormalAttacking && !hasMove && !happy, this.tickCount);
    }

    // ================= server tick =================

    @Override
    protected void cnm$serverTick() {
        // Counts down and stops at 0; for example, a value of 16 reaches 0 after 16 server ticks.
        int normalTick = this.getNormalAttackTick();

        if (normalTick > 0) {
            this.setNormalAttackTick(normalTick - 1);
        }

        // The component's timers advance once per server tick, after the attack countdown.
        this.combat.tickCooldown();
        this.combat.tickSpecialAttack();
    }

    // ================= sync data =================



    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // super runs first so the parent's fields are defined; the defaults are no attack and the
        // fallback variant.
        builder.define(NORMAL_ATTACK_TICK, 0);
        builder.define(DATA_VARIANT, FALLBACK_HOLDER);
    }

    // ================= variant spawn =================

    /** 按生成位置的环境挑选变种。 */
    @Override
    protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
        // If no variant matches the spawn context at this block position, nothing is applied and
        // the fallback remains.
        VariantUtils.selectVariantToSpawn(SpawnContext.create(level, this.blockPosition()),
                        PompompurinVariants.REGISTRY_KEY)
                .ifPresent(this::cnm$applySpawnVariant);
    }

    @Override
    protected boolean cnm$isFallbackVariant() {
        // Reference comparison, which holds only while the shared FALLBACK_HOLDER instance is in
        // place.
        return this.getVariant() == FALLBACK_HOLDER;
    }

    @Override
    protected void cnm$applySpawnVariant(Holder<?> holder) {
        // The cast assumes a holder from PompompurinVariants, like the ones
        // cnm$applySpawnSelection selects.
        this.setVariant((Holder<PompompurinVariant>) holder);
    }


    // ================= save data =================


    /** 序列化当前变种。 */
    @Override
    public void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Written after super so the parent's fields are saved first.
        VariantUtils.writeVariant(output, this.getVariant());
    }

    @Override
    public void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // If no variant can be read, the current value stays, which is the fallback on a fresh
        // entity. This runs after super has read its data, so on the server the variant's max
        // health replaces the base attribute while the saved current health is kept.
        VariantUtils.readVariant(input, PompompurinVariants.REGISTRY_KEY).ifPresent(v -> {
            float savedHealth = this.getHealth();
            this.setVariant(v);
            this.setHealth(savedHealth);
        });
    }



    @Override protected SoundEvent cnm$getHappySoundEvent() { return CnmSounds.POMPOMPURIN_HAPPY.get(); }
    /**
     * 100 ticks is 5 s of happy state at 20 ticks per second.
     */
    @Override protected int cnm$getHappyTicks() { return 100; }

    @Override protected boolean cnm$retaliationImmunityEnabled() { return true; }

    @Override protected void cnm$equipSpawnHat() { cnm$equipSpawnHatRandom(); }

    @Override protected SoundEvent cnm$getAmbientSoundEvent() { return CnmSounds.POMPOMPURIN_AMBIENT.get(); }
    @Override protected SoundEvent cnm$getHurtSoundEvent() { return CnmSounds.POMPOMPURIN_HURT.get(); }
    @Override protected SoundEvent cnm$getDeathSoundEvent() { return CnmSounds.POMPOMPURIN_DEATH.get(); }
    @Override protected int cnm$getAmbientSoundIntervalValue() { return 600; }
    @Override protected boolean cnm$isHealingFood(ItemStack stack) {
        // A honey bottle both heals and counts as a favorite food, while cake and cookies only
        // heal.
        return stack.is(Items.CAKE) || stack.is(Items.COOKIE) || stack.is(Items.HONEY_BOTTLE);
    }
    /**
     * Every healing food restores the same 4.0 health.
     */
    @Override protected float cnm$getHealAmount(ItemStack stack) { return 4.0F; }
    @Override protected boolean cnm$isFavoriteFood(ItemStack stack) { return stack.is(Items.HONEY_BOTTLE); }
}
