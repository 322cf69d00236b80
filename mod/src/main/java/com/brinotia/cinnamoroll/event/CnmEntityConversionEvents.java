/*
 * Turns vanilla mobs into the mod's characters when a player right-clicks them on the server with
 * a set item. A snow golem with a totem becomes Cinnamoroll. A rabbit becomes Kuromi with a wither
 * rose or Melody with pink petals. A cat with an apple becomes Hello Kitty, and the player's own
 * tamed wolf with a beret becomes Pompompurin. Every handler runs the same sequence: side, target
 * and item checks; consume one item unless the player can instabuild; build the new entity at the
 * old one's position and rotation, recording the player as creator; pick a registry variant; play
 * effects; add the new entity, discard the old one, and cancel the event with SUCCESS.
 */
package com.brinotia.cinnamoroll.event;

import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariant;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariants;
import com.brinotia.cinnamoroll.entity.variant.HelloKittyVariants;
import com.brinotia.cinnamoroll.entity.variant.KuromiVariants;
import com.brinotia.cinnamoroll.entity.variant.MelodyVariants;
import com.brinotia.cinnamoroll.entity.variant.PompompurinVariants;
import com.brinotia.cinnamoroll.item.CnmModItems;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.golem.SnowGolem;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.variant.SpawnContext;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class CnmEntityConversionEvents {

    @SubscribeEvent
    public static void onSnowGolemInteract(PlayerInteractEvent.EntityInteract event) {
        // The event also fires on the client. There the handler returns without consuming or
        // cancelling anything, so the conversion happens only on the server.
        if (event.getTarget().level().isClientSide()) {
            return;
        }

        if (!(event.getTarget() instanceof SnowGolem snowGolem)) {
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        if (!stack.is(Items.TOTEM_OF_UNDYING)) {
            return;
        }

        // Players with instabuild (creative) keep the item. Everyone else loses exactly one from
        // the stack in the interacting hand.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        // The cast relies on the client-side return above: any remaining level is treated as a
        // ServerLevel.
        ServerLevel level = (ServerLevel) snowGolem.level();

        CinnamorollEntity cinnamoroll = new CinnamorollEntity(CnmModEntity.CINNAMOROLL.get(), level);
        if (cinnamoroll == null) {
            return;
        }

        cinnamoroll.setPos(snowGolem.getX(), snowGolem.getY(), snowGolem.getZ());
        cinnamoroll.setYRot(snowGolem.getYRot());
        cinnamoroll.setXRot(snowGolem.getXRot());
        // Stores the converting player's UUID on the new entity, copied from the player who
        // clicked.
        cinnamoroll.setCreatorUUID(player.getUUID());

        // The variant is chosen from the registry using a spawn context at the golem's block
        // position. If nothing is selected, ifPresent skips the call and the entity keeps whatever
        // variant it was constructed with. Cinnamoroll goes through applyVariant so stats and
        // combat settings follow the variant too.
        VariantUtils.selectVariantToSpawn(
                SpawnContext.create(level, snowGolem.blockPosition()),
                CinnamorollVariants.REGISTRY_KEY)
                .ifPresent(holder -> applyVariant(cinnamoroll, holder));

        level.playSound(null, snowGolem.blockPosition(), SoundEvents.TOTEM_USE,
                SoundSource.NEUTRAL, 1.0F, 1.0F);
        // Spawns 30 totem particles centred one block above the golem's feet, spread 0.5 on each
        // axis, with speed 0.1.
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                snowGolem.getX(), snowGolem.getY() + 1.0, snowGolem.getZ(),
                30, 0.5, 0.5, 0.5, 0.1);

        // The new entity enters the level before startTakeoff is called on it and before the golem
        // is removed.
        level.addFreshEntity(cinnamoroll);
        cinnamoroll.startTakeoff();
        snowGolem.discard();

        // Cancelling with SUCCESS stops the normal interaction from also running for this click
        // and reports it as handled.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRabbitInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget().level().isClientSide()) {
            return;
        }

        if (!(event.getTarget() instanceof Rabbit rabbit)) {
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        // Only wither rose and pink petals convert a rabbit. Any other item falls through with the
        // event left untouched.
        if (stack.is(Items.WITHER_ROSE)) {
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }

            ServerLevel level = (ServerLevel) rabbit.level();

            KuromiEntity kuromi = new KuromiEntity(CnmModEntity.KUROMI.get(), level);
            kuromi.setPos(rabbit.getX(), rabbit.getY(), rabbit.getZ());
            kuromi.setYRot(rabbit.getYRot());
            kuromi.setXRot(rabbit.getXRot());
            kuromi.setCreatorUUID(player.getUUID());

            VariantUtils.selectVariantToSpawn(
                    SpawnContext.create(level, rabbit.blockPosition()),
                    KuromiVariants.REGISTRY_KEY)
                    .ifPresent(holder -> {
                        // Kuromi gets both the holder and the variant value applied, while Melody,
                        // Hello Kitty and Pompompurin only receive setVariant.
                        kuromi.setVariant(holder);
                        kuromi.applyVariant(holder.value());
                    });

            level.playSound(null, rabbit.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.NEUTRAL, 1.0F, 1.0F);
            level.sendParticles(ParticleTypes.SMOKE,
                    rabbit.getX(), rabbit.getY() + 0.8, rabbit.getZ(),
                    30, 0.5, 0.5, 0.5, 0.1);
            level.sendParticles(ParticleTypes.HEART,
                    rabbit.getX(), rabbit.getY() + 1.2, rabbit.getZ(),
                    6, 0.3, 0.3, 0.3, 0.05);

            level.addFreshEntity(kuromi);
            rabbit.discard();

            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        } else if (stack.is(Items.PINK_PETALS)) {
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }

            ServerLevel level = (ServerLevel) rabbit.level();

            MelodyEntity melody = new MelodyEntity(CnmModEntity.MELODY.get(), level);
            melody.setPos(rabbit.getX(), rabbit.getY(), rabbit.getZ());
            melody.setYRot(rabbit.getYRot());
            melody.setXRot(rabbit.getXRot());
            melody.setCreatorUUID(player.getUUID());

            VariantUtils.selectVariantToSpawn(
                    SpawnContext.create(level, rabbit.blockPosition()),
                    MelodyVariants.REGISTRY_KEY)
                    .ifPresent(melody::setVariant);

            level.playSound(null, rabbit.blockPosition(), SoundEvents.ENDER_PEARL_THROW,
                    SoundSource.NEUTRAL, 1.0F, 1.0F);
            level.sendParticles(ParticleTypes.HEART,
                    rabbit.getX(), rabbit.getY() + 1.0, rabbit.getZ(),
                    12, 0.4, 0.4, 0.4, 0.05);
            level.sendParticles(ParticleTypes.CHERRY_LEAVES,
                    rabbit.getX(), rabbit.getY() + 0.8, rabbit.getZ(),
                    20, 0.5, 0.5, 0.5, 0.02);

            level.addFreshEntity(melody);
            rabbit.discard();

            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onCatInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget().level().isClientSide()) {
            return;
        }

        if (!(event.getTarget() instanceof Cat cat)) {
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        // Only an apple converts a cat, and the cat needs no tame or owner check, unlike the wolf
        // handler.
        if (!stack.is(Items.APPLE)) {
            return;
        }

        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        ServerLevel level = (ServerLevel) cat.level();

        HelloKittyEntity hellokitty = new HelloKittyEntity(CnmModEntity.HELLO_KITTY.get(), level);
        hellokitty.setPos(cat.getX(), cat.getY(), cat.getZ());
        hellokitty.setYRot(cat.getYRot());
        hellokitty.setXRot(cat.getXRot());
        hellokitty.setCreatorUUID(player.getUUID());

        VariantUtils.selectVariantToSpawn(
                SpawnContext.create(level, cat.blockPosition()),
                HelloKittyVariants.REGISTRY_KEY)
                .ifPresent(hellokitty::setVariant);

        level.playSound(null, cat.blockPosition(), SoundEvents.ENDER_PEARL_THROW,
                SoundSource.NEUTRAL, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.HEART,
                cat.getX(), cat.getY() + 1.0, cat.getZ(),
                12, 0.4, 0.4, 0.4, 0.05);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                cat.getX(), cat.getY() + 0.8, cat.getZ(),
                12, 0.4, 0.4, 0.4, 0.02);

        level.addFreshEntity(hellokitty);
        cat.discard();

        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onWolfInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getTarget().level().isClientSide()) {
            return;
        }

        if (!(event.getTarget() instanceof Wolf wolf)) {
            return;
        }

        // Only a tamed wolf owned by the clicking player qualifies.
        if (!wolf.isTame() || !wolf.isOwnedBy(event.getEntity())) {
            return;
        }

        // Same player object used in the ownership test above. The held item is checked only after
        // the wolf qualifies.
        Player player = event.getEntity();
        ItemStack stack = player.getItemInHand(event.getHand());

        if (!stack.is(CnmModItems.BERET.get())) {
            return;
        }

        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }

        ServerLevel level = (ServerLevel) wolf.level();

        PompompurinEntity pompompurin = new PompompurinEntity(CnmModEntity.POMPOMPURIN.get(), level);
        pompompurin.setPos(wolf.getX(), wolf.getY(), wolf.getZ());
        pompompurin.setYRot(wolf.getYRot());
        pompompurin.setXRot(wolf.getXRot());
        pompompurin.setCreatorUUID(player.getUUID());

        VariantUtils.selectVariantToSpawn(
                SpawnContext.create(level, wolf.blockPosition()),
                PompompurinVariants.REGISTRY_KEY)
                .ifPresent(pompompurin::setVariant);

        // The spawn hat is equipped after the variant is set, before the entity is added to the
        // level.
        pompompurin.cnm$equipSpawnHatRandom();

        level.playSound(null, wolf.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.NEUTRAL, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.SMOKE,
                wolf.getX(), wolf.getY() + 0.8, wolf.getZ(),
                30, 0.5, 0.5, 0.5, 0.1);
        level.sendParticles(ParticleTypes.HEART,
                wolf.getX(), wolf.getY() + 1.2, wolf.getZ(),
                6, 0.3, 0.3, 0.3, 0.05);

        level.addFreshEntity(pompompurin);
        // As in the other handlers, the wolf is discarded only after Pompompurin has been added,
        // so the conversion does not leave a moment with neither entity in the level.
        wolf.discard();

        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /**
     * 应用 Variant 属性到实体：弹射物、实体属性与战斗参数
     */
    private static void applyVariant(CinnamorollEntity entity, Holder<CinnamorollVariant> variantHolder) {
        // Stores the holder first, then copies the variant's settings onto the entity and its
        // combat component.
        entity.setVariant(variantHolder);

        CinnamorollVariant variant = variantHolder.value();
        // Each projectile entry is resolved with value().get() into the object the combat
        // component stores for normal and special shots.
        entity.getCombat().setNormalProjectile(variant.normalProjectile().value().get());
        entity.getCombat().setSpecialProjectile(variant.specialProjectile().value().get());

        CinnamorollVariant.EntityStats es = variant.entityStats();
        // The base max health is raised before setHealth because setHealth clamps to the current
        // maximum. With a default maximum of 20 and a variant value of 40, setting health first
        // would leave the entity at 20.
        entity.getAttribute(Attributes.MAX_HEALTH).setBaseValue(es.maxHealth());
        entity.setHealth(es.maxHealth());
        // FLYING_SPEED is set as a base attribute value, like max health, rather than as a
        // modifier.
        entity.getAttribute(Attributes.FLYING_SPEED).setBaseValue(es.flySpeed());

        CinnamorollVariant.CombatStats cs = variant.combatStats();
        // Combat stats are copied one to one into the combat component.
        entity.getCombat().setAttackInterval(cs.attackInterval());
        entity.getCombat().setNormalProjectileCount(cs.normalProjectileCount());
        entity.getCombat().setSpecialProjectileCount(cs.specialProjectileCount());
        entity.getCombat().setProjectileSpeed(cs.projectileSpeed());
        entity.getCombat().setSpecialInaccuracyMultiplier(cs.specialInaccuracyMultiplier());
        entity.getCombat().setSpecialAttackThreshold(cs.specialAttackThreshold());
        // The auto-heal interval and ratio are set on the entity itself, not on the combat
        // component.
        entity.setAutoHealInterval(cs.autoHealInterval());
        entity.setAutoHealRatio(cs.autoHealRatio());
    }

}
