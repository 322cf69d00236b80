/*
 * Drives town generation and town behaviour through the shared test game. Templates are registered
 * once in templates; each test then finds a chunk where a structure set starts, sends a player
 * there so the chunks load and the structure and its entities spawn, and checks blocks, entities,
 * saved data and the well's panel. Scenes stay apart through the far z rows 1000-1063 searched in
 * next and through nextChunkX, which all tests share and which only grows. The panel is opened by
 * using the magic well and read as translation keys in the client screen's text; closePanel shuts
 * any panel left open so the next test starts with no screen.
 */
package com.brinotia.cinnamoroll;

import static org.junit.jupiter.api.Assertions.*;

import com.brinotia.cinnamoroll.block.CnmModBlocks;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.*;
import com.brinotia.cinnamoroll.menu.client.TownPanelScreen;
import com.brinotia.cinnamoroll.town.*;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.placement.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.*;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.*;
import standin.Game;

/** The town and its residents, the kitty house, the granny, the Oni boss, the well's panel, revive, the hint. */
class TownTest {
    /**
     * Translation key prefix; shows and every pressButton call append the rest of the key to it.
     */
    private static final String GUI = "gui.cinnamoroll_friends.town.";
    /**
     * Set once in templates and shared by every test of the class, as is level.
     */
    private static Game game;
    private static ServerLevel level;
    /**
     * Lowest chunk x that next searches from; it starts at 0 and moves 32 chunks past each chunk
     * it returns.
     */
    private static int nextChunkX;

    /**
     * The player has been moved 2 blocks east of the well, within reach of it, and the resident is
     * the first character found around the town.
     */
    private record Town(ServerPlayer player, BlockPos well, CnmCharacterEntity resident) {}

    @BeforeAll
    static void templates() {
        game = TestGame.get();
        level = game.overworld();
        // The .nbt art where the tests need its blocks: the centre's well and street jigsaw; a house's floor, red bed,
        // table and jigsaw back; the palace floor under the arena.
        register("kittytown_center", new StructureTemplate().setBlock(new BlockPos(4, 0, 4), CnmModBlocks.MAGIC_WELL.get().defaultBlockState())
                .addJigsaw(new BlockPos(8, 0, 4), Direction.EAST, "street", "house", id("fairytale_town/houses")));
        // A 5x5 stone floor with a red bed standing on it, head at z 0 and foot at z 1, a town
        // table at (3, 1, 3), and a jigsaw on the west edge joining back to the start pool.
        StructureTemplate house = floor(5, 0).setBlock(new BlockPos(1, 1, 1), bed(BedPart.FOOT)).setBlock(new BlockPos(1, 1, 0), bed(BedPart.HEAD))
                .setBlock(new BlockPos(3, 1, 3), CnmModBlocks.TOWN_TABLE.get().defaultBlockState())
                .addJigsaw(new BlockPos(0, 0, 2), Direction.WEST, "house", "street", id("fairytale_town/start"));
        // Every house kind shares this one template, so whichever piece a pool picks, its resident
        // finds the same bed, table and floor.
        for (String h : List.of("kittyhouse", "baku_home", "melody_home", "cinnamoroll_cafe", "kuromi_house", "purin_hut",
                "pochacco_house", "keroppi_house", "grandmawoodhouse")) register(h, house);
        // A 25x25 stone floor at y 3; the Tatamoro test expects the boss at offset (24, 4, 24),
        // which stands on the floor's last block when the box starts at the template origin.
        register("oni_islandmain", floor(25, 3));
    }

    @AfterEach
    void closePanel() {
        // A panel left open would put its keys into the next test's screen text and break its
        // shows checks.
        if (game.client.screen instanceof TownPanelScreen panel) panel.onClose();
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("cinnamoroll_friends", path);
    }

    private static void register(String path, StructureTemplate template) {
        StructureTemplateManager.registerTemplate(id(path), template);
    }

