/*
 * Models a character who lies on a bed and never moves. A main-hand use on the server starts a
 * dialogue encounter. She turns into a MissGreenwoodEntity when she is hurt, takes a killing blow,
 * gets the "reveal" dialogue action, or is found by revealNearby. Every trigger goes through
 * requestTransform, which only sets a pending flag and keeps an attacker. The next server tick
 * then runs transformIntoBoss, which credits the nearest player within 32 blocks, converts her in
 * place, passes on her bed position, plays reveal effects and picks the boss's first target.
 */
package com.brinotia.cinnamoroll.entity.custom;

import com.brinotia.cinnamoroll.entity.CnmModEntity;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

/**
 * A sleeping granny lying on a bed. Talking to her may start an encounter; being hurt, a lethal
 * blow or the "reveal" dialogue action turns her into Miss Greenwood.
 */
public class GreenwoodGrannyEntity extends CnmCharacterEntity
        implements com.brinotia.cinnamoroll.dialogue.DialogueActionHandler {

    /** Hits she takes before transforming. */
    private static final int TRANSFORM_HITS = 1;
    /** Health fraction at or below which she transforms. */
    private static final float TRANSFORM_HEALTH_FRACTION = 0.5f;
    /** Regular dialogue tree. */
    private static final String DIALOGUE_TREE = "greenwood_granny";
    /** Dialogue tree played on the first talk. */
    private static final String FIRST_MEET_TREE = "greenwood_granny_first_meet";

    /**
     * Started once by cnm$setupAnimationStates and never stopped, so the sleep pose plays for as
     * long as she exists.
     */
    public final net.minecraft.world.entity.AnimationState sleepAnimationState =
            new net.minecraft.world.entity.AnimationState();

    /** Where and facing which way she lies on a bed. */
    public record LyingSpot(net.minecraft.world.phys.Vec3 pos, float yaw) {}

    /**
     * Resolve where she lies on a bed, or null when the block isn't a bed. Anchored on the head
     * half of the bed.
     */
    public static @org.jspecify.annotations.Nullable LyingSpot resolveLyingSpot(
            net.minecraft.world.level.LevelAccessor level, net.minecraft.core.BlockPos bedPos) {
        net.minecraft.world.level.block.state.BlockState state = level.getBlockState(bedPos);
        // Any block outside the beds tag gives null, which makes cnm$lieOnBed do nothing for that
        // position.
        if (!state.is(net.minecraft.tags.BlockTags.BEDS)) {
            return null;
        }
        // A bed's facing points from the foot half toward the head half, so one step along it from
        // the foot reaches the head. Either half therefore resolves to the same spot.
        net.minecraft.core.Direction pillow = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        net.minecraft.core.BlockPos pillowPos = state.getValue(BlockStateProperties.BED_PART)
                == net.minecraft.world.level.block.state.properties.BedPart.FOOT
                ? bedPos.relative(pillow) : bedPos;
        // Start at the centre of the head block, then move half a block back toward the foot, onto
        // the seam between the halves. For a north-facing bed with its head at z = 10 (step z =
        // -1), z becomes 10 + 0.5 + 0.5 = 11.0, while x stays at the block centre.
        double x = pillowPos.getX() + 0.5 - pillow.getStepX() * 0.5;
        double z = pillowPos.getZ() + 0.5 - pillow.getStepZ() * 0.5;
        double y = pillowPos.getY() + 0.5625; // top face of the bed
        // The yaw is the facing's rotation, for example 180 for north, so her body lines up with
        // the pillow direction.
        return new LyingSpot(new net.minecraft.world.phys.Vec3(x, y, z), pillow.toYRot());
    }

    /** Snap her onto the bed and remember it as her bed. */
    public void cnm$lieOnBed(net.minecraft.core.BlockPos bedPos) {
        LyingSpot spot = resolveLyingSpot(level(), bedPos);
        if (spot == null) {
            return;
        }
        // Pitch is zeroed; position and yaw come straight from the resolved spot.
        snapTo(spot.pos().x, spot.pos().y, spot.pos().z, spot.yaw(), 0.0F);
        // Current and previous head and body yaw are set together, so there is no turn to
        // interpolate from her old angle. After this, tick keeps them pinned.
        yHeadRot = yHeadRotO = spot.yaw();
        yBodyRot = yBodyRotO = spot.yaw();
        // The bed position is stored through the parent class; transformIntoBoss later hands it to
        // the boss.
        cnm$setBedPos(bedPos);
    }

    /**
     * Set by requestTransform and cleared by transformIntoBoss. While it is true, further requests
     * are ignored, so the first attacker is the one kept.
     */
    private boolean transformPending = false;
    /**
     * Attacker kept from the first accepted request. It is null for the reveal action, for
     * revealNearby called without aggro, and for damage with no living source.
     */
    private LivingEntity transformAggro;
    /**
     * Counts hurts the superclass accepted; it is never reset.
     */
    private int hitsTaken = 0;

    public GreenwoodGrannyEntity(EntityType<? extends GreenwoodGrannyEntity> entityType, Level level) {
        super(entityType, level);
        // She never heals over time.
        setAutoHealInterval(0);
    }

    /**
     * Zero movement speed goes with the empty registerGoals. Apart from that, only 20 max health
     * and a 16-block follow range are added to the mob defaults.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected void registerGoals() {
        // No goals: she stays on her bed.
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason spawnReason, SpawnGroupData groupData) {
        // Persistence is set only on the server. super.finalizeSpawn still runs first, so the
        // parent's spawn setup and the group data it returns are kept.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, groupData);
        if (!level().isClientSide()) {
            // She never despawns.
            this.setPersistenceRequired();
        }
        return data;
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, EntitySpawnReason spawnReason) {
        // Returning false rejects every natural spawn check, whatever the spawn reason.
        return false; // never spawns naturally
    }

    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        // Together with setPersistenceRequired in finalizeSpawn, distance from players never
        // despawns her.
        return false;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Off-hand uses pass, so only one use per click reaches the encounter.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        // On the server the result reflects whether GreenwoodEncounter started an encounter. On
        // the client the code answers SUCCESS without knowing that outcome.
        if (player instanceof net.minecraft.server.level.ServerPlayer sp) {
            return com.brinotia.cinnamoroll.dialogue.GreenwoodEncounter.startWildEncounter(sp, this)
                    ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        return InteractionResult.SUCCESS;
    }

    @Override public @org.jspecify.annotations.Nullable String cnm$getDialogueTree() {
        // The tree name is returned only when CnmDialogueSystem has it loaded, so a missing tree
        // reports null rather than a name that resolves to nothing.
        return com.brinotia.cinnamoroll.dialogue.CnmDialogueSystem.getTree(DIALOGUE_TREE) != null
                ? DIALOGUE_TREE : null;
    }

    @Override public @org.jspecify.annotations.Nullable String cnm$getFirstMeetTree() {
        return com.brinotia.cinnamoroll.dialogue.CnmDialogueSystem.getTree(FIRST_MEET_TREE) != null
                ? FIRST_MEET_TREE : null;
    }

    @Override
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Only damage the superclass accepts counts as a hit. Blocked or ignored damage returns
        // false and changes nothing here.
        boolean attacked = super.hurtServer(level, source, amount);
        if (attacked) {
            // With TRANSFORM_HITS at 1, the first accepted hit already meets the count. The health
            // test matters only if that constant is raised: max 20 with health 10 gives 0.5, which
            // qualifies. The getMaxHealth() > 0 check guards the division.
            hitsTaken++;
            // Transform after enough hits or once health drops low enough.
            if (hitsTaken >= TRANSFORM_HITS
                    || (getMaxHealth() > 0
                        && getHealth() / getMaxHealth() <= TRANSFORM_HEALTH_FRACTION)) {
                // A damage source that is absent or not a living entity passes null, so the boss
                // later falls back to the nearest player.
                requestTransform(source.getEntity() instanceof LivingEntity attacker ? attacker : null);
            }
        }
        return attacked;
    }

    @Override
    public void die(net.minecraft.world.damagesource.DamageSource cause) {
        // A removed entity is left untouched, health included.
        if (isRemoved()) {
            return;
        }
        // She cannot be killed: a lethal blow transforms her instead.
        setHealth(1f);
        // The parent die is never called, so none of its death handling runs. Health 1 keeps her
        // alive until the queued conversion on the next tick.
        requestTransform(cause.getEntity() instanceof LivingEntity attacker ? attacker : null);
    }

    @Override
    protected net.minecraft.sounds.@org.jspecify.annotations.Nullable SoundEvent getDeathSound() {
        // No death sound, in line with die never letting her actually die.
        return null;
    }

    /** Queue the transform for the next server tick. */
    private void requestTransform(LivingEntity attacker) {
        // Duplicate requests collapse into one conversion, for example a lethal hit that reaches
        // both die and the hurt check.
        if (transformPending || isRemoved()) {
            return;
        }
        transformPending = true;
        this.transformAggro = attacker;
    }

    /** Transform on the "reveal" dialogue action. */
    @Override
    public boolean cnm$onDialogueAction(String actionId) {
        // Returns true only for "reveal" on the server. Any other id, or a client-side call,
        // returns false and changes nothing.
        if ("reveal".equals(actionId) && !level().isClientSide()) {
            requestTransform(null);
            return true;
        }
        return false;
    }

    /**
     * Transform the granny nearest to {@code center} within {@code radius}.
     * @return whether a granny was found
     */
    public static boolean revealNearby(net.minecraft.server.level.ServerLevel level,
                                       net.minecraft.world.phys.Vec3 center, double radius,
                                       LivingEntity aggro) {
        // The search area is a cube reaching radius blocks along each axis. The granny closest by
        // straight-line distance is chosen, so only one transforms per call even when several are
        // inside.
        AABB box = new AABB(center, center).inflate(radius);
        GreenwoodGrannyEntity nearest = level.getEntitiesOfClass(GreenwoodGrannyEntity.class, box).stream()
                .min(java.util.Comparator.comparingDouble(g -> g.distanceToSqr(center)))
                .orElse(null);
        if (nearest == null) {
            // False means no granny was inside the cube.
            return false;
        }
        // If that granny already has a transform pending, this request is ignored, but the method
        // still returns true.
        nearest.requestTransform(aggro);
        return true;
    }

    @Override
    public void tick() {
        // Rotations are pinned after super.tick, so no turn made by the parent tick survives into
        // her pose.
        super.tick();
        // Keep head and body locked to her yaw.
        this.yHeadRot = this.getYRot();
        this.yHeadRotO = this.getYRot();
        this.yBodyRot = this.getYRot();
        this.yBodyRotO = this.getYRot();
        // The conversion runs here, on the server tick, rather than inside the damage or dialogue
        // calls that requested it.
        if (!level().isClientSide() && this.transformPending) {
            transformIntoBoss();
        }
    }

    /** Convert her into Miss Greenwood in place. */
    private void transformIntoBoss() {
        // On a client level it returns before clearing the flag; tick only calls it on the server.
        if (!(level() instanceof net.minecraft.server.level.ServerLevel level)) return;
        // Cleared before conversion. If convertTo yields null, the flag stays false and no retry
        // follows.
        transformPending = false;
        LivingEntity aggro = this.transformAggro;
        // Position is captured first, so the award search and the effects use the spot where she
        // lay.
        net.minecraft.world.phys.Vec3 at = position();

        // Credit the nearest player within 32 blocks before the conversion removes this body.
        net.minecraft.world.phys.AABB witnessBox =
                new net.minecraft.world.phys.AABB(at, at).inflate(32);
        // The box reaches 32 blocks along each axis. Only the nearest ServerPlayer receives
        // CnmAdvancements.awardGreenwoodReveal, and nobody does when the box holds no player.
        level.getEntitiesOfClass(net.minecraft.server.level.ServerPlayer.class, witnessBox).stream()
                .min(java.util.Comparator.comparingDouble(p -> p.distanceToSqr(at)))
                .ifPresent(com.brinotia.cinnamoroll.quest.CnmAdvancements::awardGreenwoodReveal);

        // The callback sets up the new boss. It makes the boss persistent, copies the granny's bed
        // position and runs finalizeSpawn with the local difficulty. It then spawns cloud and
        // cherry-leaf particles, plays the reveal sound at her old block and sets an opening
        // target.
        MissGreenwoodEntity boss = convertTo(CnmModEntity.MISS_GREENWOOD.get(),
                net.minecraft.world.entity.ConversionParams.single(this, false, false),
                EntitySpawnReason.CONVERSION, spawned -> {
                    spawned.setPersistenceRequired();
                    spawned.cnm$setGrannyBedPos(cnm$getBedPos());
                    spawned.finalizeSpawn(level, level.getCurrentDifficultyAt(spawned.blockPosition()),
                            EntitySpawnReason.CONVERSION, null);
                    // Reveal effects: particles and sound at her old position.
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.CLOUD,
                            at.x, at.y + 0.6, at.z, 24, 0.5, 0.6, 0.5, 0.05);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.CHERRY_LEAVES,
                            at.x, at.y + 1.0, at.z, 16, 0.6, 0.7, 0.6, 0.02);
                    level.playSound(null, net.minecraft.core.BlockPos.containing(at.x, at.y, at.z),
                            com.brinotia.cinnamoroll.registry.CnmSounds.GREENWOOD_REVEAL.value(),
                            net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 1.0F);
                    LivingEntity target = pickOpeningTarget(spawned, aggro);
                    if (target != null) {
                        spawned.setTarget(target);
                    }
                });
        // A null result means no boss was made, so this granny stays as she is until another
        // trigger.
        if (boss == null) {
            transformPending = false;
        }
    }

    /** The attacker if still a valid target, else the nearest attackable player. */
    private static LivingEntity pickOpeningTarget(MissGreenwoodEntity boss, LivingEntity attacker) {
        // The remembered attacker is reused only while it is alive, not removed, and accepted by
        // the boss's isAttackableTarget.
        if (attacker != null && attacker.isAlive() && !attacker.isRemoved() && boss.isAttackableTarget(attacker)) {
            return attacker;
        }
        // Otherwise the search box is the boss's bounding box grown 16 blocks sideways and 8
        // vertically, filtered by the same test. The closest player wins, and null leaves the boss
        // with no target.
        java.util.List<net.minecraft.world.entity.player.Player> nearby = boss.level()
                .getEntitiesOfClass(net.minecraft.world.entity.player.Player.class,
                        boss.getBoundingBox().inflate(16, 8, 16), boss::isAttackableTarget);
        return nearby.stream().min(java.util.Comparator.comparingDouble(p -> p.distanceToSqr(boss))).orElse(null);
    }

    /**
     * Empty because she has no variants: spawn selection and applying a variant do nothing, and
     * she never counts as the fallback variant.
     */
    @Override
    protected void cnm$applySpawnSelection(ServerLevelAccessor level) {
    }

    @Override
    protected boolean cnm$isFallbackVariant() {
        return false;
    }

    @Override
    protected void cnm$applySpawnVariant(Holder<?> holder) {
    }

    @Override
    protected SoundEvent cnm$getAmbientSoundEvent() {
        // No ambient or death sound; being hurt plays the generic sound.
        return null;
    }

    @Override
    protected SoundEvent cnm$getHurtSoundEvent() {
        return SoundEvents.GENERIC_HURT;
    }

    @Override
    protected SoundEvent cnm$getDeathSoundEvent() {
        return null;
    }

    @Override
    protected int cnm$getAmbientSoundIntervalValue() {
        return 1200;
    }

    /**
     * She accepts no food: nothing heals her, the heal amount is zero and nothing is a favourite.
     */
    @Override
    protected boolean cnm$isHealingFood(ItemStack stack) {
        return false;
    }

    @Override
    protected float cnm$getHealAmount(ItemStack stack) {
        return 0.0F;
    }

    @Override
    protected boolean cnm$isFavoriteFood(ItemStack stack) {
        return false;
    }

    /**
     * No happy sound and zero happy ticks.
     */
    @Override
    protected SoundEvent cnm$getHappySoundEvent() {
        return null;
    }

    @Override
    protected int cnm$getHappyTicks() {
        return 0;
    }

    // ── Animation ────────────────────────────────────────────────────────────────

    @Override
    protected void cnm$setupAnimationStates() {
        // Started with the current tickCount on the first call only; later calls leave the running
        // state as it is.
        if (!sleepAnimationState.isStarted()) {
            sleepAnimationState.start(this.tickCount);
        }
    }
}
