/*
 * Runs character dialogue end to end against the shared Game from TestGame. Each test joins a
 * player, spawns characters relative to its own x column, and opens the dialogue screen with a
 * sneak-click. It then either presses client buttons or sends payloads straight through the client
 * connection. Afterwards it checks the server-side results: per-player progress, affection, branch
 * values, quest states, inventory, dropped items and advancements. talk must run before press and
 * shown, because both read whatever screen the client currently holds. Two tests work offline
 * instead: one walks the loaded trees and one calls DialogueOption.isSatisfied directly.
 */
package com.brinotia.cinnamoroll;

import static org.junit.jupiter.api.Assertions.*;

import com.brinotia.cinnamoroll.dialogue.CnmDialogueSystem;
import com.brinotia.cinnamoroll.dialogue.DialogueLoader;
import com.brinotia.cinnamoroll.dialogue.DialogueOption;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.menu.CnmFriendInventoryMenu;
import com.brinotia.cinnamoroll.menu.client.CnmDialogueScreen;
import com.brinotia.cinnamoroll.menu.client.FriendInventoryScreen;
import com.brinotia.cinnamoroll.network.DialogueChoicePayload;
import com.brinotia.cinnamoroll.network.RequestEquipmentPayload;
import com.brinotia.cinnamoroll.quest.QuestStatus;
import com.brinotia.cinnamoroll.quest.QuestStatusRequirement;
import com.brinotia.cinnamoroll.util.CnmInventoryHelper;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Talking to characters through the dialogue payloads; trees, quests, rewards, advancements, equipment. */
class DialogueTest {
    /**
     * Prefix of every dialogue key checked here. The assertions match screen text against keys
     * built from it, so the screen text is compared as untranslated keys.
     */
    private static final String D = "dialogue.cinnamoroll_friends.";
    private final Game game = TestGame.get();
    /**
     * Every player and entity in one test is placed relative to this x. The players join at x +
     * 0.5, so a dx of 2.5 puts a character 2 blocks away.
     */
    private final int x = TestGame.freshX();

    /**
     * Runs finalizeSpawn with the local difficulty before addFreshEntity, so spawn-time setup
     * happens as it would for a spawn-egg use. Setup that callers need to undo, such as
     * Cinnamoroll's head slot, is cleared afterwards by the test.
     */
    private <T extends CnmCharacterEntity> T spawn(EntityType<T> type, double dx) {
        T e = type.create(game.overworld(), EntitySpawnReason.SPAWN_ITEM_USE);
        e.setPos(x + dx, 64, 0.5);
        e.finalizeSpawn(game.overworld(), game.overworld().getCurrentDifficultyAt(e.blockPosition()), EntitySpawnReason.SPAWN_ITEM_USE, null);
        game.overworld().addFreshEntity(e);
        return e;
    }

    /**
     * Sneaking is set first because the dialogue opens on a sneak-click. The screen assertion
     * makes the rest of a test fail early if the dialogue did not open.
     */
    private void talk(ServerPlayer player, CnmCharacterEntity npc) {
        player.setShiftKeyDown(true);
        game.interact(player, npc, InteractionHand.MAIN_HAND);
        assertInstanceOf(CnmDialogueScreen.class, game.client.screen);
    }

    /** Presses the option whose label starts with this key (a reward adds its icon text after the label). */
    private void press(String label) {
        // Takes the first button whose text starts with the full key and calls onPress, which
        // sends the choice as a real click would. When nothing matches, the AssertionError lists
        // the buttons that were on screen.
        game.client.screen.buttons().stream().filter(b -> b.getMessage().getString().startsWith(D + label)).findFirst()
                .orElseThrow(() -> new AssertionError(label + " not on " + game.client.screen.buttons())).onPress();
    }

    private String shown() {
        // Joins the lines with no separator, so a contains check can match a key fragment such as
        // "deliver.red_bow" anywhere on the screen.
        return String.join("", game.screenText());
    }

