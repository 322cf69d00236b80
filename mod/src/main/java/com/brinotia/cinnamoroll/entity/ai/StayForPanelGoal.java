/*
 * Holds a mob still, facing a player, while the panel state it exposes reports active. The state
 * comes from FriendPanelHost, so mobs without that interface never start this goal. Claiming MOVE,
 * JUMP and LOOK keeps other goals that need those flags from running at the same time.
 */
package com.brinotia.cinnamoroll.entity.ai;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class StayForPanelGoal extends Goal {
    private final Mob mob;

    public StayForPanelGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
    }

    private FriendPanelState state() {
        // A null result makes both canUse and canContinueToUse return false.
        return mob instanceof FriendPanelHost host ? host.cnm$getPanelState() : null;
    }

    @Override
    public boolean canUse() {
        FriendPanelState state = state();
        return state != null && state.isActive(mob);
    }

    @Override
    public boolean canContinueToUse() {
        FriendPanelState state = state();
        return state != null && state.isActive(mob);
    }

    @Override
    public void start() {
        this.mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        // Repeated every tick so any path set during the stay is dropped at once.
        this.mob.getNavigation().stop();
        FriendPanelState state = state();
        Player player = state == null ? null : state.get();
        if (player != null) {
            this.mob.getLookControl().setLookAt(player, 30.0F, 30.0F);
        }
    }
}
