/*
 * Gives a copy of an effect to nearby living players whose affection with the mob is at least
 * AURA_THRESHOLD. The goal sets no flags, so it runs alongside movement and targeting. Goal's
 * default canContinueToUse repeats canUse, so the goal ends once no such player remains. tick
 * reapplies the effect every 20 ticks.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Grants a potion effect to nearby players when the entity has
 * high affection for them.
 */
public class AuraEffectGoal<T extends Mob & CreatorFollowHost> extends Goal {

    private final T entity;
    private final MobEffectInstance effect;
    private final double range;
    /**
     * Starts at 0, so the first tick applies the effect at once.
     */
    private int cooldown;

    public AuraEffectGoal(T entity, MobEffectInstance effect, double range) {
        this.entity = entity;
        this.effect = effect;
        this.range = range;
        this.setFlags(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean canUse() {
        // The box grows by range on every side, so its corners reach past range; tick trims them
        // with a distance check.
        AABB box = entity.getBoundingBox().inflate(range);
        List<Player> players = entity.level().getEntitiesOfClass(Player.class, box,
                LivingEntity::isAlive);
        for (Player player : players) {
            if (entity.getAffection(player.getUUID()) >= CreatorFollowHost.AURA_THRESHOLD) return true;
        }
        return false;
    }

    @Override
    public void tick() {
        if (cooldown > 0) { cooldown--; return; }
        cooldown = 20;

        AABB box = entity.getBoundingBox().inflate(range);
        List<Player> players = entity.level().getEntitiesOfClass(Player.class, box,
                LivingEntity::isAlive);

        for (Player player : players) {
            // Squared comparison keeps only players inside a sphere of radius range.
            if (entity.distanceToSqr(player) <= range * range) {
                if (entity.getAffection(player.getUUID()) >= CreatorFollowHost.AURA_THRESHOLD) {
                    // A fresh copy per player, so no two players share one instance.
                    player.addEffect(new MobEffectInstance(effect));
                }
            }
        }
    }
}