    private static boolean has(ServerPlayer player, String advancement) {
        // True only once this player has completed the mod-namespaced advancement with that path.
        return player.getAdvancements().isDone(Identifier.fromNamespaceAndPath(Cinnamorollfriends.MOD_ID, advancement));
    }

    private void send(CustomPacketPayload payload) {
        // Lets a test send choices the screen would never offer, such as a hidden option, an
        // unknown node or a different entity.
        game.client.getConnection().send(new ServerboundCustomPayloadPacket(payload));
    }

    @Test
    void sneakClickOpensFirstMeetThenChoosingAnOptionAppliesIt() {
        ServerPlayer player = game.join("talker", x + 0.5, 64, 0.5);
        // For each of these seven characters, the first sneak-click must show the first-meet tree
        // and set progress to 1. The character is discarded afterwards so the next one spawned at
        // the same spot is the only one there.
        for (var type : List.of(CnmModEntity.CINNAMOROLL, CnmModEntity.MELODY, CnmModEntity.HELLO_KITTY, CnmModEntity.POMPOMPURIN,
                CnmModEntity.POCHACCO, CnmModEntity.KEROPPI, CnmModEntity.BAKU)) {
            CnmCharacterEntity npc = spawn(type.get(), 2.5);
            talk(player, npc);
            assertTrue(shown().contains(npc.cnm$getFirstMeetTree()), type.getId().toString());
            assertEquals(1, npc.getProgress(player.getUUID()));
            npc.discard();
        }
        CnmCharacterEntity kuromi = spawn(CnmModEntity.KUROMI.get(), 2.5);
        talk(player, kuromi);
        assertTrue(shown().contains(D + "kuromi_first_meet.first"));
        // The first-meet advancement is granted just by opening the dialogue, before any option is
        // pressed.
        assertTrue(has(player, "first_meet_kuromi"));
        press("kuromi_first_meet.option.happy");
        // Pressing "happy" gives 1 affection and records 1 on branch "first".
        assertEquals(1, kuromi.getAffection(player.getUUID()));
        assertEquals(1, kuromi.getBranchValue(player.getUUID(), "first"));
        // The option leads into the Kuromi tree, where options whose quest gate fails are hidden.
        assertTrue(shown().contains(D + "kuromi.option.creeper.ask"));
        assertFalse(shown().contains(D + "kuromi.option.creeper.status"));
        game.client.screen.onClose();
        // With progress now at 1, reopening skips first-meet and lands in the Kuromi tree.
        talk(player, kuromi);
        assertTrue(shown().contains(D + "kuromi.option.mushroom.ask"));
    }

    @Test
    void choicesAreRefusedForStaleSessionsUnknownNodesAndFailedGates() {
        ServerPlayer player = game.join("refused", x + 0.5, 64, 0.5);
        var uid = player.getUUID();
        CnmCharacterEntity kuromi = spawn(CnmModEntity.KUROMI.get(), 2.5);
        CnmCharacterEntity other = spawn(CnmModEntity.KUROMI.get(), 4.5);
        // Progress 1 skips first-meet, so the open session is on tree "kuromi" at node "start".
        kuromi.addProgress(uid, 1);
        talk(player, kuromi);
        // Option 1 (creeper.status) needs the creeper quest active; option 9 (baku.worried) raises progress.
        send(new DialogueChoicePayload(kuromi.getId(), "kuromi", "start", 1));
        // Refused cases, in order: an unknown node, an index of 99 past the option list, and an
        // entity with no open session. Each still names option 9, which would otherwise raise
        // progress.
        send(new DialogueChoicePayload(kuromi.getId(), "kuromi", "nowhere", 9));
        send(new DialogueChoicePayload(kuromi.getId(), "kuromi", "start", 99));
        send(new DialogueChoicePayload(other.getId(), "kuromi", "start", 9));
        // A tree the server did not send: the creeper quest's accept is refused while "kuromi" is open.
        send(new DialogueChoicePayload(kuromi.getId(), "kuromi_creeper", "creeper_ask", 0));
        assertEquals(QuestStatus.NOT_STARTED, kuromi.getQuestState(uid, "kuromi_creeper").status());
        // None of the five choices changed anything: branch "start" is still 0 and the other
        // Kuromi's progress is still 0.
        assertEquals(0, kuromi.getBranchValue(uid, "start"));
        assertEquals(0, other.getProgress(uid));
        // The session lasts DIALOGUE_OPEN_VALID_WINDOW (1200) ticks, both ends included.
        kuromi.tickCount += 1201;
        send(new DialogueChoicePayload(kuromi.getId(), "kuromi", "start", 9));
        assertEquals(1, kuromi.getProgress(uid));
        kuromi.tickCount -= 1;
        send(new DialogueChoicePayload(kuromi.getId(), "kuromi", "start", 9));
        assertEquals(2, kuromi.getProgress(uid));
        assertEquals(10, kuromi.getBranchValue(uid, "start"));
    }

