/*
 * A short-lived ground entity deals owner-scaled damage on a fixed schedule and ignores all damage
 * sent to it. Each tick first checks its lifetime, then shows the client particle, and on the
 * server maps tickCount minus hitPhase to a bite index that picks the damage fraction. The owner
 * is stored only as a UUID and is looked up again at every bite. setOwner and setHitPhase should
 * be called before the first bite is due, and only the owner UUID is saved, so a loaded fang has
 * hitPhase 0.
 */
package com.brinotia.cinnamoroll.entity.effect;

import com.brinotia.cinnamoroll.entity.custom.HalloweenMonsterEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * {@link HalloweenMonsterEntity} 召出的地面尖牙。
 * <ul>
 *   <li>{@code tickCount == GROW_TICKS} 时客户端冒一团烟；</li>
 *   <li>{@code tickCount ≥ LIFE_TICKS}：服务端移除本实体；</li>
 *   <li>服务端在 {@code hitPhase + FANG_HIT_TICKS[i]} 这三个时刻，对本体框（XZ 膨胀 {@link #HIT_INFLATE_XZ}、
 *       Y 膨胀 {@link #HIT_INFLATE_Y}）内的活体造成 主人攻击力 × {@link #FANG_HIT_FRACTIONS} 的伤害。</li>
 * </ul>
 * <p>主人不在或已死亡时命中时刻直接移除本实体；主人为 {@link HalloweenMonsterEntity} 时目标再经其 {@code isHittableTarget} 过滤。
 */
public class HalloweenFangs extends Entity {

    /** 升起段帧数。同时是客户端「出现」粒子的触发点。 */
    public static final int GROW_TICKS = 10;
    /** 缩退段帧数。 */
    public static final int SINK_TICKS = 5;
    /**
     * Total lifetime, checked before any bite; with hitPhase 5, bites land at ticks 10, 22 and 34,
     * but with hitPhase 12 the third bite falls at tick 41 and never happens.
     */
    public static final int LIFE_TICKS = 40;

    /** 三次咬合相对 {@link #hitPhase} 的 tick 偏移。 */
    private static final int[] FANG_HIT_TICKS = {5, 17, 29};

    /** 每次咬合的伤害 = 主人攻击力 × 对应比例。 */
    private static final float[] FANG_HIT_FRACTIONS = {0.3f, 0.55f, 0.9f};

    /** 命中 AABB 在 XZ 方向的膨胀量。 */
    private static final double HIT_INFLATE_XZ = 0.4;
    /** 命中 AABB 在 Y 方向（上下两侧）的膨胀量。 */
    private static final double HIT_INFLATE_Y = 1.0;

    /**
     * Null when no owner is set; resolved through level().getEntity at each bite.
     */
    private @Nullable UUID ownerUUID;

    /** 命中时刻的偏移：{@code tickCount - hitPhase} 与 {@link #FANG_HIT_TICKS} 比对。 */
    private int hitPhase;

    public HalloweenFangs(EntityType<? extends HalloweenFangs> type, Level level) {
        super(type, level);
        this.noPhysics = true;   // 从地板里升起，不受碰撞推挤
    }

    public void setOwner(@org.jspecify.annotations.Nullable Entity owner) {
        this.ownerUUID = owner != null ? owner.getUUID() : null;
    }

    /** 设置命中时刻的偏移（见 {@link #hitPhase}）。 */
    public void setHitPhase(int ticks) { this.hitPhase = ticks; }

    public @org.jspecify.annotations.Nullable Entity getOwner() {
        UUID uuid = this.ownerUUID;
        // Returns null when the owner is not present in this level.
        return uuid == null ? null : this.level().getEntity(uuid);
    }

    @Override
    public void tick() {
        super.tick();
        // Runs first, so no bite or particle happens from tick 40 onward; only the server removes
        // the entity.
        if (this.tickCount >= LIFE_TICKS) {
            if (!this.level().isClientSide()) this.discard();
            return;
        }
        if (this.level().isClientSide()) {
            // 升起段结束时在客户端冒一团烟。
            if (this.tickCount == GROW_TICKS) this.level().addParticle(POOF, this.getX(), this.getY() + 0.3, this.getZ(), 0, 0, 0);
            return;
        }
        // Before hitPhase the difference is negative, so no bite matches.
        int stage = hitStageAt(this.tickCount - this.hitPhase);
        if (stage < 0) return;
        if (this.level() instanceof ServerLevel server) {
            hurtOverlappingTargets(server, FANG_HIT_FRACTIONS[stage]);
        }
    }

    /** {@code localTick} 恰为某次咬合时返回其序号 0..2；否则 -1。 */
    private int hitStageAt(int localTick) {
        // The offsets are distinct, so at most one index can match.
        for (int i = 0; i < FANG_HIT_TICKS.length; i++) {
            if (FANG_HIT_TICKS[i] == localTick) return i;
        }
        return -1;
    }

    private void hurtOverlappingTargets(ServerLevel level, float fraction) {
        Entity owner = getOwner();
        // The fang is removed at the first bite that comes due after its owner is gone or dead.
        if (!(owner instanceof LivingEntity living) || !living.isAlive()) {
            // 主人不在或已死亡：移除本实体。
            this.discard();
            return;
        }
        // For example, an owner with attack damage 10 deals 10 × 0.55 = 5.5 on the second bite.
        float damage = (float) living.getAttributeValue(Attributes.ATTACK_DAMAGE) * fraction;
        if (damage <= 0.0F) return;
        // inflate grows both sides, so the box becomes 0.8 wider in X and Z and 2.0 taller.
        AABB area = this.getBoundingBox().inflate(HIT_INFLATE_XZ, HIT_INFLATE_Y, HIT_INFLATE_XZ);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, area,
                t -> isHittable(owner, t));
        for (LivingEntity target : targets) {
            // The damage is credited to the owner as a mob attack.
            target.hurtServer(level, damageSources().mobAttack(living), damage);
        }
    }

    /** 排除主人自身与无效目标；主人为 {@link HalloweenMonsterEntity} 时再交由其判定。 */
    private boolean isHittable(Entity owner, LivingEntity target) {
        if (target == owner || !target.isAlive() || target.isRemoved() || target.isSpectator()) return false;
        return !(owner instanceof HalloweenMonsterEntity boss) || boss.isHittableTarget(target);
    }

    /** 出现时的烟尘粒子。 */
    private static final ParticleOptions POOF = ParticleTypes.CLOUD;

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // 无同步字段。
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource damageSource, float amount) {
        // Always refuses damage, so the fangs cannot be destroyed by attacks.
        return false;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // Only the owner is read back; hitPhase keeps its default of 0.
        this.ownerUUID = input.read("Owner", UUIDUtil.CODEC).orElse(null);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // storeNullable writes nothing when the UUID is null, and the read side maps that to null.
        output.storeNullable("Owner", UUIDUtil.CODEC, this.ownerUUID);
    }
}
