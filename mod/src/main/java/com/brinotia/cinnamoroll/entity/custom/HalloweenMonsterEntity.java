/*
 * Runs a boss monster whose server behaviour is a small state machine kept in synced entity data:
 * a state number plus a countdown that the entity's tick lowers, resetting the state to STATE_NONE
 * at zero. The inner attack goal walks to the target, roots, picks a mode from a pool chosen by
 * health phase and writes the hit context fields. The entity tick then fires each timed hit from
 * HIT_DELAY_TICKS as the countdown passes it. With no live target for COMBAT_COOLDOWN_TICKS it
 * plays rest-down and then rests, healing until damage or darkness wakes it. The client only reads
 * the synced state to start and stop animations.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.CnmBoss;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.effect.HalloweenFangs;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 万圣节怪物 Boss（使用 Creaking 音效）。
 *
 * 攻击流程:
 *   idle/walk ----[距离 <= ATTACK_RANGE]---->
 *   toroot（扎根，TOROOT_TICKS）---->
 *   attack1~5（按 HIT_DELAY_TICKS 依次命中）---->
 *   回到 idle
 *
 * 阶段切换（按血量比例）：
 *   phase1（血量 > 2/3）：轮询模式 1, 2；
 *   phase2（1/3 < 血量 <= 2/3）：轮询模式 1, 2, 5, 3, 4；
 *   phase3（血量 <= 1/3）：轮询模式 2, 5, 3, 4, 5。
 *
 * 长时间无目标会进入休眠并缓慢回血；受伤或入夜时醒来。
 */
public class HalloweenMonsterEntity extends Monster implements CnmBoss {

    // ============ 攻击尺寸 ============
    private static final float ATTACK_RANGE = 3.0F;
    /** 模式2 AOE：自身周围水平扩展距离 */
    private static final double AOE_MODE2_RADIUS = 3.0;
    /** 模式3 扇形：正前方扇形纵深 */
    private static final double AOE_MODE3_RADIUS = 16.0;
    /** 模式3 判定：目标在正前方一定角度内 */
    private static final double MODE3_FORWARD_DOT = 0.35;

    // ============ 召唤尖牙环（模式5）============
    /** 模式5 与普攻并列，随阶段池变化可被选中。 */
    private static final int SUMMON_FANG_MODE = 5;
    /** 三圈：{半径, 该圈尖牙数量}，由内向外 */
    private static final double[][] FANG_RINGS = {{1.6, 8}, {2.8, 12}, {4.2, 16}};
    /** 从怪物脚下，上探格数用于找方块（包含斜坡等非整数高度） */
    private static final int FANG_GROUND_SCAN_UP = 3;
    /** 向下搜索地面的格数 */
    private static final int FANG_GROUND_SCAN_DOWN = 8;
    /** 相邻两圈尖牙的 hit phase 差值 */
    private static final int FANG_RING_PHASE_STEP = 3;

    // ============ 阶段切换（按血量）============
    private static final float PHASE_2_HEALTH_FRACTION = 2.0F / 3.0F;
    /**
     * Both thresholds are compared with <=, so with 200 max health, 133 health (0.665) is already
     * phase 2 and 66 health (0.33) is phase 3; see currentAttackPhase.
     */
    private static final float PHASE_3_HEALTH_FRACTION = 1.0F / 3.0F;
    /** 各阶段可用的攻击模式池：技能会在对应阶段的池内按轮询器均匀选取。phase1 不解锁召唤（5）。 */
    private static final int[][] PHASE_ATTACK_MODES = {
            {},             // 0 占位，phase 从 1 起
            {1, 2},         // phase1
            {1, 2, 5, 3, 4},// phase2 解锁 5
            {2, 5, 3, 4, 5} // phase3 优先 5
    };

    // ============ 脱战 / 行为 ============
    /** 脱战计时：持续无有效目标达到该 tick 数后进入休眠 */
    private static final int COMBAT_COOLDOWN_TICKS = 200;
    /**
     * While resting, the healing step and the darkness check both run on this 20-tick period. From
     * 100 of 200 health, reaching full takes 20 heals of 5, or 400 ticks.
     */
    private static final int REST_REGEN_INTERVAL = 20;
    private static final float REST_REGEN_AMOUNT = 5.0F;