    @Test
    void everyTreeLoadsAndABrokenTreeIsDisabledAlone() {
        // From each character's trees, every option's target tree and node is loaded.
        ArrayDeque<String> links = new ArrayDeque<>(List.of("greenwood_granny_mail:"));
        for (String c : List.of("cinnamoroll", "kuromi", "melody", "hellokitty", "pompompurin", "pochacco", "keroppi", "baku", "greenwood_granny")) {
            links.add(c + ":");
            links.add(c + "_first_meet:");
        }
        Set<String> trees = new HashSet<>();
        while (!links.isEmpty()) {
            // The limit of 2 keeps the trailing empty string, so "kuromi:" yields ["kuromi", ""].
            // Without the limit, split would drop that empty string and link[1] would throw.
            String[] link = links.pop().split(":", 2);
            var nodes = CnmDialogueSystem.getTree(link[0]);
            assertNotNull(nodes, link[0]);
            assertTrue(link[1].isEmpty() || nodes.containsKey(link[1]), link[0] + ":" + link[1]);
            // Only a tree's first visit queues its options, so links that loop between trees still
            // end the walk.
            if (trees.add(link[0])) {
                // A nextId that contains ":" already names another tree. Otherwise it is a node in
                // the current tree and is prefixed with that tree's name.
                nodes.values().forEach(n -> n.options().stream().filter(o -> o.nextId() != null)
                        .forEach(o -> links.add(o.nextId().contains(":") ? o.nextId() : link[0] + ":" + o.nextId())));
            }
        }
        // Exactly 30 distinct trees are reachable from the starting links, so adding or removing a
        // tree changes this count.
        assertEquals(30, trees.size());
        String kuromiJson = "data/cinnamoroll_friends/dialogue/kuromi.json";
        // Three extra registrations: one points at a JSON file that does not exist, one has a
        // builder that throws, and one declares an option "absent".
        DialogueLoader.register("jobsb_missing", "data/cinnamoroll_friends/dialogue/jobsb_missing.json", b -> b.node("start"));
        DialogueLoader.register("jobsb_throws", kuromiJson, b -> {
            throw new IllegalStateException("broken topology");
        });
        DialogueLoader.register("jobsb_ok", kuromiJson, b -> b.node("hello", b.opt("bye", null), b.opt("absent", null)));
        // After loadAll, the two broken trees are null. Kuromi's tree still has 7 nodes, so one
        // failing registration does not stop the others from loading.
        DialogueLoader.loadAll();
        assertNull(DialogueLoader.getTree("jobsb_missing"));
        assertNull(DialogueLoader.getTree("jobsb_throws"));
        // A declared option missing from the JSON is skipped; the node and the other trees stay.
        assertEquals(1, DialogueLoader.getTree("jobsb_ok").get("hello").options().size());
        assertEquals(7, CnmDialogueSystem.getTree("kuromi").size());
    }

