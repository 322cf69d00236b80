/*
 * Drives each boss through its fight in the shared test game. Helpers spawn finalised mobs, find
 * entities within 60 blocks of a test's x, read advancement completion and boss-bar colours, and
 * tick while topping up the player's health. Each test takes a fresh x, triggers the boss, and
 * asserts transformations, phase changes, attacks and advancements in order. Every test then
 * discards the bosses it created, so the exact counts checked by only() are not thrown off by
 * leftovers.
 */
package com.brinotia.cinnamoroll;

import static org.junit.jupiter.api.Assertions.*;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.GreenwoodGrannyEntity;
import com.brinotia.cinnamoroll.entity.custom.HalloweenMonsterEntity;
import com.brinotia.cinnamoroll.entity.custom.MissGreenwoodEntity;
import com.brinotia.cinnamoroll.entity.custom.TatamoroEntity;
import com.brinotia.cinnamoroll.entity.effect.HalloweenFangs;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent.BossBarColor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The granny and Miss Greenwood, Tatamoro, the Halloween monster, the boss standoff. */
class BossTest {
    private static final Game GAME = TestGame.get();
    private static final ServerLevel LEVEL = GAME.overworld();
    private static final String GRANNY = "dialogue.cinnamoroll_friends.greenwood_granny";

