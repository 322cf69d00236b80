/*
 * Goal that makes a mob with a creator adopt, as its target, the living non-player entity its
 * creator last hurt, skipping entities that implement FriendPanelHost; it starts only while the
 * mob has no target and ends when that entity dies.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Assist creator: attacks the creator's last-hurt mob.
 * The entity MUST implement CreatorFollowHost.
 */
public class AssistCreatorGoal<T extends Mob & CreatorFollowHost> extends Goal {

    private final T entity;
    private LivingEntity assistTarget;

    public AssistCreatorGoal(T entity) {
        this.entity = entity;
        // The TARGET flag makes it compete with other targeting goals rather than with movement
        // goals.
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {

        if (entity.getCreatorUUID() == null) return false;
        if (entity.getTarget() != null) return false;

        Player creator = entity.level().getPlayerByUUID(entity.getCreatorUUID());
        if (creator == null || !creator.isAlive()) return false;

        LivingEntity mob = creator.getLastHurtMob();
        if (mob == null || !mob.isAlive()) return false;

        if (mob instanceof Player) return false;
        if (mob == creator) return false;

        // ❌ 永远不要攻击朋友方
        if (mob instanceof FriendPanelHost) return false;

        // Cached here because start reads it; canUse is the only place it is set.
        assistTarget = mob;
        return true;
    }

    @Override
    public void start() {
        entity.setTarget(assistTarget);
    }

    @Override
    public boolean canContinueToUse() {
        return assistTarget != null && assistTarget.isAlive();
    }

    @Override
    public void stop() {
        assistTarget = null;
    }
}
