package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.entity.ai.CreatorFollowHost;
import com.brinotia.cinnamoroll.entity.ai.FriendPanelHost;

import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Global assist-creator aggro system.
 * When a player attacks an entity, all our entities belonging to that player
 * within 16 blocks will auto-assist in attacking that target.
 */
@EventBusSubscriber
public class AssistCreatorEvent {

    private static final double ASSIST_RANGE = 16.0;

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getContainer().getSource();

        // getEntity is the responsible entity, so arrows and other projectiles shot by a player
        // also trigger assist.
        if (!(source.getEntity() instanceof Player player)) return;

        // Skip assisting against other players
        if (target instanceof Player) return;

        // Don't assist if target is the attacking player
        if (target == player) return;

        // Don't assist if target is one of our own entities
        if (target instanceof FriendPanelHost) return;

        Level level = target.level();
        // Inflating the box gives a cube around the target, not a sphere. Mobs near its corners
        // are farther than 16 blocks away.
        AABB searchArea = target.getBoundingBox().inflate(ASSIST_RANGE);
        List<Mob> nearby = level.getEntitiesOfClass(Mob.class, searchArea);

        for (Mob mob : nearby) {
            if (mob instanceof CreatorFollowHost host) {
                // Mobs without a creator are skipped.
                if (host.getCreatorUUID() != null
                        && host.getCreatorUUID().equals(player.getUUID())) {
                    // Replaces any current target, and every new hit on another mob switches the
                    // target again.
                    mob.setTarget(target);
                }
            }
        }
    }
}