    @Test
    void questAcceptedAdvancedAndCompletedThroughOptionsGivesRewardAndAdvancements() {
        ServerPlayer player = game.join("quester", x + 0.5, 64, 0.5);
        var uid = player.getUUID();
        CnmCharacterEntity melody = spawn(CnmModEntity.MELODY.get(), 2.5);
        // With 5 berries and 1 dandelion in slots 9 and 10, the berry delivery takes 3 (5 → 2) and
        // the dandelion delivery takes the last stage.
        player.getInventory().setItem(9, new ItemStack(Items.SWEET_BERRIES, 5));
        player.getInventory().setItem(10, new ItemStack(Items.DANDELION, 1));
        talk(player, melody);
        press("melody_first_meet.option.unhappy");
        press("melody.option.ch0.ask");
        press("melody_ch0_singing.option.ch0.accept");
        assertEquals(QuestStatus.ACTIVE, melody.getQuestState(uid, "melody_ch0_singing").status());
        assertTrue(has(player, "quest_started_melody_ch0_singing"));
        // A delivery that does not finish the quest moves to stage 1 without granting the
        // completion advancement.
        press("melody_ch0_singing.option.deliver.berries");
        assertEquals(2, CnmInventoryHelper.countItem(player, Items.SWEET_BERRIES));
        assertEquals(1, melody.getQuestState(uid, "melody_ch0_singing").stageIndex());
        assertFalse(has(player, "quest_completed_melody_ch0_singing"));
        press("melody_ch0_singing.option.deliver.dandelion");
        assertEquals(QuestStatus.COMPLETED, melody.getQuestState(uid, "melody_ch0_singing").status());
        assertEquals(1, CnmInventoryHelper.countItem(player, CnmModItems.CINNAMON.get()));
        assertTrue(has(player, "quest_completed_melody_ch0_singing"));

        // Kuromi's creeper quest is repeatable: completing gives the quest file's reward, accepting again restarts it.
        CnmCharacterEntity kuromi = spawn(CnmModEntity.KUROMI.get(), 4.5);
        kuromi.addProgress(uid, 1);
        player.getInventory().setSelectedSlot(8);
        talk(player, kuromi);
        press("kuromi.option.creeper.ask");
        press("kuromi_creeper.option.creeper.yes");
        press("kuromi.option.creeper.reward");
        press("kuromi_creeper.option.creeper.thanks");
        // Going through the creeper reward path gives the quest file's single emerald and the
        // completion advancement.
        assertEquals(1, CnmInventoryHelper.countItem(player, Items.EMERALD));
        assertTrue(has(player, "quest_completed_kuromi_creeper"));
        press("kuromi.option.creeper.ask");
        press("kuromi_creeper.option.creeper.yes");
        assertEquals(QuestStatus.ACTIVE, kuromi.getQuestState(uid, "kuromi_creeper").status());
        // Re-accepting makes the quest ACTIVE again but keeps the completion count at 1.
        assertEquals(1, kuromi.getQuestState(uid, "kuromi_creeper").count());
        kuromi.advanceQuest(uid, "kuromi_creeper");
        assertEquals(1, kuromi.getQuestState(uid, "kuromi_creeper").count(), "a stage advanced keeps the completions");
    }

