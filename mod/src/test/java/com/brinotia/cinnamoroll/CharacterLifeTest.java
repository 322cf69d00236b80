/*
 * Tests the ways characters come into the world (spawn eggs, or using an item on a vanilla mob),
 * how feeding changes health, happiness and affection, and which data a save and reload keeps.
 * join gives each test a player holding the item under test, spawn adds a mob naturally without
 * finalizing it, and near collects entities in a box around a test's x. reload saves an entity to
 * a tag, lets the caller edit or read that tag, and builds a new entity from it with the LOAD
 * reason; that entity is not added to the level.
 */
package com.brinotia.cinnamoroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.entity.custom.HelloKittyEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MelodyEntity;
import com.brinotia.cinnamoroll.entity.custom.PompompurinEntity;
import com.brinotia.cinnamoroll.entity.variant.CnmModDataSerializers;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.quest.QuestStatus;
import com.brinotia.cinnamoroll.registry.CnmSounds;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Characters are spawned or converted, fed, and keep their variant and bonds through a save. */
class CharacterLifeTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    /**
     * The name comes from x, so each player is named after the column its test uses.
     */
    private static ServerPlayer join(Game game, int x, ItemStack held) {
        ServerPlayer player = game.join("life" + x, x, 64, 0);
        player.setItemInHand(MAIN, held);
        return player;
    }

    /**
     * The box spans x - 8 to x + 8, y 60 to 70 and z -8 to 8 around the test's column.
     */
    private static <T extends Entity> List<T> near(Game game, Class<T> type, int x) {
        return game.overworld().getEntitiesOfClass(type, new AABB(x - 8, 60, -8, x + 8, 70, 8));
    }

    /**
     * Unlike a spawn egg this skips finalizeSpawn, so any setup done there is missing unless a
     * test runs it.
     */
    private static <T extends Entity> T spawn(Game game, EntityType<T> type, int x) {
        T mob = type.create(game.overworld(), EntitySpawnReason.NATURAL);
        mob.setPos(x + 1.5, 64, 0.5);
        game.overworld().addFreshEntity(mob);
        return mob;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> T reload(Game game, T entity, Consumer<CompoundTag> edit) {
        ServerLevel level = game.overworld();
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        // save returns false when the entity does not write itself, which would leave nothing to
        // reload.
        assertTrue(entity.save(out));
        CompoundTag tag = out.buildResult();
        // The edit runs on the saved tag before loading, so tests can read fields or swap them
        // out.
        edit.accept(tag);
        return (T) EntityType.create(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag),
                level, EntitySpawnReason.LOAD).orElseThrow();
    }

    /**
     * Reads the key of the most recent message sent to the player; with no messages the index is
     * -1 and get throws.
     */
    private static String lastMessageKey(ServerPlayer player) {
        return ((MutableComponent) player.messages.get(player.messages.size() - 1)).getKey();
    }

    @Test
    void spawnEggSpawnsCharacterWithItsVariantStatsAndHat() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = join(game, x, new ItemStack(CnmModItems.HELLOKITTY_SPAWN_EGG.get()));
        // Using the egg on the top face of the block at y 63 places the character on it, near x +
        // 2.
        game.useItemOn(player, MAIN, new BlockPos(x + 2, 63, 0), Direction.UP);
        HelloKittyEntity kitty = near(game, HelloKittyEntity.class, x).get(0);
        // A new Hello Kitty has 20 health.
        assertEquals(20.0F, kitty.getHealth());
        ItemStack hat = kitty.getItemBySlot(EquipmentSlot.HEAD);
        assertTrue(hat.is(CnmModItems.BUTTERFLY_BOW.get()) || hat.is(CnmModItems.BIG_BUTTERFLY_BOW.get()));
        assertNotNull(hat.get(DataComponents.DYED_COLOR));
        // The egg is used up: the hand is empty.
        assertTrue(player.getItemInHand(MAIN).isEmpty());

        // Kuromi's stats come from her variant data (speed 0.3 where her attributes say 0.25).
        player.setItemInHand(MAIN, new ItemStack(CnmModItems.KUROMI_SPAWN_EGG.get()));
        game.useItemOn(player, MAIN, new BlockPos(x - 2, 63, 0), Direction.UP);
        KuromiEntity kuromi = near(game, KuromiEntity.class, x).get(0);
        assertEquals(0.3, kuromi.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-6);

        // Every variant holds anywhere at the same priority, so a dozen eggs give several of them.
        for (Item egg : List.of(CnmModItems.CINNAMOROLL_SPAWN_EGG.get(), CnmModItems.KUROMI_SPAWN_EGG.get(), CnmModItems.MELODY_SPAWN_EGG.get(),
                CnmModItems.HELLOKITTY_SPAWN_EGG.get(), CnmModItems.POMPOMPURIN_SPAWN_EGG.get())) {
            // Each egg gets a fresh column, so near finds only the twelve characters it spawned.
            int at = TestGame.freshX();
            ServerPlayer spawner = join(game, at, new ItemStack(egg, 12));
            for (int i = 0; i < 12; i++) {
                game.useItemOn(spawner, MAIN, new BlockPos(at + 2, 63, 0), Direction.UP);
            }
            List<String> variants = new java.util.ArrayList<>();
            // Each character's variant is read from its saved tag via reload; a missing field
            // reads as "".
            near(game, CnmCharacterEntity.class, at).forEach(e -> reload(game, e, tag -> variants.add(tag.getStringOr("variant", ""))));
            // More than one distinct variant among the twelve shows spawning does not always pick
            // the same one.
            assertTrue(variants.stream().distinct().count() > 1, egg + " " + variants);
        }
    }

    @Test
    void eachConversionReplacesTheVanillaMobWithACharacterCreatedByThePlayer() {
        Game game = TestGame.get();
        // Each row is the vanilla mob, the item used on it and the character class it must become.
        Object[][] cases = {
                {EntityTypes.SNOW_GOLEM, Items.TOTEM_OF_UNDYING, CinnamorollEntity.class},
                {EntityTypes.RABBIT, Items.WITHER_ROSE, KuromiEntity.class},
                {EntityTypes.RABBIT, Items.PINK_PETALS, MelodyEntity.class},
                {EntityTypes.CAT, Items.APPLE, HelloKittyEntity.class},
                {EntityTypes.WOLF, CnmModItems.BERET.get(), PompompurinEntity.class}};
        for (Object[] c : cases) {
            int x = TestGame.freshX();
            // Two items in hand, so after one is used exactly 1 remains.
            ServerPlayer player = join(game, x, new ItemStack((Item) c[1], 2));
            Entity mob = spawn(game, (EntityType<?>) c[0], x);
            // A wolf converts only when this player has tamed it.
            if (mob instanceof Wolf wolf) {
                wolf.tame(player);
            }
            assertTrue(game.interact(player, mob, MAIN).consumesAction(), "cancelled with success: " + c[2]);
            assertTrue(mob.isRemoved());
            @SuppressWarnings("unchecked")
            List<CnmCharacterEntity> made = near(game, (Class<CnmCharacterEntity>) c[2], x);
            assertEquals(1, made.size());
            // The player who converted the mob becomes the character's creator.
            assertEquals(player.getUUID(), made.get(0).getCreatorUUID());
            assertEquals(1, player.getItemInHand(MAIN).getCount());
        }
    }

    @Test
    void conversionGuardsUntamedWolfWrongItemAndCreative() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = join(game, x, new ItemStack(CnmModItems.BERET.get()));
        // An untamed wolf is left as it is.
        Wolf wild = spawn(game, EntityTypes.WOLF, x);
        game.interact(player, wild, MAIN);
        assertFalse(wild.isRemoved());
        Wolf others = spawn(game, EntityTypes.WOLF, x);
        // A wolf tamed by another player is left as it is, and the beret is not used.
        others.tame(join(game, TestGame.freshX(), ItemStack.EMPTY));
        game.interact(player, others, MAIN);
        assertFalse(others.isRemoved(), "another player's wolf stays");
        assertEquals(1, player.getItemInHand(MAIN).getCount());
        // An apple on a rabbit matches no conversion, so nothing changes and no character appears.
        player.setItemInHand(MAIN, new ItemStack(Items.APPLE));
        Entity rabbit = spawn(game, EntityTypes.RABBIT, x);
        game.interact(player, rabbit, MAIN);
        assertFalse(rabbit.isRemoved());
        assertEquals(1, player.getItemInHand(MAIN).getCount());
        assertTrue(near(game, CnmCharacterEntity.class, x).isEmpty());
        // With instabuild set the cat still converts but the apple is not used up.
        player.getAbilities().instabuild = true;
        Entity cat = spawn(game, EntityTypes.CAT, x);
        game.interact(player, cat, MAIN);
        assertTrue(cat.isRemoved());
        assertEquals(1, near(game, HelloKittyEntity.class, x).size());
        assertEquals(1, player.getItemInHand(MAIN).getCount());
    }

    @Test
    void feedingHealsMakesHappyAndRaisesAffectionOncePerGameDay() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = join(game, x, new ItemStack(Items.COOKIE, 3));
        HelloKittyEntity kitty = spawn(game, CnmModEntity.HELLO_KITTY.get(), x);
        kitty.setHealth(10.0F);
        // before marks the sound list's length, so only sounds from this interaction are checked.
        var sounds = game.overworld().sounds;
        int before = sounds.size();
        assertTrue(game.interact(player, kitty, MAIN).consumesAction());
        // A cookie heals 2 (10 to 12), sets happyTick to 100 and gives 5 affection.
        assertEquals(12.0F, kitty.getHealth());
        assertEquals(100, kitty.getHappyTick());
        assertTrue(sounds.subList(before, sounds.size()).stream().anyMatch(s -> s.sound() == CnmSounds.HELLOKITTY_HAPPY.get()));
        assertEquals(5, kitty.getAffection(player.getUUID()));
        assertEquals("message.cinnamoroll_friends.affection_up", lastMessageKey(player));
        assertEquals(2, player.getItemInHand(MAIN).getCount());

        // Same day: still heals, but affection stays and the cooldown message is sent.
        game.interact(player, kitty, MAIN);
        assertEquals(14.0F, kitty.getHealth());
        assertEquals(5, kitty.getAffection(player.getUUID()));
        assertEquals("message.cinnamoroll_friends.affection_feed_cooldown", lastMessageKey(player));

        // The feeding day survives a save: after reload the same day is still on cooldown.
        HelloKittyEntity loaded = reload(game, kitty, tag -> { });
        // The reloaded copy keeps the feeding day, so feeding it again today still adds nothing.
        loaded.addAffectionFromFeeding(player, 5);
        assertEquals(5, loaded.getAffection(player.getUUID()));

        // Next game day affection rises again; cake heals 4 but is not a favourite (no happy ticks).
        game.overworld().setGameTime((game.overworld().getGameTime() / 24000 + 1) * 24000);
        player.setItemInHand(MAIN, new ItemStack(Items.CAKE));
        kitty.setHealth(10.0F);
        int happyBefore = kitty.getHappyTick();
        game.interact(player, kitty, MAIN);
        assertEquals(14.0F, kitty.getHealth());
        assertEquals(happyBefore, kitty.getHappyTick());
        // The original Hello Kitty goes from 5 to 10, so the new day allowed another 5.
        assertEquals(10, kitty.getAffection(player.getUUID()));
    }

    @Test
    void creatorBonusAndClampingOfAffection() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = join(game, x, new ItemStack(Items.APPLE));
        // An apple on a cat makes a Hello Kitty whose creator is this player.
        game.interact(player, spawn(game, EntityTypes.CAT, x), MAIN);
        HelloKittyEntity kitty = near(game, HelloKittyEntity.class, x).get(0);
        UUID stranger = UUID.randomUUID();
        // The creator starts at 60 affection.
        assertEquals(60, kitty.getAffection(player.getUUID()));
        // Setting 50 reads back as 100 for the creator.
        kitty.setAffection(player.getUUID(), 50);
        assertEquals(100, kitty.getAffection(player.getUUID()));
        // A record of 150 is stored as 100, the upper bound.
        kitty.addAffectionRecord(stranger, 150);
        assertEquals(100, kitty.affectionMap().get(stranger));
    }

    @Test
    void variantAndRelationshipDataSurviveSaveAndLoad() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = join(game, x, new ItemStack(CnmModItems.HELLOKITTY_SPAWN_EGG.get()));
        game.useItemOn(player, MAIN, new BlockPos(x + 2, 63, 0), Direction.UP);
        HelloKittyEntity kitty = near(game, HelloKittyEntity.class, x).get(0);
        // Synced: the variant goes over the wire by its registry entry.
        var codec = CnmModDataSerializers.HELLOKITTY_VARIANT.get().codec();
        // The buffer carries the registry access the codec needs to write the variant's registry
        // entry.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(game.registryAccess);
        codec.encode(buf, kitty.getVariant());
        // Decodes from a copy of the written bytes and compares registry keys, so the variant must
        // survive the trip over the wire.
        assertEquals(kitty.getVariant().unwrapKey().orElseThrow(), codec.decode(new RegistryFriendlyByteBuf(buf.toByteArray(), game.registryAccess))
                .unwrapKey().orElseThrow());

        UUID id = player.getUUID();
        // Each kind of per-player and overall data is set to a distinct value, so the reload
        // checks below cannot mix them up.
        kitty.setAffection(id, 42);
        kitty.addProgress(id, 3);
        kitty.addOverallProgress(7);
        kitty.setBranchValue(id, "kind", 4);
        kitty.acceptQuest(id, "q");
        kitty.setCreatorUUID(UUID.randomUUID());
        HelloKittyEntity loaded = reload(game, kitty, tag -> { });
        assertEquals(kitty.getVariant().unwrapKey().orElseThrow(), loaded.getVariant().unwrapKey().orElseThrow());
        assertEquals(kitty.getCreatorUUID(), loaded.getCreatorUUID());
        assertEquals(42, loaded.getAffection(id));
        assertEquals(3, loaded.getProgress(id));
        assertEquals(7, loaded.getOverallProgress());
        assertEquals(4, loaded.getBranchValue(id, "kind"));
        assertEquals(QuestStatus.ACTIVE, loaded.getQuestState(id, "q").status());
        // A hurt character keeps its health through a save; its variant does not heal it.
        for (var type : List.of(CnmModEntity.CINNAMOROLL, CnmModEntity.KUROMI, CnmModEntity.MELODY, CnmModEntity.HELLO_KITTY,
                CnmModEntity.POMPOMPURIN, CnmModEntity.POCHACCO, CnmModEntity.KEROPPI)) {
            // finalizeSpawn runs here as it would for a spawn egg, and health is set afterwards,
            // so a reload that restored full health would be caught.
            CnmCharacterEntity hurt = spawn(game, type.get(), x);
            hurt.finalizeSpawn(game.overworld(), game.overworld().getCurrentDifficultyAt(hurt.blockPosition()), EntitySpawnReason.SPAWN_ITEM_USE, null);
            hurt.setHealth(5.0F);
            assertEquals(5.0F, reload(game, hurt, tag -> { }).getHealth(), type.getId().toString());
        }

        // A variant the data does not hold leaves the fallback (no registry key).
        HelloKittyEntity unknown = reload(game, kitty, tag -> tag.putString("variant", "cinnamoroll_friends:gone"));
        assertTrue(unknown.getVariant().unwrapKey().isEmpty());
        assertNull(unknown.cnm$getVariantIdString());
    }
}