    private static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.create(LEVEL, EntitySpawnReason.SPAWN_ITEM_USE);
        // Placed at y 64 with zero yaw and pitch.
        mob.snapTo(x, 64, z, 0, 0);
        // finalizeSpawn runs the mob's initial spawn setup before it enters the world.
        mob.finalizeSpawn(LEVEL, LEVEL.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.SPAWN_ITEM_USE, null);
        LEVEL.addFreshEntity(mob);
        return mob;
    }

    private static <T extends Entity> java.util.List<T> near(Class<T> type, double x) {
        // A box 120 blocks wide in x and z around (x, 0), from y 40 to 90.
        return LEVEL.getEntitiesOfClass(type, new AABB(x - 60, 40, -60, x + 60, 90, 60));
    }

    private static <T extends Entity> T only(Class<T> type, double x) {
        // Fails unless exactly one is found; the list is then queried again to return it.
        assertEquals(1, near(type, x).size());
        return near(type, x).get(0);
    }

    private static boolean done(ServerPlayer p, String id) {
        return p.getAdvancements().isDone(Identifier.fromNamespaceAndPath("cinnamoroll_friends", id));
    }

    /** Ticks until the condition holds (false after max ticks); the player eats between blows. */
    private static boolean tickUntil(ServerPlayer player, int max, BooleanSupplier until) {
        for (int i = 0; i < max; i++) {
            // Below 8 health the player is reset to 20 before each tick, so long fights never kill
            // the test player.
            if (player.getHealth() < 8) player.setHealth(20);
            GAME.tick(1);
            // Checked after each tick; returns true on the first tick the condition holds.
            if (until.getAsBoolean()) return true;
        }
        return false;
    }

    private static boolean bar(ServerPlayer player, BossBarColor color) {
        return player.getBossBars().stream().anyMatch(b -> b.getColor() == color);
    }

    private static GreenwoodGrannyEntity grannyOnBed(ServerPlayer player, BlockPos bed) {
        // The red bed is placed first, so lieOnBed can settle her on it before she is added to the
        // world.
        GAME.placeBlock(player, bed, Blocks.BED.get(DyeColor.RED));
        GreenwoodGrannyEntity granny = new GreenwoodGrannyEntity(CnmModEntity.GREENWOOD_GRANNY.get(), LEVEL);
        granny.cnm$lieOnBed(bed);
        LEVEL.addFreshEntity(granny);
        return granny;
    }

    @Test
    void grannyRevealOptionTurnsHerIntoMissGreenwood() {
        int x = TestGame.freshX();
        GreenwoodGrannyEntity granny = spawn(CnmModEntity.GREENWOOD_GRANNY.get(), x, 0);
        ServerPlayer player = GAME.join("Reveal", x + 2, 64, 0);
        GAME.interact(player, granny, InteractionHand.MAIN_HAND);
        // The greet, closer, reveal dialogue path ends in the transformation.
        GAME.client.screen.pressButton(GRANNY + ".option.greet.closer");
        GAME.client.screen.pressButton(GRANNY + ".option.closer.reveal");
        // One tick for the granny to be removed and Miss Greenwood to take her place.
        GAME.tick(1);
        assertTrue(granny.isRemoved());
        MissGreenwoodEntity boss = only(MissGreenwoodEntity.class, x);
        assertSame(player, boss.getTarget());
        assertTrue(done(player, "greenwood_reveal"));
        // The sound is centred on the block (x + 0.5), while the particles are at her x.
        assertTrue(LEVEL.sounds.stream().anyMatch(s -> s.sound() == CnmSounds.GREENWOOD_REVEAL.value() && s.x() == x + 0.5));
        assertTrue(LEVEL.particles.stream().anyMatch(p -> p.type() == ParticleTypes.CHERRY_LEAVES && p.x() == x));
        boss.discard();
    }

    @Test
    void grannyMailTreeForNamedLetterAndHitTransform() {
        int x = TestGame.freshX();
        GreenwoodGrannyEntity granny = spawn(CnmModEntity.GREENWOOD_GRANNY.get(), x, 0);
        ServerPlayer player = GAME.join("Mail", x + 2, 64, 0);
        ItemStack letter = new ItemStack(CnmModItems.LETTER.get());
        // A letter without a custom name keeps the usual dialogue tree.
        player.getInventory().add(letter.copy());
        GAME.interact(player, granny, InteractionHand.MAIN_HAND);
        assertTrue(GAME.screenText().contains(GRANNY + ".option.greet.closer"), "plain letter: usual tree");
        letter.set(DataComponents.CUSTOM_NAME, Component.literal("MelodyLetter"));
        // The second letter carries the custom name, which switches her to the mail tree.
        player.getInventory().add(letter);
        GAME.interact(player, granny, InteractionHand.MAIN_HAND);
        assertTrue(GAME.screenText().stream().anyMatch(t -> t.startsWith(GRANNY + "_mail.option.mail.give")), "named letter: mail tree");

        ServerPlayer hitter = GAME.join("Hitter", x - 3, 64, 0);
        // Hitting her instead of talking also transforms her, and the boss targets the hitter.
        GAME.attack(hitter, granny);
        GAME.tick(1);
        assertSame(hitter, only(MissGreenwoodEntity.class, x).getTarget(), "her attacker");
        only(MissGreenwoodEntity.class, x).discard();
    }

    @Test
    void missGreenwoodFightsWithBossBarThenSleepsOnHerBed() {
        int x = TestGame.freshX();
        ServerPlayer player = GAME.join("Greenwood", x + 3, 64, 0);
        BlockPos bed = new BlockPos(x, 64, 0);
        Block[] wood = {Blocks.OAK_LOG, Blocks.OAK_PLANKS, Blocks.OAK_LEAVES}; // beside her bed
        // A log, planks and leaves in a row at z 2, from x − 1 to x + 1.
        for (int i = 0; i < 3; i++) GAME.placeBlock(player, new BlockPos(x - 1 + i, 64, 2), wood[i]);
        GAME.attack(player, grannyOnBed(player, bed));
        GAME.tick(2);
        MissGreenwoodEntity boss = only(MissGreenwoodEntity.class, x);
        assertTrue(bar(player, BossBarColor.PINK));
        assertTrue(tickUntil(player, 200, () -> player.getHealth() < 20), "her claws hurt the player");
        for (int i = 0; i < 3; i++) assertTrue(LEVEL.getBlockState(new BlockPos(x - 1 + i, 64, 2)).isAir(), "she smashes wood she touches");

        GAME.attack(player, boss);
        GAME.tick(1);
        // Once her attacker is creative and invulnerable, she must give up within 800 ticks and go
        // back to lying on the bed.
        player.getAbilities().instabuild = player.getAbilities().invulnerable = true; // her attacker turns creative beside her
        assertTrue(tickUntil(player, 800, boss::isRemoved), "she goes home after combat");
        GreenwoodGrannyEntity granny = only(GreenwoodGrannyEntity.class, x);
        // The granny's position must match the lying spot resolved for that bed.
        assertEquals(GreenwoodGrannyEntity.resolveLyingSpot(LEVEL, bed).pos(), granny.position());
        assertFalse(bar(player, BossBarColor.PINK));
        granny.discard();
    }

    @Test
    void missGreenwoodStancesRoarAndCatch() {
        int x = TestGame.freshX();
        GreenwoodGrannyEntity granny = spawn(CnmModEntity.GREENWOOD_GRANNY.get(), x, 0);
        ServerPlayer player = GAME.join("Prey", x + 3, 64, 0);
        GAME.attack(player, granny);
        GAME.tick(1);
        MissGreenwoodEntity boss = only(MissGreenwoodEntity.class, x);
        boss.setHealth(165);
        GAME.tick(40);
        assertEquals(MissGreenwoodEntity.STANCE_CRAWL, boss.getStance(), "55 %: still crawling");
        boss.setHealth(150);
        assertTrue(tickUntil(player, 60, () -> boss.getStance() == MissGreenwoodEntity.STANCE_STAND), "50 %: stands");
        // Stance has hysteresis: she stands at 50 % but does not fall back to crawling at 170,
        // between 50 and 60 %.
        boss.setHealth(170);
        GAME.tick(40);
        assertEquals(MissGreenwoodEntity.STANCE_STAND, boss.getStance(), "between 50 and 60 %: keeps standing");

        assertTrue(tickUntil(player, 400, () -> player.hasEffect(MobEffects.BLINDNESS)), "the roar");
        // The roar both blinds and pushes the player more than 0.5 blocks a tick sideways.
        assertTrue(player.getDeltaMovement().horizontalDistance() > 0.5, "roar knockback");

        boss.setHealth(85);
        // Dropping to 85 forces a catch, and the player becomes her passenger.
        assertTrue(tickUntil(player, 300, player::isPassenger), "a forced catch at 30 %");
        assertSame(boss, player.getVehicle());
        // Waits until the catch move is over and she is holding the player.
        assertTrue(tickUntil(player, 20, () -> boss.getAttackState() != MissGreenwoodEntity.STATE_CATCH));
        // Six hits, 10 ticks apart, while held.
        for (int hit = 0; hit < 6; hit++) {
            GAME.attack(player, boss);
            GAME.tick(10);
        }
        assertEquals(MissGreenwoodEntity.STATE_THROW, boss.getAttackState(), "six hits in the hold: thrown");
        assertTrue(tickUntil(player, 40, () -> boss.getAttackState() == MissGreenwoodEntity.STATE_NONE));
        assertFalse(player.isPassenger());
        float before = boss.getHealth();
        GAME.attack(player, boss);
        // After the throw she is stunned: an empty-handed blow of 1 takes 1.5 health.
        assertEquals(before - 1.5f, boss.getHealth(), 1e-4, "stunned: 150 % damage");

        boss.setHealth(25);
        assertTrue(tickUntil(player, 400, player::isPassenger), "second forced catch at 10 %");
        // Held at 10 % with no escape, she eats the player and gains health.
        assertTrue(tickUntil(player, 200, () -> boss.getHealth() > 25), "no escape: she eats, heals");
        boss.discard();
    }

    @Test
    void tatamoroPhaseTwoDeaggroAndRegeneration() {
        int x = TestGame.freshX();
        ServerPlayer player = GAME.join("Tata", x + 4, 64, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CnmModItems.TATAMORO_SPAWN_EGG.get()));
        // The spawn egg used on the top of the block at y 63 puts Tatamoro at x, y 64.
        GAME.useItemOn(player, InteractionHand.MAIN_HAND, new BlockPos(x, 63, 0), Direction.UP); // its spawn egg
        TatamoroEntity boss = only(TatamoroEntity.class, x);
        assertTrue(tickUntil(player, 200, () -> player.getHealth() < 20), "its strikes hurt the player");
        assertTrue(boss.isInCombat() && bar(player, BossBarColor.PURPLE));

        boss.setHealth(201);
        GAME.tick(5);
        assertFalse(boss.isPhaseTwo(), "above half");
        boss.setHealth(200);
        GAME.tick(1);
        // 201 stays in phase one and 200 switches, so phase two starts at exactly half health.
        assertTrue(boss.isPhaseTwo() && bar(player, BossBarColor.RED), "at half: phase two, red bar");
        // Its shenglong levitates the player: still rising when a plain launch would have peaked.
        assertTrue(tickUntil(player, 300, () -> player.hasEffect(MobEffects.LEVITATION)), "a shenglong");
        GAME.tick(16);
        assertTrue(player.getDeltaMovement().y > 0, "levitation holds the player up for the air chain");

        // Moved 120 blocks away, out of the boss's reach.
        player.teleportTo(x + 120, 64, 0);
        GAME.tick(95);
        assertTrue(boss.isInCombat(), "aggro held for 5 s");
        float health = boss.getHealth();
        GAME.tick(10);
        // Still in combat at 95 ticks and out of it by 105, so the 100-tick (5 s) hold ends in
        // between.
        assertFalse(boss.isInCombat());
        // Leaving combat also resets phase two and removes the red bar.
        assertFalse(boss.isPhaseTwo() || bar(player, BossBarColor.RED));
        GAME.tick(40);
        // 40 ticks is 2 s, so 5 health a second gives +10.
        assertEquals(health + 10, boss.getHealth(), 1e-4, "5 health a second out of combat");
        boss.discard();
    }

    @Test
    void brushedPumpkinSummonsHalloweenMonsterAndFangs() {
        int x = TestGame.freshX();
        ServerPlayer player = GAME.join("Brush", x + 2, 64, 0);
        BlockPos pos = new BlockPos(x, 64, 0);
        GAME.placeBlock(player, pos, CnmModBlocks.WEIRD_PUMKIN.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BRUSH));
        GAME.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        // The first brush only starts the process.
        assertTrue(near(HalloweenMonsterEntity.class, x).isEmpty(), "first brush");
        GAME.useItemOn(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        // The second brush removes the pumpkin and summons the monster.
        assertTrue(LEVEL.getBlockState(pos).isAir());
        HalloweenMonsterEntity boss = only(HalloweenMonsterEntity.class, x);
        assertTrue(tickUntil(player, 120, () -> player.getHealth() < 20), "it attacks");
        GAME.tick(100);
        assertTrue(near(HalloweenFangs.class, x).isEmpty(), "phase one never summons");

        // Two-thirds of max health triggers phase two.
        boss.setHealth(boss.getMaxHealth() * 2 / 3);
        assertTrue(tickUntil(player, 300, () -> !near(HalloweenFangs.class, x).isEmpty()), "phase two: fang ring");
        // Three rings of 8, 12 and 16 fangs.
        assertEquals(8 + 12 + 16, near(HalloweenFangs.class, x).size());
        player.setHealth(20);
        assertTrue(tickUntil(player, 20, () -> player.getHealth() < 20));
        // 20 − 0.3 × 10 = 17.
        assertEquals(17, player.getHealth(), 1e-4, "first bite: 0.3 x attack 10");
        boss.discard();

        BlockPos other = pos.east(40);
        GAME.placeBlock(player, other, CnmModBlocks.WEIRD_PUMKIN.get());
        // Breaking a weird pumpkin summons the monster as well, here 40 blocks east of the first
        // fight.
        GAME.breakBlock(player, other);
        assertEquals(1, near(HalloweenMonsterEntity.class, x + 40).size(), "breaking summons too");
        near(HalloweenMonsterEntity.class, x + 40).forEach(Entity::discard);
    }

    @Test
    void bossesTargetingEachOtherNearAPlayerGiveStandoff() {
        int x = TestGame.freshX();
        ServerPlayer watcher = GAME.join("Watcher", x, 64, 10);
        // At z 45 this player is about 45 blocks from the bosses at z 0, past the 32-block range.
        ServerPlayer far = GAME.join("Far", x, 64, 45);
        watcher.getAbilities().instabuild = far.getAbilities().instabuild = true;
        TatamoroEntity tatamoro = spawn(CnmModEntity.TATAMORO.get(), x - 4, 0);
        HalloweenMonsterEntity monster = spawn(CnmModEntity.HALLOWEEN_MONSTER.get(), x + 4, 0);
        assertTrue(tickUntil(watcher, 200, () -> done(watcher, "boss_standoff")));
        // Both bosses target each other rather than a player.
        assertSame(monster, tatamoro.getTarget());
        assertSame(tatamoro, monster.getTarget());
        // 40 more ticks, so a late award to the far player would also show up.
        GAME.tick(40);
        assertFalse(done(far, "boss_standoff"), "more than 32 blocks away");
        tatamoro.discard();
        monster.discard();
    }
}
