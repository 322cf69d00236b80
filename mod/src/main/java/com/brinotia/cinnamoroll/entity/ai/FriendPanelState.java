/*
 * Holds the player an entity's friend panel is open for, and drops that player in isActive once
 * they die, are removed or are beyond 8 blocks.
 */
package com.brinotia.cinnamoroll.entity.ai;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class FriendPanelState {

    private Player player;

    public void set(Player player) {
        this.player = player;
    }

    public void clear() {
        this.player = null;
    }

    public Player get() {
        return player;
    }

    public boolean isActive(LivingEntity self) {
        if (player == null) return false;
        if (!player.isAlive() || player.isRemoved()) {
            player = null;
            return false;
        }
        // The squared distance is compared with 64, so exactly 8 blocks away still counts as
        // active.
        if (self.distanceToSqr(player) > 8.0D * 8.0D) {
            player = null;
            return false;
        }
        return true;
    }
}
