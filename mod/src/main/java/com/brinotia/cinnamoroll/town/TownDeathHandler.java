/*
 * Forwards each server-side death of a CnmCharacterEntity to CnmTownManager.captureDeath, so town
 * members are marked dead with a corpse.
 */
package com.brinotia.cinnamoroll.town;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "cinnamoroll_friends")
public final class TownDeathHandler {

    private TownDeathHandler() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof CnmCharacterEntity entity)) {
            return;
        }
        // Client-side deaths are skipped because town data lives only on the server.
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }
        CnmTownManager.captureDeath(level, entity);
    }
}