    // ============ 同步的动画状态编号 ============
    public static final int STATE_NONE = 0;
    /**
     * The attack states 3 to 7 must stay consecutive, because tick and stateForAnimMode convert
     * between state and mode as state - STATE_ATTACK_1 + 1.
     */
    public static final int STATE_STANDUP = 1;
    public static final int STATE_TOROOT = 2;
    public static final int STATE_ATTACK_1 = 3;
    public static final int STATE_ATTACK_2 = 4;
    public static final int STATE_ATTACK_3 = 5;
    public static final int STATE_ATTACK_4 = 6;
    public static final int STATE_ATTACK_5 = 7;
    public static final int STATE_RESTDOWN = 8;
    /**
     * ATTACK_TICKS and HIT_DELAY_TICKS are indexed by mode - 1, so both need this many entries.
     */
    public static final int MAX_ATTACK_MODE = 5;

    /**
     * The server writes these three values and the client reads them in clientTickAnimations, so
     * client animations follow the server's state.
     */
    private static final EntityDataAccessor<Integer> DATA_STATE = SynchedEntityData.defineId(HalloweenMonsterEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STATE_TICKS = SynchedEntityData.defineId(HalloweenMonsterEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_RESTING = SynchedEntityData.defineId(HalloweenMonsterEntity.class, EntityDataSerializers.BOOLEAN);

    /** 扎根动画时长（tick） */
    private static final int TOROOT_TICKS = 10;
    /** 各攻击动画 State 总时长（tick） */
    private static final int[] ATTACK_TICKS = {18, 30, 30, 30, 30};
    /** 各攻击动画内每段命中的时刻（自进入攻击状态起经过的 tick） */
    private static final int[][] HIT_DELAY_TICKS = {
            {13},                 // 模式1 单体
            {22, 28},             // 模式2 周身范围
            {15, 20, 25},         // 模式3 前方扇形
            {15, 20, 25, 30},     // 模式4 前方扇形
            {12}                  // 模式5 召唤尖牙环
    };

    /** 攻击状态在动画时长之外额外保持的 tick 数，让最后一段命中得以结算 */
    private static final int HIT_SETTLE_BUFFER_TICKS = 2;
    /** 一次攻击结束后再次发起攻击前的冷却 */
    private static final int ATTACK_COOLDOWN_TICKS = 10;

    /**
     * These are started and stopped only in clientTickAnimations. The eight state animations
     * exclude each other, while walk and idle are toggled by movement.
     */
    public final AnimationState standupAnimationState = new AnimationState();
    public final AnimationState torootAnimationState = new AnimationState();
    public final AnimationState restdownAnimationState = new AnimationState();
    public final AnimationState attack1AnimationState = new AnimationState();
    public final AnimationState attack2AnimationState = new AnimationState();
    public final AnimationState attack3AnimationState = new AnimationState();
    public final AnimationState attack4AnimationState = new AnimationState();
    public final AnimationState attack5AnimationState = new AnimationState();
    public final AnimationState walkAnimationState = new AnimationState();
    public final AnimationState idleAnimationState = new AnimationState();

    /**
     * Counts down only while there is no live target. It is set to -1 once rest-down starts, so
     * rest-down can't start again until wakeUp resets it.
     */
    private int combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
    private boolean resting = false;
    private int restRegenTicks = 0;
    /**
     * Set by MonsterAttackGoal.stop and lowered once per server tick; while it is positive the
     * attack goal can't start.
     */
    private int attackCooldownTicks = 0;
    private int nightCheckTicks = 0;
    /**
     * Hit context for the running attack: written by MonsterAttackGoal when the attack state
     * begins and read by tick. currentHitIndex is the next HIT_DELAY_TICKS entry to fire, and -1
     * means no hits are pending.
     */
    private int currentAttackLevel = 0;
    private float currentPerHitDamage = 0.0F;
    private int currentHitIndex = -1;

    /**
     * Boss bar with a random id. Players join it when they start tracking the entity, and
     * customServerAiStep refreshes it every AI step.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Mth.createInsecureUUID(random),
            getDisplayName(),
            BossEvent.BossBarColor.GREEN,
            BossEvent.BossBarOverlay.PROGRESS
    );

    public HalloweenMonsterEntity(EntityType<? extends HalloweenMonsterEntity> type, Level level) {
        super(type, level);
        this.xpReward = 50;
    }

    /**
     * ATTACK_DAMAGE also sets the per-hit damage of the attack modes, and MAX_HEALTH sets where
     * the phase thresholds fall.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.ARMOR, 30.0)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                // Boss 完全免疫击退
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. The attack goal holds the MOVE and LOOK flags, so the stroll and look
        // goals that need those flags can't run while it does.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MonsterAttackGoal());
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0) {
            @Override
            public boolean canUse() {
                // 状态机忙碌 / 休眠 / 有目标时一律不闲逛
                return !HalloweenMonsterEntity.this.isBusyState()
                        && !HalloweenMonsterEntity.this.isResting()
                        && HalloweenMonsterEntity.this.getTarget() == null
                        && super.canUse();
            }
        });
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        // Retaliation comes first, so anything that damages the boss becomes its target even if
        // isAttackableTarget would reject its type; the combat checks use isValidCombatTarget,
        // which accepts any living entity.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Picks players, CnmCharacterEntity and villagers through isAttackableTarget. The next
        // goal adds other CnmBoss entities and Wardens, which area hits strike only while they are
        // the current target.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 0, true, false,
                (target, level) -> isAttackableTarget(target)));
        // 另会锁定其他 CnmBoss 与 Warden
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 20, true, false,
                (target, level) -> target instanceof CnmBoss || target instanceof Warden));
    }

    /**
     * 合法的"可被主动攻击"目标：排除自己、已死亡/已移除实体、旁观者与创造模式玩家，
     * 只接受玩家、CnmCharacterEntity 与村民。
     */
    public boolean isAttackableTarget(LivingEntity target) {
        // The target must be non-null, since it is dereferenced at once; isHittableTarget checks
        // for null before calling this.
        if (target == this) return false;
        if (!target.isAlive() || target.isRemoved()) return false;
        if (target.isSpectator()) return false;
        if (target instanceof Player player) {
            if (player.getAbilities().instabuild) return false;
            return true;
        }
        return target instanceof CnmCharacterEntity
                || target instanceof AbstractVillager;
    }

    /**
     * 战斗目标有效性：非空、非自身、存活、未移除、非旁观者且不是创造模式玩家。
     */
    private boolean isValidCombatTarget(LivingEntity target) {
        // Unlike isAttackableTarget, this sets no limit on type, so targets from retaliation or
        // the boss/Warden goal still start and keep the attack goal.
        if (target == null || target == this) return false;
        if (!target.isAlive() || target.isRemoved()) return false;
        if (target.isSpectator()) return false;
        if (target instanceof Player player && player.getAbilities().instabuild) return false;
        return true;
    }

    /** AOE/扇形命中判定：可被主动攻击的目标，或者当前 target。 */
    public boolean isHittableTarget(LivingEntity target) {
        // Every hit query uses this: a Warden or boss caught in an area is struck only if it is
        // the current target, while players, characters and villagers are struck either way.
        if (target == null) return false;
        return isAttackableTarget(target) || target == getTarget();
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        // The 40-tick stand-up makes isBusyState true, so the attack goal can't start until it
        // ends.
        if (!this.level().isClientSide()) {
            this.setPersistenceRequired();
            // 出生时播放站起动画
            this.setAttackState(STATE_STANDUP, 40);
            this.playSound(SoundEvents.CREAKING_SPAWN, 1.0F, 1.0F);
        }
        return data;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // Distance never despawns it, in line with setPersistenceRequired in finalizeSpawn.
        return false;
    }

    // ============ 攻击状态 ============
    public void setAttackState(int state, int ticks) {
        // Both values are written together. A state other than STATE_NONE written with 0 ticks is
        // not busy, and tick never resets it.
        this.entityData.set(DATA_STATE, state);
        this.entityData.set(DATA_STATE_TICKS, ticks);
    }

    public int getAttackState() {
        return this.entityData.get(DATA_STATE);
    }

    public int getAttackStateTicks() {
        return this.entityData.get(DATA_STATE_TICKS);
    }

    public boolean isBusyState() {
        // Busy covers stand-up, rooting, rest-down and the attacks. It blocks the attack goal,
        // strolling and the start of rest-down, and makes customServerAiStep stop navigation.
        return this.entityData.get(DATA_STATE_TICKS) > 0 && this.entityData.get(DATA_STATE) != STATE_NONE;
    }

    public boolean isResting() {
        return this.entityData.get(DATA_RESTING);
    }

    private void setResting(boolean resting) {
        // isResting reads only the synced value, not this field.
        this.entityData.set(DATA_RESTING, resting);
        this.resting = resting;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_STATE, STATE_NONE);
        builder.define(DATA_STATE_TICKS, 0);
        builder.define(DATA_RESTING, false);
    }

    @Override
    protected boolean isImmobile() {
        // 休眠时不可移动
        return super.isImmobile() || isResting();
    }

    /**
     * 忽略一切外部推动。
     */
    @Override
    public void push(double pX, double pY, double pZ) {
        // no-op
    }

    /**
     * 不受水流推动
     */
    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    /**
     * 可以站在水面上
     */
    @Override
    public boolean canStandOnFluid(FluidState fluidState) {
        // Only water holds it up; other fluids keep the normal behaviour.
        return fluidState.is(FluidTags.WATER);
    }

    /**
     * 液体碰撞形状：16 宽、14 高的柱体
     */
    @Override
    public VoxelShape getLiquidCollisionShape() {
        return Block.column(16.0, 0.0, 14.0);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Waking happens only when super reports the damage was taken; if it returns false, a
        // resting boss stays asleep.
        boolean attacked = super.hurtServer(level, source, amount);
        if (attacked) {
            // 任何伤害都唤醒并重置脱战计时
            wakeUp();
            if (source.getEntity() instanceof LivingEntity attacker && attacker.isAlive()) {
                // 看向攻击者
                this.getLookControl().setLookAt(attacker, 30.0F, 30.0F);
            }
        }
        return attacked;
    }

    /** 唤醒：受伤或入夜时调用；休眠中则播放站起动画，并重置脱战计时。 */
    private void wakeUp() {
        // If resting, it stands up over 40 ticks. If rest-down is still playing, it is cancelled
        // straight to STATE_NONE so resting never begins. Resetting the timer to 200 also clears
        // the -1 latch set when rest-down started.
        if (isResting()) {
            setResting(false);
            setAttackState(STATE_STANDUP, 40);
        } else if (getAttackState() == STATE_RESTDOWN) {
            setAttackState(STATE_NONE, 0);
        }
        combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
    }

    /**
     * 服务端：
     *   1. 状态机计时推进，到期切回 idle
     *   2. 攻击命中推进（到点后执行 hit 并推进）
     *   3. 攻击冷却、脱战休眠、休眠回血与入夜唤醒
     * 客户端：驱动动画与静止时的身体朝向
     */
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            // super.tick runs the AI goals first, so a state the goal sets this tick is lowered
            // once in the same tick.
            int stateTicks = entityData.get(DATA_STATE_TICKS);
            // 1) 状态机计时：到期回到 idle；休眠动画播完后进入休眠
            if (stateTicks > 0) {
                int next = --stateTicks;
                entityData.set(DATA_STATE_TICKS, next);
                // Ending rest-down (39 ticks) is the only way into resting.
                if (next == 0) {
                    int curState = entityData.get(DATA_STATE);
                    entityData.set(DATA_STATE, STATE_NONE);
                    if (curState == STATE_RESTDOWN) setResting(true);
                }
            }

            // 2) 攻击命中推进：按攻击状态已持续的 tick 依次触发到点的各段命中
            int curState = entityData.get(DATA_STATE);
            if (curState >= STATE_ATTACK_1 && curState <= STATE_ATTACK_5 && currentHitIndex >= 0) {
                int animLevel = curState - STATE_ATTACK_1 + 1;
                int total = ATTACK_TICKS[animLevel - 1];
                int[] delays = HIT_DELAY_TICKS[animLevel - 1];
                // Counts ticks since the attack began, because the state was set to total +
                // buffer. For mode 2 the state is set to 32; the first decrement leaves 31, so
                // elapsed is 1, and hits fire at 22 (10 left) and 28 (4 left). Mode 4's last hit
                // at 30 fires with 2 left; without the buffer it would need 0 left, and by then
                // the state is STATE_NONE and the index is cleared.
                int elapsed = total + HIT_SETTLE_BUFFER_TICKS - entityData.get(DATA_STATE_TICKS);
                // Fires every delay already due in one tick, and stops past the last delay so no
                // hit repeats.
                while (currentHitIndex < delays.length && elapsed >= delays[currentHitIndex]) {
                    performAttackHit(currentAttackLevel, currentPerHitDamage);
                    currentHitIndex++;
                }
            } else if (curState == STATE_NONE) {
                // 动画结束，清攻击序列上下文
                currentHitIndex = -1;
            }

            // 3) 攻击冷却与脱战休眠
            if (attackCooldownTicks > 0) attackCooldownTicks--;
            LivingEntity target = getTarget();
            // Any live target of any type keeps resetting the 200-tick timer.
            if (target != null && target.isAlive() && !target.isRemoved()) {
                combatCooldownTicks = COMBAT_COOLDOWN_TICKS;
            } else if (combatCooldownTicks > 0) {
                combatCooldownTicks--;
            }
            // Gaining a target does not end resting, because only wakeUp clears it, reached from
            // damage or the darkness check below.
            if (isResting()) {
                if (++restRegenTicks >= REST_REGEN_INTERVAL) {
                    restRegenTicks = 0;
                    if (getHealth() < getMaxHealth()) heal(REST_REGEN_AMOUNT);
                }
                if (++nightCheckTicks >= REST_REGEN_INTERVAL) {
                    nightCheckTicks = 0;
                    if (level().isDarkOutside()) wakeUp();
                }
            } else if (combatCooldownTicks == 0 && !isBusyState()) {
                // Reached only when the timer is exactly 0 and nothing is playing. Setting -1
                // stops both the decrement branch and this branch from firing again.
                setAttackState(STATE_RESTDOWN, 39);
                combatCooldownTicks = -1;
            }
        } else {
            // The client only drives animations and body yaw.
            clientTickAnimations();
            // 静止时身体转向头部朝向
            if (!hasMovedThisTick()) {
                // When standing still, the body turns toward the head, up to the maximum head yaw.
                this.yBodyRot = Mth.rotateIfNecessary(this.yBodyRot, this.yHeadRot, this.getMaxHeadYRot());
            }
        }
    }

    // ============ 客户端动画状态 ============

    /** 客户端 State 切换监听 */
    private int lastClientState = STATE_NONE;
    /** 行走动画滞留 tick */
    private int moveAnimHold = 0;

    /**
     * Measures squared horizontal movement since last tick; the threshold is about 0.0005 blocks.
     */
    private boolean hasMovedThisTick() {
        double dx = this.getX() - this.xo;
        double dz = this.getZ() - this.zo;
        return dx * dx + dz * dz > 2.5000003E-7;
    }

    private void clientTickAnimations() {
        // 1) 状态切换监听，驱动各动画的 start/stop
        int clientState = getAttackState();
        // Runs only when the synced state differs from the last one seen. STATE_NONE stops every
        // state animation and starts none.
        if (clientState != lastClientState) {
            lastClientState = clientState;
            // 切态时先把所有状态动画停掉
            standupAnimationState.stop();
            torootAnimationState.stop();
            restdownAnimationState.stop();
            attack1AnimationState.stop();
            attack2AnimationState.stop();
            attack3AnimationState.stop();
            attack4AnimationState.stop();
            attack5AnimationState.stop();
            switch (clientState) {
                case STATE_STANDUP -> standupAnimationState.start(tickCount);
                case STATE_TOROOT -> torootAnimationState.start(tickCount);
                case STATE_RESTDOWN -> restdownAnimationState.start(tickCount);
                case STATE_ATTACK_1 -> attack1AnimationState.start(tickCount);
                case STATE_ATTACK_2 -> attack2AnimationState.start(tickCount);
                case STATE_ATTACK_3 -> attack3AnimationState.start(tickCount);
                case STATE_ATTACK_4 -> attack4AnimationState.start(tickCount);
                case STATE_ATTACK_5 -> attack5AnimationState.start(tickCount);
            }
        }

        // 2) 行走/待机：水平速度超过阈值后保持行走动画若干 tick
        boolean busy = isBusyState() || isResting();
        double horizSpeed = getDeltaMovement().horizontalDistance();
        // Walking keeps playing for 8 client ticks after speed drops to 0.01 or below, so brief
        // stops don't flicker to idle.
        if (horizSpeed > 0.01) moveAnimHold = 8;
        else if (moveAnimHold > 0) moveAnimHold--;
        boolean movedRecently = moveAnimHold > 0;
        // Busy or resting suppresses both walk and idle, so a state animation plays alone; while
        // resting with STATE_NONE, none of these runs.
        boolean isWalking = movedRecently && !busy;
        walkAnimationState.animateWhen(isWalking, tickCount);
        idleAnimationState.animateWhen(!isWalking && !busy, tickCount);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The boss bar is shown only to players currently tracking the entity.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // 血条
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        this.bossEvent.setName(this.getDisplayName());
        // 有目标时持续看向目标；忙碌时停止寻路，寻路结束后身体转向头部朝向
        LivingEntity target = this.getTarget();
        if (target != null && !this.isResting()) {
            this.getLookControl().setLookAt(target, 30.0F, 30.0F);
            // A stopped navigation reports done, so while busy the body and yaw are turned toward
            // the head. horizontalLookVec and summonFangRing read this yaw, so the cone and the
            // fang ring follow the head's direction toward the target.
            if (this.isBusyState()) this.getNavigation().stop();
            if (this.getNavigation().isDone()) {
                this.yBodyRot = Mth.rotateIfNecessary(this.yBodyRot, this.yHeadRot, this.getMaxHeadYRot());
                this.setYRot(this.yBodyRot);
            }
        }
    }

    @Override
    public float getSecondsToDisableBlocking() {
        return 5.0F;
    }

    // ============ 攻击分发表（level 1..5） ============

    /** 按当前血量比例返回阶段 1~3 */
    private int currentAttackPhase() {
        // A non-positive max health counts as full health, giving phase 1.
        float frac = getMaxHealth() <= 0 ? 1 : getHealth() / getMaxHealth();
        if (frac <= PHASE_3_HEALTH_FRACTION) return 3;
        if (frac <= PHASE_2_HEALTH_FRACTION) return 2;  // 血量 ≤ 2/3 进入 phase2
        return 1;
    }

    /** 当前阶段池内的轮询位置 */
    private int phaseModeCursor = 0;
    private int attackPhase = 1;  // 上次取招时所处的阶段

    private int nextAttackLevel() {
        int phase = currentAttackPhase();
        // Resetting the cursor makes the first pick of phase 2 mode 1 and the first pick of phase
        // 3 mode 2.
        if (phase != attackPhase) {
            // 阶段变化：重置轮询，保证新阶段第一招不继承上一阶段轮
            attackPhase = phase;
            phaseModeCursor = 0;
        }
        int[] pool = PHASE_ATTACK_MODES[phase];
        // floorMod keeps the index in range. Phase 2 yields 1, 2, 5, 3, 4 for cursors 0 to 4, then
        // cursor 5 wraps to index 0. Phase 3 lists 5 twice, so two of every five picks summon
        // fangs.
        int idx = Math.floorMod(phaseModeCursor, pool.length);
        phaseModeCursor = idx + 1;
        return pool[idx];
    }

    /** 将攻击等级限制到 MAX_ATTACK_MODE 以内，得到动画模式 */
    private static int attackAnimMode(int level) {
        // Pool values are 1 to 5, so they pass through unchanged; the clamp only bounds larger
        // values.
        return Math.min(level, MAX_ATTACK_MODE);
    }

    /** 攻击动画模式 → 该 state 全局编号（3..7） */
    private static int stateForAnimMode(int animMode) {
        return STATE_ATTACK_1 + attackAnimMode(animMode) - 1;
    }

    /** 执行一段命中：1 单体，2 周身范围，5 召唤尖牙环，其余为前方扇形。 */
    private void performAttackHit(int level, float perHitDamage) {
        if (!(level() instanceof ServerLevel serverLevel)) return;
        int animLevel = attackAnimMode(level);
        switch (animLevel) {
            case 1 -> {
                LivingEntity target = getTarget();
                // The target is read at hit time, and reach is one block past ATTACK_RANGE, so a
                // target that steps back up to one block during the 13-tick windup is still hit.
                if (target != null && isHittableTarget(target) && distanceTo(target) <= ATTACK_RANGE + 1.0F) {
                    hit(serverLevel, target, perHitDamage);
                }
            }
            case 2 -> {
                // The box grows 3 blocks sideways and 1 up and down around the bounding box, and
                // facing is not checked.
                List<LivingEntity> cross = serverLevel.getEntitiesOfClass(LivingEntity.class,
                        this.getBoundingBox().inflate(AOE_MODE2_RADIUS, 1.0, AOE_MODE2_RADIUS),
                        this::isHittableTarget);
                for (LivingEntity e : cross) hit(serverLevel, e, perHitDamage);
            }
            // This mode deals no direct damage here.
            case SUMMON_FANG_MODE -> summonFangRing(serverLevel);
            default -> {
                // The box only pre-filters; the loop then applies a 16-block sphere and a facing
                // cone.
                List<LivingEntity> sector = serverLevel.getEntitiesOfClass(LivingEntity.class,
                        this.getBoundingBox().inflate(AOE_MODE3_RADIUS, 4.0, AOE_MODE3_RADIUS),
                        this::isHittableTarget);
                Vec3 facing = horizontalLookVec();
                for (LivingEntity e : sector) {
                    Vec3 toE = e.position().subtract(this.position());
                    // Squared lengths avoid a square root; the distance is between foot positions
                    // in 3D.
                    if (toE.lengthSqr() > AOE_MODE3_RADIUS * AOE_MODE3_RADIUS) continue;
                    Vec3 horiz = new Vec3(toE.x, 0, toE.z);
                    // An entity within 0.01 blocks horizontally has no usable direction, so it is
                    // hit without the cone test.
                    if (horiz.lengthSqr() < 1e-4) { hit(serverLevel, e, perHitDamage); continue; }
                    // The dot product of unit vectors is the cosine of their angle; 0.35 passes up
                    // to about 69.5° either side, a cone about 139° wide.
                    if (facing.dot(horiz.normalize()) < MODE3_FORWARD_DOT) continue;
                    hit(serverLevel, e, perHitDamage);
                }
            }
        }
    }

    /**
     * 模式5 召唤尖牙环：围绕自身召唤三圈尖牙，相邻圈的角度错开半个间隔，
     * 每圈的 hit phase 为 FANG_RING_PHASE_STEP * 环号。
     */
    private void summonFangRing(ServerLevel serverLevel) {
        // Ring 0 places 8 fangs at radius 1.6 every 45° starting at the yaw. Ring 1 places 12 at
        // 2.8 every 30°, offset by 15°. Ring 2 places 16 at 4.2 every 22.5°, offset by 2 × 22.5 ×
        // 0.5 = 22.5°. That is at most 36 fangs.
        float yaw = this.getYRot();
        for (int ring = 0; ring < FANG_RINGS.length; ring++) {
            double radius = FANG_RINGS[ring][0];
            int count = (int) FANG_RINGS[ring][1];
            double step = 360.0 / count;
            double offset = ring * step * 0.5; // 相邻圈错开半个间隔
            for (int i = 0; i < count; i++) {
                // Degrees to radians. Placing at X - r·sin and Z + r·cos follows the same facing
                // as horizontalLookVec, so ring 0's first fang sits straight ahead.
                float angle = (float)(yaw + offset + i * step) * 0.017453292F;
                double x = getX() - radius * Mth.sin(angle);
                double z = getZ() + radius * Mth.cos(angle);
                // 找不到地面则跳过该点
                double y = fangSurfaceY(serverLevel, x, z);
                if (!Double.isNaN(y)) {
                    HalloweenFangs fang = new HalloweenFangs(CnmModEntity.HALLOWEEN_FANGS.get(), this.level());
                    fang.setPos(x, y, z);
                    fang.setOwner(this);
                    // The hit phase is 0, 3 and 6 for the rings from inner to outer.
                    fang.setHitPhase(ring * FANG_RING_PHASE_STEP);
                    serverLevel.addFreshEntity(fang);
                }
            }
        }
    }

    /** 从怪物脚下(必要时上探 FANG_GROUND_SCAN_UP 格以应对斜坡)自上而下找有碰撞箱的方块，返回其顶面 Y；无地面返回 NaN */
    private double fangSurfaceY(ServerLevel serverLevel, double x, double z) {
        // Checks 12 block positions in the fang's column, from 3 above the foot block down to 8
        // below, and takes the first with a non-empty collision shape. Because it scans downward,
        // a solid block above the feet wins over lower ground. For a slab one below the foot
        // block, it returns footY - 1 + 0.5.
        int bx = Mth.floor(x);
        int bz = Mth.floor(z);
        int footBlockY = Mth.floor(this.getY());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dy = FANG_GROUND_SCAN_UP; dy >= -FANG_GROUND_SCAN_DOWN; dy--) {
            pos.set(bx, footBlockY + dy, bz);
            BlockState state = serverLevel.getBlockState(pos);
            VoxelShape shape = state.getCollisionShape(serverLevel, pos);
            if (!shape.isEmpty()) {
                return pos.getY() + shape.max(Direction.Axis.Y);
            }
        }
        // NaN tells summonFangRing to skip this point.
        return Double.NaN;
    }

    private Vec3 horizontalLookVec() {
        // Turns yaw in degrees into the unit vector (-sin, 0, cos), Minecraft's convention where
        // yaw 0 faces +Z.
        float rad = this.getYRot() * 0.017453292F;
        return new Vec3(-Mth.sin(rad), 0, Mth.cos(rad));
    }

    private void hit(ServerLevel level, LivingEntity target, float dmg) {
        // The mob-attack source credits the boss. The result of hurtServer is ignored, so the
        // particles appear even if no damage was taken.
        target.hurtServer(level, this.damageSources().mobAttack(this), dmg);
        level.sendParticles(new DustParticleOptions(0xFF8000, 1.0F),
                target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                12, 0.25, 0.25, 0.25, 0.05);
    }

    /**
     * Each run performs one attack: canUse, then start resets, then tick approaches, roots and
     * picks a mode, canContinueToUse ends it after the animation, and stop sets the cooldown.
     */
    private class MonsterAttackGoal extends Goal {

        private int ticks;
        /**
         * Starts at 1 and is reset in start, so until the pick, canContinueToUse bounds the run
         * with mode 1's length.
         */
        private int level = 1;
        private boolean attacking;

        MonsterAttackGoal() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public boolean canUse() {
            // Peaceful difficulty, resting, a busy state (stand-up or the previous attack) and a
            // running cooldown each block the start.
            if (HalloweenMonsterEntity.this.level().getDifficulty() == Difficulty.PEACEFUL) return false;
            if (HalloweenMonsterEntity.this.isResting() || HalloweenMonsterEntity.this.isBusyState()) return false;
            if (HalloweenMonsterEntity.this.attackCooldownTicks > 0) return false;
            return isValidCombatTarget(HalloweenMonsterEntity.this.getTarget());
        }

        @Override
        public void start() {
            ticks = 0;
            attacking = false;
            level = 1;
        }

        @Override
        public void tick() {
            LivingEntity target = HalloweenMonsterEntity.this.getTarget();
            // Losing the target only stops navigation; the goal ends when canContinueToUse next
            // fails.
            if (target == null || !target.isAlive() || target.isRemoved()) {
                HalloweenMonsterEntity.this.getNavigation().stop();
                return;
            }
            HalloweenMonsterEntity.this.getLookControl().setLookAt(target, 30.0F, 30.0F);

            if (!attacking) {
                // 未入攻：靠近目标；进入攻击范围后停下并扎根
                double dist = HalloweenMonsterEntity.this.distanceTo(target);
                // Rooting begins within ATTACK_RANGE, and its 10-tick state keeps the entity busy.
                if (dist <= ATTACK_RANGE) {
                    attacking = true;
                    ticks = 0;
                    HalloweenMonsterEntity.this.getNavigation().stop();
                    HalloweenMonsterEntity.this.setAttackState(STATE_TOROOT, TOROOT_TICKS);
                } else {
                    HalloweenMonsterEntity.this.getNavigation().moveTo(target, 1.0);
                }
                return;
            }

            // 入攻：扎根结束后的那一 tick 选招并进入攻击状态，各段命中由实体 tick 推进
            ticks++;
            // HIT is 11, counted from the tick rooting began; the mode is picked once, when ticks
            // reaches it.
            final int HIT = TOROOT_TICKS + 1;
            if (ticks == HIT) {
                level = nextAttackLevel();
            }
            int animLevel = attackAnimMode(level);
            int totalTicks = ATTACK_TICKS[animLevel - 1];
            if (ticks == HIT) {
                int[] delays = HIT_DELAY_TICKS[animLevel - 1];
                currentAttackLevel = level;
                // Per-hit damage is ATTACK_DAMAGE × mode / hit count. Modes 1 to 4 have as many
                // hits as their number, so with the default 10 each hit deals 10 and the totals
                // are 10, 20, 30 and 40. Mode 5 gets 0.
                currentPerHitDamage = animLevel == SUMMON_FANG_MODE
                        ? 0
                        : (float) (HalloweenMonsterEntity.this.getAttributeValue(Attributes.ATTACK_DAMAGE) * animLevel) / delays.length;
                // Index 0 lets the entity tick start firing hits; the state gets total + 2 ticks,
                // for example 32 for mode 2.
                currentHitIndex = 0;
                HalloweenMonsterEntity.this.setAttackState(stateForAnimMode(animLevel), totalTicks + HIT_SETTLE_BUFFER_TICKS);
                HalloweenMonsterEntity.this.playSound(SoundEvents.CREAKING_ATTACK, 1.0F, 1.0F);
            }
            // 攻击期间停止移动
            HalloweenMonsterEntity.this.getNavigation().stop();
        }

        @Override
        public boolean canContinueToUse() {
            LivingEntity target = HalloweenMonsterEntity.this.getTarget();
            // Before rooting it keeps chasing while the target is valid. After rooting it stops
            // once ticks passes 11 + total + 2, which is 43 for mode 4, counted apart from the
            // state countdown.
            if (!isValidCombatTarget(target)) return false;
            if (HalloweenMonsterEntity.this.isResting()) return false;
            if (!attacking) return target.isAlive();
            // 攻击动画（含结算缓冲）播完前保持
            int animLevel = attackAnimMode(level);
            return ticks <= TOROOT_TICKS + 1 + ATTACK_TICKS[animLevel - 1] + HIT_SETTLE_BUFFER_TICKS;
        }

        @Override
        public void stop() {
            attacking = false;
            // A run cut short by resting leaves no attack cooldown.
            if (!HalloweenMonsterEntity.this.isResting()) {
                HalloweenMonsterEntity.this.attackCooldownTicks = ATTACK_COOLDOWN_TICKS;
            }
        }
    }

    // ============ 音效 ============

    @Override
    protected SoundEvent getAmbientSound() {
        // The ambient, hurt, death and step sounds all reuse Creaking sounds.
        return SoundEvents.CREAKING_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return SoundEvents.CREAKING_TWITCH;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.CREAKING_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Steps play at a low volume of 0.15.
        this.playSound(SoundEvents.CREAKING_STEP, 0.15F, 1.0F);
    }
}
