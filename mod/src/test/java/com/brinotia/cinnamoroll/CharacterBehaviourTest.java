/*
 * Each test spawns characters and players at its own x from TestGame.freshX in the overworld of
 * the Game that TestGame.get returns, advances the game tick by tick, and asserts on running
 * goals, positions, targets, effects and recorded sounds. spawn finalizes and adds a mob at height
 * 64, running checks the goal selector, pen builds stone rings to confine mobs, and played counts
 * the sounds the level has recorded near an entity. Several tests loop single ticks until a
 * condition holds or a tick limit runs out, then assert, so the limits are upper bounds and not
 * exact timings.
 */
package com.brinotia.cinnamoroll;

import static org.junit.jupiter.api.Assertions.*;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.ai.*;
import com.brinotia.cinnamoroll.entity.custom.*;
import com.brinotia.cinnamoroll.entity.projectile.BigSnowball;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Characters follow, assist, share their aura, fight, fly, look around and live their town day. */
class CharacterBehaviourTest {
    private final Game game = TestGame.get();
    private final ServerLevel level = game.overworld();

    /**
     * The mob is created with the SPAWN_ITEM_USE reason and snapped to (x, 64, z) with zero yaw
     * and pitch. finalizeSpawn runs with the local difficulty and no group data before
     * addFreshEntity, so whatever it sets up is already in place when the mob joins the level.
     */
    private <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        mob.snapTo(x, 64, z, 0, 0);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), EntitySpawnReason.SPAWN_ITEM_USE, null);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * Checks only goals running at this moment, and isInstance also matches subclasses of the
     * given goal class.
     */
    private static boolean running(Mob mob, Class<?> goal) {
        return mob.goalSelector.getRunningGoals().stream().anyMatch(g -> goal.isInstance(g.getGoal()));
    }

    private void place(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Stone ring of radius r around (x, z) up to y top, with a roof or an east gap. */
    private void pen(int x, int z, int r, int top, boolean roof, boolean gap) {
        // Walls fill y 64 to top wherever |dx| or |dz| equals r, leaving out the column at dx = r,
        // dz = 0 when gap is set; a roof fills the whole square at top + 1. For example, r = 2,
        // top = 67 with a roof gives 16 wall columns four blocks high under a 5 by 5 roof at y 68.
        for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) for (int y = 64; y <= top + 1; y++)
            if ((y <= top && (Math.abs(dx) == r || Math.abs(dz) == r) && !(gap && dx == r && dz == 0)) || (y > top && roof))
                place(new BlockPos(x + dx, y, z + dz), Blocks.STONE);
    }

    /** Entities play sounds with no source player: found by where they were played. */
    private long played(Entity near, SoundEvent sound) {
        // Compares SoundEvent identity and a squared distance under 256, so only sounds within 16
        // blocks count. The distance is taken from the entity's position now, not where it stood
        // when the sound played.
        return level.sounds.stream().filter(s -> s.sound() == sound && near.distanceToSqr(s.x(), s.y(), s.z()) < 256).count();
    }

    @Test
    void charactersFollowTheirCreatorForTheirTimeThenWaitTheCooldown() {
        int x = TestGame.freshX();
        ServerPlayer creator = game.join("follow", x + 20, 64, 0);
        MelodyEntity melody = spawn(CnmModEntity.MELODY.get(), x, 0);
        BakuEntity baku = spawn(CnmModEntity.BAKU.get(), x, 6);
        melody.setCreatorUUID(creator.getUUID());
        baku.setCreatorUUID(creator.getUUID());
        boolean bakuFlew = false;
        // The creator moves 0.2 blocks per tick, so after 200 ticks it stands 40 blocks beyond its
        // start and keeps drawing the followers on.
        for (int t = 1; t <= 200; t++) {
            creator.setPos(x + 20 + t * 0.2, 64, 0); // the creator walks on, out of reach
            game.tick(1);
            bakuFlew |= !baku.onGround();
            // At tick 199 the follow goal must still be running, which pins its active window to
            // at least that long.
            if (t == 199) assertTrue(running(melody, FollowCreatorGoal.class));
        }
        assertTrue(melody.getX() > x + 20, "walked after the creator");
        assertTrue(bakuFlew && baku.getX() > x + 20, "Baku flew after the creator");
        // Two more ticks take the follow past 200 ticks, and the goal must have ended.
        game.tick(2);
        assertFalse(running(melody, FollowCreatorGoal.class), "stops after 200 ticks");
        // The creator is put 12 blocks away, a distance the follow goal answered before, so any
        // start inside the loop below would be caught.
        creator.setPos(melody.getX() + 12, 64, melody.getZ());
        boolean followedAgain = false;
        for (int t = 0; t < 380; t++) {
            game.tick(1);
            followedAgain |= running(melody, FollowCreatorGoal.class);
        }
        assertFalse(followedAgain, "waits its 400-tick cooldown");
        // The creator is moved beside Melody again on each tick because she may wander. The follow
        // must resume within 480 ticks of stopping.
        for (int t = 0; t < 100 && !followedAgain; t++) {
            creator.setPos(melody.getX() + 12, 64, melody.getZ());
            game.tick(1);
            followedAgain = running(melody, FollowCreatorGoal.class);
        }
        assertTrue(followedAgain, "follows again after it");
    }

    @Test
    void ownedCharactersWithin16HelpTheirCreatorAgainstTheMobItHits() {
        int x = TestGame.freshX();
        ServerPlayer player = game.join("assist", x, 64, 0);
        Entity wolf = spawn(EntityTypes.WOLF, x + 2, 0);
        KuromiEntity near = spawn(CnmModEntity.KUROMI.get(), x + 10, 0);
        KuromiEntity far = spawn(CnmModEntity.KUROMI.get(), x + 22, 0);
        PochaccoEntity stranger = spawn(CnmModEntity.POCHACCO.get(), x + 4, 0);
        near.setCreatorUUID(player.getUUID());
        far.setCreatorUUID(player.getUUID());
        game.attack(player, near); // hitting one of the friends calls nobody
        assertNull(near.getTarget());
        // Hitting the wolf is what calls for help: Kuromi 10 blocks away takes it as her target,
        // the one 22 blocks away is too far, and Pochacco has no creator set.
        game.attack(player, wolf);
        assertSame(wolf, near.getTarget());
        assertNull(far.getTarget());
        assertNull(stranger.getTarget());
    }

    @Test
    void auraGivesItsEffectOnlyFromAffection30() {
        int x = TestGame.freshX();
        // Each row pairs a character type with the effect its aura must give.
        Object[][] cases = {{CnmModEntity.MELODY.get(), MobEffects.REGENERATION}, {CnmModEntity.KUROMI.get(), MobEffects.STRENGTH},
                {CnmModEntity.POMPOMPURIN.get(), MobEffects.STRENGTH}, {CnmModEntity.CINNAMOROLL.get(), MobEffects.SPEED}};
        for (int i = 0; i < cases.length; i++) {
            // Cases sit 60 blocks apart on z, so one character's aura does not reach the players
            // of the next case.
            int z = i * 60;
            CnmCharacterEntity friend = spawn((EntityType<? extends CnmCharacterEntity>) cases[i][0], x, z);
            ServerPlayer liked = game.join("aura" + i, x + 3, 64, z);
            ServerPlayer known = game.join("aura" + i + "b", x - 3, 64, z);
            // 30 and 29 sit on either side of the threshold, so the effect must start exactly at
            // 30.
            friend.setAffection(liked.getUUID(), 30);
            friend.setAffection(known.getUUID(), 29);
            game.tick(3);
            var effect = (Holder<?>) cases[i][1];
            assertTrue(liked.hasEffect(effect), "aura of " + friend);
            assertFalse(known.hasEffect(effect));
        }
    }

    @Test
    void kuromiFightsInMeleeAndPicksUpWeaponsOnly() {
        int x = TestGame.freshX();
        ServerPlayer player = game.join("melee", x - 6, 64, 0);
        KuromiEntity kuromi = spawn(CnmModEntity.KUROMI.get(), x, 0);
        Mob golem = spawn(EntityTypes.IRON_GOLEM, x + 5, 0);
        kuromi.setCreatorUUID(player.getUUID());
        // Kuromi has no target until her creator hits the golem, which makes her assist.
        game.attack(player, golem);
        float afterPlayer = golem.getHealth();
        // Ticks up to 200 times until the golem has lost health since the player's hit, meaning
        // Kuromi reached it and struck.
        for (int t = 0; t < 200 && golem.getHealth() >= afterPlayer; t++) {
            game.tick(1);
        }
        assertTrue(golem.getHealth() < afterPlayer, "Kuromi went to the golem and hit it");
        assertTrue(played(kuromi, CnmSounds.KUROMI_ATTACK.get()) > 0);
        float hp = golem.getHealth();
        double before = 0;
        // The loop stops once one tick takes more than 1.0 from the golem, which is her 1.5
        // special. before holds the distance measured just ahead of that tick.
        for (int t = 0; t < 400 && hp - golem.getHealth() <= 1.0F; t++) { // her special hits for 1.5, a normal hit for 1
            hp = golem.getHealth();
            before = golem.distanceTo(kuromi);
            game.tick(1);
        }
        assertTrue(golem.distanceTo(kuromi) > before + 0.5, "her special knocks the golem away from her");

        // Shears with a Weapon component added are the item that counts as a weapon; the plain
        // shears dropped first lack it.
        ItemStack blade = new ItemStack(Items.SHEARS);
        blade.set(DataComponents.WEAPON, new Weapon(1));
        KuromiEntity picker = spawn(CnmModEntity.KUROMI.get(), x, 20);
        level.addFreshEntity(new ItemEntity(level, x, 64, 20, new ItemStack(Items.SHEARS)));
        game.tick(2);
        assertTrue(picker.getMainHandItem().isEmpty(), "no weapon component: left lying");
        level.addFreshEntity(new ItemEntity(level, x, 64, 20, blade));
        game.tick(2);
        assertTrue(picker.getItemBySlot(EquipmentSlot.MAINHAND).has(DataComponents.WEAPON));
    }

    @Test
    void cinnamorollThrowsSnowballsThenItsSpecialAndAlertsAllies() {
        int x = TestGame.freshX();
        ServerPlayer player = game.join("snow", x + 8, 64, 0);
        CinnamorollEntity angry = spawn(CnmModEntity.CINNAMOROLL.get(), x, 0);
        CinnamorollEntity ally = spawn(CnmModEntity.CINNAMOROLL.get(), x - 30, 0);
        // Hitting one Cinnamoroll must alert the other one 30 blocks away at once.
        game.attack(player, angry);
        assertSame(player, ally.getRecentAttacker(), "the hit alerts allies");
        Set<Entity> normal = new HashSet<>();
        boolean big = false;
        // A snowball stays in the world over several ticks, so the set keeps each normal ball
        // once. Only balls owned by the angry Cinnamoroll within 20 blocks count.
        for (int t = 0; t < 300 && !big; t++) {
            game.tick(1);
            for (var ball : level.getEntitiesOfClass(Snowball.class, angry.getBoundingBox().inflate(20), e -> e.getOwner() == angry)) {
                if (ball instanceof BigSnowball) big = true; else normal.add(ball);
            }
        }
        assertTrue(big, "the special throws big snowballs");
        // Exactly four distinct normal snowballs must come before the first big one.
        assertEquals(4, normal.size(), "four normal throws came first");
        game.tick(20);
        // A player has 20 health, so at most 15 left means a big snowball took at least 5.
        assertTrue(player.getHealth() <= 15.0F, "big snowballs hit for 5");
        assertTrue(ally.getY() < 80, "the ally alerted from beyond its follow range does not take off again and again");
    }

    @Test
    void cinnamorollAndBakuTakeOffFlyUpToTheirTargetAndLand() {
        int x = TestGame.freshX();
        // A six-block stone column with the creator standing on top at y 70 puts the target above
        // walking reach.
        for (int y = 64; y < 70; y++) place(new BlockPos(x + 16, y, 0), Blocks.STONE);
        ServerPlayer creator = game.join("fly", x + 16, 70, 0);
        CinnamorollEntity cinnamoroll = spawn(CnmModEntity.CINNAMOROLL.get(), x, 0);
        BakuEntity baku = spawn(CnmModEntity.BAKU.get(), x, 4);
        cinnamoroll.setCreatorUUID(creator.getUUID());
        baku.setCreatorUUID(creator.getUUID());
        // top keeps each flyer's highest y; landed latches once a flyer has been above 68 and then
        // touches ground.
        double[] top = new double[2];
        boolean[] landed = new boolean[2];
        for (int t = 0; t < 1500 && !(landed[0] && landed[1]); t++) {
            game.tick(1);
            Mob[] flyers = {cinnamoroll, baku};
            for (int i = 0; i < 2; i++) {
                top[i] = Math.max(top[i], flyers[i].getY());
                landed[i] |= top[i] > 68 && flyers[i].onGround();
            }
        }
        assertTrue(top[0] > 68 && top[1] > 68, "both flew up to the creator");
        assertTrue(landed[0] && landed[1], "and landed again");

        // Caged in stone with a glass window (its path evaluator blocks glass), tempted from outside: the
        // shortcut moves the stuck flyer to its target.
        int x2 = TestGame.freshX();
        // A 5 by 5 stone cage with a roof; the next line swaps the east wall block at ground level
        // for glass.
        pen(x2, 0, 2, 67, true, false);
        place(new BlockPos(x2 + 2, 64, 0), Blocks.GLASS);
        ServerPlayer tempter = game.join("tempt", x2 + 8, 64, 0);
        tempter.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CnmModItems.SNOWCINNAMON.get()));
        CinnamorollEntity caged = spawn(CnmModEntity.CINNAMOROLL.get(), x2, 0);
        // 120 ticks in it must still be inside; by 240 it must be beyond x2 + 6, near the tempter
        // 8 blocks east.
        game.tick(120);
        assertTrue(caged.getX() < x2 + 2, "still caged before the stuck limit");
        game.tick(120);
        assertTrue(caged.getX() > x2 + 6, "moved out to the tempter");
    }

    @Test
    void charactersLookAtCatsRabbitsAndKuromiAndMakeIdleSounds() {
        int x = TestGame.freshX();
        // Each row holds the looker type, what it looks at, the look goal class and the sound that
        // goal must play.
        Object[][] cases = {{CnmModEntity.CINNAMOROLL.get(), EntityTypes.CAT, LookAtCatGoal.class, null}, // its sounds share a 60-tick cooldown: see below
                {CnmModEntity.HELLO_KITTY.get(), EntityTypes.RABBIT, LookAtRabbitGoal.class, CnmSounds.HELLOKITTY_SEE_RABBIT.get()},
                {CnmModEntity.MELODY.get(), CnmModEntity.KUROMI.get(), LookAtKuromiGoal.class, CnmSounds.MELODY_SEEK_KUROMI.get()}};
        for (int i = 0; i < cases.length; i++) { // each looker penned in, what it looks at kept still in the pen's gap
            // Each pen has radius 1 with an opening at x + 1; the target stands at block x + 2,
            // just outside, seen through that opening.
            pen(x, i * 40, 1, 66, false, true);
            cases[i][0] = spawn((EntityType<? extends Mob>) cases[i][0], x + 0.5, i * 40 + 0.5);
            // setNoAi keeps the target still so the looker's head angle can be checked against a
            // fixed point.
            cases[i][1] = spawn((EntityType<? extends Mob>) cases[i][1], x + 2.5, i * 40 + 0.5);
            ((Mob) cases[i][1]).setNoAi(true);
            // The looker may stroll, but not out of its pen: it stays within its look range.
            ((Mob) cases[i][0]).getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED).setBaseValue(0.0);
        }
        for (Object[] c : cases) {
            Mob looker = (Mob) c[0];
            Entity seen = (Entity) c[1];
            boolean turned = false;
            for (int t = 0; t < 1500 && !turned; t++) {
                game.tick(1);
                // Converts the direction to the target into yaw: atan2 of the z and x offsets in
                // degrees, minus 90. For a target due east (dz 0, dx 2) atan2 gives 0, so the
                // expected yaw is -90.
                float toward = (float) (Mth.atan2(seen.getZ() - looker.getZ(), seen.getX() - looker.getX()) * Mth.RAD_TO_DEG) - 90.0F;
                // wrapDegrees brings the difference into -180 to 180, so headings such as 350 and
                // -10 count as 0 apart; within 10 degrees while the look goal runs counts as
                // turned.
                turned = running(looker, (Class<?>) c[2]) && Math.abs(Mth.wrapDegrees(looker.yHeadRot - toward)) < 10.0F;
            }
            assertTrue(turned, looker + " turned its head to " + seen);
            assertTrue(c[3] == null || played(looker, (SoundEvent) c[3]) > 0);
        }
        Mob cinnamoroll = (Mob) cases[0][0]; // the first of its sounds passes the cooldown: the cat sound or one just before
        assertTrue(played(cinnamoroll, CnmSounds.CINNAMOROLL_CATCAT.get()) + played(cinnamoroll, CnmSounds.CINNAMOROLL_AMBIENT.get())
                + played(cinnamoroll, CnmSounds.CINNAMOROLL_IDLE.get()) > 0, "Cinnamoroll's sounds play from the start");
        int x2 = TestGame.freshX();
        PompompurinEntity idle = spawn(CnmModEntity.POMPOMPURIN.get(), x2, 0);
        boolean sounded = false;
        // Waits up to 1200 ticks for Pompompurin's idle sound to appear near it.
        for (int t = 0; t < 1200 && !sounded; t++) {
            game.tick(1);
            sounded = played(idle, CnmSounds.POMPOMPURIN_IDLE.get()) > 0;
        }
        assertTrue(sounded, "idle sound at its interval");
    }

    @Test
    void townResidentSleepsMinglesAtTheWellSitsOnAStoolAndStaysInTown() {
        int x = TestGame.freshX();
        // The well is the town centre the resident gathers at, the bed is 10 blocks east and the
        // stool 8 blocks west.
        BlockPos well = new BlockPos(x, 64, 0), bed = new BlockPos(x + 10, 64, 5), stool = new BlockPos(x - 8, 64, 3);
        place(well, CnmModBlocks.MAGIC_WELL.get());
        place(bed, Blocks.BED.red());
        place(stool, CnmModBlocks.TOWN_STOOL.get());
        MelodyEntity resident = resident(x + 3, well, bed);
        // Times of day pick the routine: 15000 sleep, 5000 the well, 10000 the stool and 12900 the
        // table.
        level.setDayTime(15000);
        game.tick(120);
        assertTrue(resident.isSleeping(), "asleep in its bed at night");
        assertEquals(bed, resident.getSleepingPos().orElseThrow());
        level.setDayTime(5000);
        game.tick(100);
        assertFalse(resident.isSleeping());
        assertTrue(resident.distanceToSqr(x + 0.5, 64, 0.5) <= 9.0, "gathers at the well");
        level.setDayTime(10000);
        game.tick(100);
        assertTrue(resident.cnm$isSitting(), "sits on the stool");
        assertEquals(stool.getX(), resident.getBlockX());
        // Off the stool when its window ends, it walks to a town table (before any stuck teleport).
        BlockPos table = new BlockPos(x - 4, 64, -6);
        place(table, CnmModBlocks.TOWN_TABLE.get());
        level.setDayTime(12900);
        game.tick(220);
        assertTrue(resident.distanceToSqr(table.getX() + 0.5, 64, table.getZ() + 0.5) <= 4.0, "at the table");
        level.removeBlock(table, false);

        // Far outside the town radius it heads back; inside it wanders.
        level.setDayTime(2000);
        resident.teleportTo(x + 110, 64, 0); // the town radius is 96
        game.tick(300);
        assertTrue(resident.blockPosition().distSqr(well) < 96 * 96, "walked back into the town");
        // Folds x and z into one number; multiplying z by 1000 keeps a small move on one axis from
        // being hidden by one on the other.
        double before = resident.getX() + resident.getZ() * 1000;
        game.tick(400);
        assertTrue(before != resident.getX() + resident.getZ() * 1000, "wanders in town");
    }

    /** A fresh town resident (as TownResidentSpawnHandler sets it up), after its first two ticks. */
    private MelodyEntity resident(int x, BlockPos well, BlockPos bed) {
        // The home position is the spawn block. Two ticks give the goals a chance to start before
        // the caller checks anything.
        MelodyEntity resident = spawn(CnmModEntity.MELODY.get(), x + 0.5, 0.5);
        resident.cnm$setTownResident(true);
        resident.cnm$setHomePos(resident.blockPosition());
        resident.cnm$setTownCenter(well);
        resident.cnm$setBedPos(bed);
        game.tick(2);
        return resident;
    }

    @Test
    void sleepAndGatheringFollowTheirSchedulesAndAStuckResidentEscapes() {
        int x = TestGame.freshX();
        BlockPos well = new BlockPos(x, 64, 0), bed = new BlockPos(x + 6, 64, 0);
        place(well, CnmModBlocks.MAGIC_WELL.get());
        place(bed, Blocks.BED.red());
        // {day time, rain, goes to bed, gathers at the well}
        long[][] schedule = {{14000, 0, 0, 0}, {15000, 0, 1, 0}, {500, 1, 1, 0}, {1500, 1, 0, 0}, {500, 0, 0, 0},
                {4990, 0, 0, 0}, {5000, 0, 0, 1}, {8990, 0, 0, 1}, {9100, 0, 0, 0}};
        // Each row gets a fresh resident, so only the goals that start for that time and weather
        // are seen. Rain at 500 still sends it to bed but not at 1500; the well window covers 5000
        // and 8990 but not 4990 or 9100.
        for (long[] s : schedule) {
            level.setDayTime(s[0]);
            level.setRaining(s[1] == 1);
            MelodyEntity fresh = resident(x + 14, well, bed);
            assertEquals(s[2] == 1, running(fresh, CnmAcquireBedGoal.class), "bed at " + s[0] + " rain " + s[1]);
            assertEquals(s[3] == 1, running(fresh, CnmMingleGoal.class), "well at " + s[0]);
            // Discarded so the next row's resident does not share the space with this one.
            fresh.discard();
        }
        level.setRaining(false);
        MelodyEntity resident = resident(x + 20, well, bed);
        // Penned in by a 2-high wall at gathering time: after 60 still ticks it is moved beside the well.
        pen(x + 20, 0, 1, 65, false, false);
        level.setDayTime(5000);
        game.tick(100);
        assertTrue(resident.distanceToSqr(x + 0.5, 64, 0.5) <= 4.5, "escaped next to the well");
    }
}