    @Test
    void letterRewardAndActivatedGuideMapAreDroppedWhenTheInventoryIsFull() {
        ServerPlayer player = game.join("mailer", x + 0.5, 64, 0.5);
        // x >> 4 turns the block x into a chunk x, so the structure is generated three chunks east
        // of the test column, at chunk z 2.
        Structure.generateAt(game.overworld(), ResourceKey.create(Registries.STRUCTURE,
                Identifier.fromNamespaceAndPath(Cinnamorollfriends.MOD_ID, "grandmawoodhouse")), new ChunkPos((x >> 4) + 3, 2), 1L);
        CnmCharacterEntity melody = spawn(CnmModEntity.MELODY.get(), 2.5);
        // Progress 6 is what makes Melody's mail option appear in this test.
        melody.addProgress(player.getUUID(), 6);
        talk(player, melody);
        press("melody.option.main.mail.ask");
        // Slots 0–35 are the hotbar and the main inventory. Filling all of them with full diamond
        // stacks leaves no room, so both rewards have to drop into the world.
        for (int i = 0; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(Items.DIAMOND, 64));
        }
        // New drops are indexed from the size recorded here: the letter is the first new drop and
        // the map the second.
        int popped = game.overworld().poppedItems.size();
        press("melody_mail.option.mail.accept");
        ItemStack letter = game.overworld().poppedItems.get(popped).stack();
        assertEquals(CnmModItems.LETTER.get(), letter.getItem());
        assertEquals("MelodyLetter", letter.get(DataComponents.CUSTOM_NAME).getString());
        assertEquals("letter.cinnamoroll_friends.melody_mail", letter.get(DataComponents.CUSTOM_DATA).copyTag().getStringOr("letter_key", ""));
        press("melody_mail.option.mail.map.give");
        ItemStack map = game.overworld().poppedItems.get(popped + 1).stack();
        assertEquals(Items.FILLED_MAP, map.getItem());
        assertNotNull(map.get(DataComponents.MAP_DECORATIONS));
    }

    @Test
    void itemGateCountsOnlyTheDyedColourAndConsumesIt() {
        ServerPlayer player = game.join("gifter", x + 0.5, 64, 0.5);
        var uid = player.getUUID();
        CnmCharacterEntity melody = spawn(CnmModEntity.MELODY.get(), 2.5);
        // The gift quest is accepted directly and progress is set to 4, so Melody's give2 option
        // leads straight to the delivery node.
        melody.addProgress(uid, 4);
        melody.acceptQuest(uid, "melody_gift");
        player.getInventory().setItem(9, bow(DyeColor.BLUE));
        talk(player, melody);
        press("melody.option.main.give2");
        // A blue bow alone does not satisfy the red-bow gate, so that option is hidden.
        assertFalse(shown().contains("deliver.red_bow"));
        player.getInventory().setItem(10, bow(DyeColor.RED));
        // Going back and reopening give2 re-evaluates the gate now that the red bow is in slot 10.
        press("melody_gift.option.back");
        press("melody.option.main.give2");
        press("melody_gift.option.deliver.red_bow");
        assertEquals(5, melody.getProgress(uid));
        assertEquals(1, melody.getQuestState(uid, "melody_gift").stageIndex());
        // Only the red bow from slot 10 is consumed, and the blue bow in slot 9 remains.
        assertEquals(1, CnmInventoryHelper.countItem(player, CnmModItems.BUTTERFLY_BOW.get()));
        assertTrue(player.getInventory().getItem(10).isEmpty());
    }

    private static ItemStack bow(DyeColor color) {
        ItemStack bow = new ItemStack(CnmModItems.BUTTERFLY_BOW.get());
        // The gate compares this dyed colour, which here is the dye's texture diffuse colour.
        bow.set(DataComponents.DYED_COLOR, new DyedItemColor(color.getTextureDiffuseColor()));
        return bow;
    }

    @Test
    void optionGatesCheckEveryRequirement() {
        // Option 10 of Kuromi's "start" node passes at progress 2 but fails at both 1 and 3.
        DialogueOption bakuBow = CnmDialogueSystem.getTree("kuromi").get("start").options().get(10);
        Map<String, Integer> none = Map.of();
        assertFalse(sat(bakuBow, 1, 0, none, 0, null, none));
        assertTrue(sat(bakuBow, 2, 0, none, 0, null, none));
        assertFalse(sat(bakuBow, 3, 0, none, 0, null, none));
        // From the checks below, this option fails at 29 affection or with branch "b" at 1, and
        // passes at 30 affection with "b" at 2.
        DialogueOption liked = new DialogueOption(Component.literal("x"), null, 0, 0, 30, 0, "b", 2, 0, 0, null, null, null,
                null, null, null, null, null, null, null, null, null, 0, null);
        assertFalse(sat(liked, 0, 29, Map.of("b", 2), 0, null, none));
        assertFalse(sat(liked, 0, 30, Map.of("b", 1), 0, null, none));
        assertTrue(sat(liked, 0, 30, Map.of("b", 2), 0, null, none));
        // The time range wraps past midnight. 20000 and the end point 6000 pass, while 12000
        // fails. The option also needs variant "v", quest "q" at state 1 (state 2 fails), and two
        // sticks counted by colour.
        DialogueOption night = new DialogueOption(Component.literal("x"), null).withTimeRange(18000, 6000).withVariant("v")
                .withQuestRequirement("q", QuestStatusRequirement.ACTIVE).withItemRequirement("minecraft:stick", 2, 0xFF0000);
        // Item counts are keyed by item id, then "#", then the colour in hex. A plain
        // "minecraft:stick" entry, even with 5 sticks, does not count for the coloured gate.
        Map<String, Integer> sticks = Map.of("minecraft:stick#FF0000", 2);
        assertTrue(sat(night, 0, 0, Map.of("q", 1), 20000, "v", sticks));
        assertTrue(sat(night, 0, 0, Map.of("q", 1), 6000, "v", sticks));
        assertFalse(sat(night, 0, 0, Map.of("q", 1), 12000, "v", sticks));
        assertFalse(sat(night, 0, 0, Map.of("q", 1), 20000, null, sticks));
        assertFalse(sat(night, 0, 0, Map.of("q", 2), 20000, "v", sticks));
        assertFalse(sat(night, 0, 0, Map.of("q", 1), 20000, "v", Map.of("minecraft:stick", 5)));
    }

    /** The branch values and quest states share one map here (their keys differ). */
    private static boolean sat(DialogueOption o, int progress, int affection, Map<String, Integer> states, int dayTime,
                               String variant, Map<String, Integer> items) {
        // The same states map is passed in both map positions, with 0 and an empty map for the
        // remaining arguments.
        return DialogueOption.isSatisfied(o, progress, affection, 0, states, dayTime, variant, states, Map.of(), items);
    }

    @Test
    void equipmentButtonOpensFriendInventoryWhereAHatIsWornAndBackReopensDialogue() {
        ServerPlayer player = game.join("dresser", x + 0.5, 64, 0.5);
        CnmCharacterEntity cinnamoroll = spawn(CnmModEntity.CINNAMOROLL.get(), 2.5);
        // Emptying the head slot gives the top hat a free slot to be worn in.
        cinnamoroll.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        cinnamoroll.addProgress(player.getUUID(), 1);
        // Affection 7 should reach the client as data slot 0 of the friend inventory menu.
        cinnamoroll.addAffectionRecord(player.getUUID(), 7);
        talk(player, cinnamoroll);
        game.client.screen.pressButton("gui.cinnamoroll_friends.equipment_btn");
        FriendInventoryScreen screen = assertInstanceOf(FriendInventoryScreen.class, game.client.screen);
        CnmFriendInventoryMenu menu = assertInstanceOf(CnmFriendInventoryMenu.class, player.containerMenu);
        // The screen holds the client's copy of the menu, with the server's data slot value.
        assertNotSame(menu, screen.getMenu());
        assertEquals(7, screen.getMenu().getData(0));
        assertTrue(game.screenText().contains("gui.cinnamoroll_friends.affection"));
        // The panel state is active on the entity while the equipment menu is open and becomes
        // inactive once the player goes back to dialogue.
        assertTrue(cinnamoroll.cnm$getPanelState().isActive(cinnamoroll));
        player.getInventory().setItem(9, new ItemStack(CnmModItems.TOP_HAT.get()));
        menu.shiftClick(player, 1);
        assertEquals(CnmModItems.TOP_HAT.get(), cinnamoroll.getItemBySlot(EquipmentSlot.HEAD).getItem());
        screen.pressButton("gui.cinnamoroll_friends.dialogue_btn");
        // The dialogue button closes the server container as well as switching the client screen
        // back to dialogue.
        assertNull(player.containerMenu);
        assertInstanceOf(CnmDialogueScreen.class, game.client.screen);
        assertFalse(cinnamoroll.cnm$getPanelState().isActive(cinnamoroll));
        // Beyond 8 blocks the server refuses to open the panel.
        player.setPos(x + 11.5, 64, 0.5);
        send(new RequestEquipmentPayload(cinnamoroll.getId()));
        assertNull(player.containerMenu);
    }
}