    private static StructureTemplate floor(int size, int y) {
        StructureTemplate t = new StructureTemplate();
        // Fills size x size blocks at height y, so floor(5, 0) lays 25 stone blocks.
        for (int x = 0; x < size; x++) for (int z = 0; z < size; z++) t.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState());
        return t;
    }

    private static BlockState bed(BedPart part) {
        // Only the bed part is set; every other property keeps the block's default.
        return Blocks.BED.red().defaultBlockState().setValue(BlockStateProperties.BED_PART, part);
    }

    /** The next chunk east of the last one found, in rows 1000-1063 far from the other tests' scenes, where the set starts one. */
    private static ChunkPos next(String set) {
        // Looks up the placement of the structure set with the given id in the level's registries.
        var placement = level.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET).getValue(id(set)).placement();
        // The outer loop has no bound; it scans columns from nextChunkX east and, within each
        // column, rows 1000 to 1063, returning the first chunk where the set starts.
        for (int cx = nextChunkX; ; cx++) {
            for (int cz = 1000; cz < 1064; cz++) {
                if (placement.isStructureChunk(level.getSeed(), cx, cz)) {
                    // Later searches start 32 chunks east of this hit, so two tests never get the
                    // same structure.
                    nextChunkX = cx + 32;
                    return new ChunkPos(cx, cz);
                }
            }
        }
    }

    /** A player walks to the chunk, so it and those around it load: the live entities of that kind there. */
    private static <T extends Entity> List<T> visit(ChunkPos at, String player, Class<T> type) {
        game.join(player, at.getMiddleBlockX(), 64, at.getMiddleBlockZ());
        // Two ticks after joining let the chunks around the player load and the structure's
        // entities spawn before the search.
        game.tick(2);
        // The one-block box at the chunk's middle grown by 48 spans 97 blocks each way, and only
        // entities still alive are returned.
        return level.getEntitiesOfClass(type, new AABB(new BlockPos(at.getMiddleBlockX(), 64, at.getMiddleBlockZ())).inflate(48), Entity::isAlive);
    }

    private static Town town(String player) {
        CnmCharacterEntity resident = visit(next("fairytale_town"), player, CnmCharacterEntity.class).get(0);
        // The player visit just joined is the last one in the level's list.
        ServerPlayer p = (ServerPlayer) level.players().getLast();
        BlockPos well = resident.cnm$getTownCenter();
        p.setPos(well.getX() + 2, 64, well.getZ());
        return new Town(p, well, resident);
    }

    private static TownPanelScreen openPanel(Town t) {
        // Using the well must succeed and leave a TownPanelScreen as the client's screen; both
        // assertions fail the test otherwise.
        assertEquals(InteractionResult.SUCCESS, game.useItemOn(t.player(), InteractionHand.MAIN_HAND, t.well(), Direction.UP));
        return assertInstanceOf(TownPanelScreen.class, game.client.screen);
    }

    private static boolean shows(String key) {
        // The screen's text holds raw translation keys, so a key is found by plain substring
        // search.
        return game.screenText().contains(GUI + key);
    }

    private static CinnamorollEntity pet(Town t) {
        CinnamorollEntity pet = new CinnamorollEntity(CnmModEntity.CINNAMOROLL.get(), level);
        // The creator UUID ties the pet to the town's player; it is placed 3 blocks east and south
        // of the well, inside the town.
        pet.setCreatorUUID(t.player().getUUID());
        pet.setPos(t.well().getX() + 3, 64, t.well().getZ() + 3);
        level.addFreshEntity(pet);
        return pet;
    }

    private static TownRecord townOf(Entity e) {
        // Returns null for an entity that belongs to no town, which the unregister and refusal
        // checks rely on.
        return CnmTownManager.data(level.getServer()).findTownOf(e.getUUID());
    }

    private static List<String> keys(ServerPlayer player) {
        // Chat messages read back as their text, which the assertions compare to bare translation
        // keys.
        return player.messages.stream().map(Component::getString).toList();
    }

    @Test
    void townGeneratesAndItsResidentMovesIn() {
        Town t = town("townsfolk");
        CnmCharacterEntity r = t.resident();
        assertTrue(r.cnm$isTownResident());
        assertTrue(level.getBlockState(t.well()).is(CnmModBlocks.MAGIC_WELL.get()));
        assertTrue(level.getBlockState(r.cnm$getBedPos()).is(Blocks.BED.red()));
        assertTrue(level.getBlockState(r.cnm$getTablePos()).is(CnmModBlocks.TOWN_TABLE.get()));
        // The home position stands on the stone floor of the house template.
        assertTrue(level.getBlockState(r.cnm$getHomePos().below()).is(Blocks.STONE));
        assertEquals(t.well(), townOf(r).wellPos());
    }

    @Test
    void kittyHouseStandsBesideAVillageFacingIt() {
        // Spacing 34 and separation 8 in chunks; each cell of 34 chunks holds at most one
        // potential village chunk.
        var villages = new RandomSpreadStructurePlacement(34, 8, RandomSpreadType.LINEAR, 10387312);
        List<StructureStart> houses = List.of();
        // A player walks from village to village in the far rows until kitty houses stand near one.
        for (int cell = 0; houses.isEmpty() && cell < 50; cell++) {
            ChunkPos v = villages.getPotentialStructureChunk(level.getSeed(), cell * 34, 1020);
            visit(v, "rambler", Entity.class);
            // Shifting a block coordinate right by 4 gives its chunk, so the house's box corner is
            // compared in chunks.
            houses = level.structureManager().startsForStructure(h -> h.is(id("kittyhouse"))).stream()
                    .filter(s -> dist(s.getBoundingBox().minX() >> 4, s.getBoundingBox().minZ() >> 4, v) <= 16).toList();
        }
        assertFalse(houses.isEmpty());
        for (StructureStart start : houses) {
            TemplateStructurePiece piece = (TemplateStructurePiece) start.getPieces().get(0);
            BlockPos at = piece.templatePosition();
            int cx = at.getX() >> 4, cz = at.getZ() >> 4;
            ChunkPos village = null;
            // Checks the house's own cell and its eight neighbours, 34 chunks apart, and keeps the
            // potential village chunk nearest to the house.
            for (int dx = -34; dx <= 34; dx += 34) for (int dz = -34; dz <= 34; dz += 34) {
                ChunkPos v = villages.getPotentialStructureChunk(level.getSeed(), cx + dx, cz + dz);
                if (village == null || dist(cx, cz, v) < dist(cx, cz, village)) village = v;
            }
            int d = dist(cx, cz, village);
            // A house must stand 5 to 9 chunks from its nearest village.
            assertTrue(d >= 5 && d <= 9, "house at chunk distance " + d);
            // The piece's rotation applied to NORTH must give the direction nearest to the line
            // from the house's template position to the village's middle block, so the house faces
            // the village.
            assertEquals(Direction.getApproximateNearest(village.getMiddleBlockX() - at.getX(), 0, village.getMiddleBlockZ() - at.getZ()),
                    piece.getRotation().rotate(Direction.NORTH));
            assertTrue(level.getBlockState(at).is(Blocks.STONE));
        }
    }

    /**
     * Chebyshev distance in chunks: the house at chunk (3, -7) and a village at (0, 0) are 7
     * apart.
     */
    private static int dist(int cx, int cz, ChunkPos v) {
        return Math.max(Math.abs(cx - v.x()), Math.abs(cz - v.z()));
    }

    @Test
    void grannyLiesOnTheRedBedOfHerWoodHouse() {
        GreenwoodGrannyEntity granny = visit(next("grandmawoodhouse"), "hiker", GreenwoodGrannyEntity.class).get(0);
        BlockPos bed = granny.cnm$getBedPos();
        assertTrue(level.getBlockState(bed).is(Blocks.BED.red()));
        var spot = GreenwoodGrannyEntity.resolveLyingSpot(level, bed);
        // Across the bed's seam, turned to the pillow (the stand-in's beds are full blocks: y is not checked).
        assertEquals(List.of(spot.pos().x, spot.pos().z, (double) spot.yaw()), List.of(granny.getX(), granny.getZ(), (double) granny.getYRot()));
    }

    @Test
    void tatamoroWaitsInTheOniArenaOnlyOnce() {
        List<TatamoroEntity> bosses = visit(next("oni_island"), "sailor", TatamoroEntity.class);
        // Visiting the first island must find exactly one boss in its arena.
        assertEquals(1, bosses.size());
        var box = level.structureManager().getStructureWithPieceAt(bosses.get(0).blockPosition().below(), s -> true).getBoundingBox();
        // The structure is found by the block under the boss, and the boss must stand at (24, 4,
        // 24) from the box's minimum corner.
        assertEquals(new BlockPos(box.minX() + 24, box.minY() + 4, box.minZ() + 24), bosses.get(0).blockPosition());
        // An island whose arena already holds a Tatamoro gets none.
        ChunkPos island = next("oni_island");
        // A boss is added at the second island's middle before any player visits it, so the
        // island's own spawn finds one already there.
        TatamoroEntity waiting = new TatamoroEntity(CnmModEntity.TATAMORO.get(), level);
        waiting.setPos(island.getMiddleBlockX(), 68, island.getMiddleBlockZ());
        level.addFreshEntity(waiting);
        // After the visit the only living Tatamoro near the island is the one added here.
        assertEquals(List.of(waiting), visit(island, "sailor2", TatamoroEntity.class));
    }

    @Test
    void wellPanelShowsMembersAndRegistersPets() {
        Town t = town("mayor");
        CinnamorollEntity pet = pet(t);
        TownPanelScreen panel = openPanel(t);
        // A fresh town's resident is listed as an active resident.
        assertTrue(shows("status.active") && shows("kind.resident"));
        panel.pressButton(GUI + "tab.pets");
        panel.pressButton(GUI + "register");
        // Registering from the pets tab records the pet in the town of this well.
        assertEquals(t.well(), townOf(pet).wellPos());
        panel.pressButton(GUI + "tab.members");
        assertTrue(shows("kind.pet") && shows("status.following"));
        panel.pressButton(GUI + "unregister");
        assertNull(townOf(pet));
        // Exactly the two result messages, in order, reach the player; any extra message fails the
        // equality.
        assertEquals(List.of(GUI + "msg.pet_registered", GUI + "msg.unregistered"), keys(t.player()));
    }

    @Test
    void panelStatusesFollowTheResidentAndStrangersAreRefused() {
        Town t = town("sheriff");
        CnmCharacterEntity r = t.resident();
        // Giving the resident a target makes the panel list it as fighting.
        r.setTarget(t.player());
        TownPanelScreen panel = openPanel(t);
        assertTrue(shows("status.fighting"));
        r.setTarget(null);
        // Moving the resident 100 blocks east of the well makes the panel list it as outside.
        r.setPos(t.well().getX() + 100, 64, t.well().getZ());
        openPanel(t);
        assertTrue(shows("status.outside"));
        // After discard the member stays in the town's record, but with no live entity the panel
        // lists it as not loaded.
        r.discard();
        openPanel(t);
        assertTrue(shows("status.not_loaded"));
        // An owner who walked 20 blocks from the well cannot register the pet.
        CinnamorollEntity pet = pet(t);
        openPanel(t);
        panel.pressButton(GUI + "tab.pets");
        // The owner stands 20 blocks east of the well when pressing register.
        t.player().setPos(t.well().getX() + 20, 64, t.well().getZ());
        panel.pressButton(GUI + "register");
        assertNull(townOf(pet));
        // The refused registration sends the player no message at all.
        assertTrue(t.player().messages.isEmpty());
        // A well placed outside any town opens nothing.
        panel.onClose();
        BlockPos lone = t.well().offset(0, 0, 150);
        // Flag 3 both notifies neighbours and sends the change to clients; the well stands 150
        // blocks south of the town's well.
        level.setBlock(lone, CnmModBlocks.MAGIC_WELL.get().defaultBlockState(), 3);
        // A well outside any town answers PASS and opens no screen.
        assertEquals(InteractionResult.PASS, game.useItemOn(t.player(), InteractionHand.MAIN_HAND, lone, Direction.UP));
        assertNull(game.client.screen);
    }

    @Test
    void deadResidentIsSavedAndRevivedForOneNetheriteIngot() {
        Town t = town("healer");
        ServerPlayer player = t.player();
        UUID id = t.resident().getUUID();
        // 1000 damage kills the resident outright.
        t.resident().hurtServer(level, level.damageSources().generic(), 1000f);
        // Waiting 25 ticks lets the death finish so the entity is gone from the level.
        game.tick(25);
        assertNull(level.getEntity(id));
        DimensionDataStorage storage = level.getDataStorage();
        storage.save();
        // The data is saved and read back into a new storage from the saved JSON, so the dead flag
        // must survive a save and load.
        CnmTownData saved = new DimensionDataStorage(level.registryAccess(), storage.getSavedJson()).get(CnmTownData.TYPE);
        assertTrue(saved.findMember(id).member().dead());
        TownPanelScreen panel = openPanel(t);
        assertTrue(shows("status.dead"));
        panel.pressButton(GUI + "revive");
        // Without a netherite ingot revive only sends the no-item message.
        assertEquals(List.of(GUI + "msg.revive_no_item"), keys(player));
        // Two ingots go into slot 5; a successful revive must leave exactly one there.
        player.getInventory().setItem(5, new ItemStack(Items.NETHERITE_INGOT, 2));
        panel.pressButton(GUI + "revive");
        Entity back = level.getEntity(id);
        assertTrue(back instanceof CnmCharacterEntity c && c.isAlive() && c.cnm$isTownResident());
        // The revived resident must appear within 6 blocks of the well, comparing squared distance
        // to 36.
        assertTrue(back.distanceToSqr(t.well().getX(), t.well().getY(), t.well().getZ()) < 6 * 6);
        assertEquals(1, player.getInventory().getItem(5).getCount());
        assertTrue(shows("status.active"));
    }

    @Test
    void playerNearAResidentIsHintedOnce() {
        Town t = town("visitor");
        // The stranger joins at a fresh x, far from any resident, so no hint is due to them.
        ServerPlayer stranger = game.join("stranger", TestGame.freshX(), 64, 0);
        // Over 60 ticks the town's player near the resident must be hinted exactly once, not once
        // per tick.
        game.tick(60);
        assertEquals(List.of("message.cinnamoroll_friends.town_dialogue_hint"), keys(t.player()));
        assertTrue(keys(stranger).isEmpty());
    }
}
