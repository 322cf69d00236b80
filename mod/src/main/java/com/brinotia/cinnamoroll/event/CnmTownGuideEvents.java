/*
 * Sends one translatable hint to each server player the first time a living town resident is found
 * near them, checking once every CHECK_INTERVAL ticks. HINTED remembers who has had the hint only
 * in memory, for the running process.
 */
package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 小镇居民对话的轻量引导：
 * 玩家首次进入小镇居民 40 格范围内时，发一次提示文案。
 */
@EventBusSubscriber(modid = "cinnamoroll_friends")
public final class CnmTownGuideEvents {

    private static final double TRIGGER_RANGE = 40.0;
    private static final int CHECK_INTERVAL = 20;

    private static final Set<UUID> HINTED = new HashSet<>();

    private CnmTownGuideEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.tickCount % CHECK_INTERVAL != 0) return;
        if (HINTED.contains(player.getUUID())) return;

        // The box grows by 40 on every side. Only entities whose cnm$isTownResident() is true
        // count, and a single match is enough.
        boolean nearResident = !player.level().getEntitiesOfClass(
                CnmCharacterEntity.class,
                player.getBoundingBox().inflate(TRIGGER_RANGE),
                e -> e.isAlive() && e.cnm$isTownResident()).isEmpty();
        if (!nearResident) return;

        // Once the UUID is recorded, later checks for this player return early, so the message
        // goes out once even while the resident stays in range.
        HINTED.add(player.getUUID());
        player.sendSystemMessage(Component.translatable("message.cinnamoroll_friends.town_dialogue_hint"));
    }
}
