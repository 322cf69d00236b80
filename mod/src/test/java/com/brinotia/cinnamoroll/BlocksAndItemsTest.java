/*
 * Exercises blocks, items and client screens through the in-process game harness from TestGame.
 * Helpers build crafting grids, join players holding items, and check block states. Each test
 * drives player actions, server ticks and client screens in sequence, then asserts on world,
 * inventory or render state. All tests in the class share one overworld and one client. Each test
 * takes a fresh x from TestGame.freshX to keep its blocks and players apart, and the tests that
 * open a screen close it again.
 */
package com.brinotia.cinnamoroll;

import static com.brinotia.cinnamoroll.block.CnmModBlocks.*;
import static com.brinotia.cinnamoroll.item.CnmModItems.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brinotia.cinnamoroll.block.*;
import com.brinotia.cinnamoroll.client.color.MagicCampfireColor;
import com.brinotia.cinnamoroll.client.renderer.blockentity.state.MagicCampfireRenderState;
import com.brinotia.cinnamoroll.client.screen.LetterScreen;
import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.item.FlowerCrownColors;
import com.brinotia.cinnamoroll.registry.CnmDataComponents;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.serialization.JsonOps;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;
import net.minecraft.client.gui.screens.inventory.BookSignScreen;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Farming, letters, crafting and smithing, furniture, magic blocks, cinnamon and data generation. */
class BlocksAndItemsTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    /**
     * LEVEL and MC are taken from this one game, so the server world and the client view the tests
     * inspect belong together.
     */
    private static final Game GAME = TestGame.get();
    private static final ServerLevel LEVEL = GAME.overworld();
    private static final net.minecraft.client.Minecraft MC = GAME.client;

    private static List<ItemStack> grid(Item... items) {
        // AIR marks an empty slot, so a grid keeps all nine positions with gaps; grid(POPPY, AIR)
        // gives a poppy stack followed by ItemStack.EMPTY.
        return Arrays.stream(items).map(i -> i == AIR ? ItemStack.EMPTY : new ItemStack(i)).toList();
    }

    private static ServerPlayer holding(String name, int x, Item item, int count) {
        // Every helper-made player stands at y 64, z 0 on the given x; the main-hand item then
        // replaces whatever the player joined with.
        ServerPlayer player = GAME.join(name, x, 64, 0);
        player.setItemInHand(MAIN, new ItemStack(item, count));
        return player;
    }

    private static Identifier id(String path) {
        // Builds ids in the mod's own namespace for models, tint sources and advancements.
        return Identifier.fromNamespaceAndPath(Cinnamorollfriends.MOD_ID, path);
    }

    private static boolean is(BlockPos pos, Block block) {
        return LEVEL.getBlockState(pos).is(block);
    }

    @Test
    void weirdPumpkinSeedGrowsOnFarmlandAndBearsAWeirdPumpkin() {
        int x = TestGame.freshX();
        // Farmland at y 63, so planting on its top face puts the stem at y 64.
        BlockPos soil = new BlockPos(x, 63, 3);
        LEVEL.setBlockAndUpdate(soil, Blocks.FARMLAND.defaultBlockState());
        GAME.useItemOn(holding("farmer", x, WEIRD_PUMKIN_SEED.get(), 1), MAIN, soil, Direction.UP);
        BlockPos stem = soil.above();
        assertTrue(is(stem, WEIRD_PUMKIN_STEM.get()));
        // The server's random ticks grow the stem; grown, it bears its fruit on one.
        for (int i = 0; i < 40000 && !is(stem, WEIRD_PUMKIN_STEM_ATTACHED.get()); i++) GAME.tick(1);
        // The attached stem's FACING points at its fruit, so one step that way finds the fruit
        // block.
        BlockPos fruit = stem.relative(LEVEL.getBlockState(stem).getValue(AttachedStemBlock.FACING));
        assertTrue(is(fruit, WEIRD_PUMKIN.get()));
        // Without its fruit the attached stem turns back into the grown stem.
        LEVEL.removeBlock(fruit, false);
        // Removing the fruit without drops is enough to revert the stem; no ticks are run in
        // between.
        assertTrue(is(stem, WEIRD_PUMKIN_STEM.get()));
    }

    @Test
    void letterIsWrittenWhileSneakingCannotBeSignedAndReadsBack() {
        ServerPlayer player = holding("writer", TestGame.freshX(), LETTER.get(), 1);
        // Sneak is held only around this one use; the later use without sneaking opens the reading
        // screen instead of the editor.
        MC.player.setShiftKeyDown(true);
        GAME.useItemOnClient(MAIN);
        MC.player.setShiftKeyDown(false);
        BookEditScreen editor = assertInstanceOf(BookEditScreen.class, MC.screen);
        editor.writePage("Dear Cinnamoroll");
        editor.pressButton("book.signButton");
        // Still the same editor: signing is refused, and the message reads back as its raw key in
        // this test setup.
        assertSame(editor, MC.screen);
        assertEquals("gui.cinnamoroll_friends.letter.no_sign", MC.player.messages.getLast().getString());
        // Done saves the typed page into the held letter's writable book content, checked on the
        // server-side stack.
        editor.pressButton("gui.done");
        assertEquals(List.of("Dear Cinnamoroll"), player.getMainHandItem().get(DataComponents.WRITABLE_BOOK_CONTENT).pages());
        GAME.useItemOnClient(MAIN);
        assertInstanceOf(LetterScreen.class, MC.screen);
        assertTrue(String.join(" ", GAME.screenText()).contains("Dear Cinnamoroll"), GAME.screenText().toString());
        // Clears the shared client's screen so later tests start without one open.
        MC.setScreen(null);
    }

    @Test
    void signingIsRefusedOnlyWithALetterInHandAndAnUntranslatedKeyShowsNothing() {
        // Leather given writable book content lets the book GUI open for an item that is not a
        // letter.
        ServerPlayer player = holding("booker", TestGame.freshX(), LEATHER, 1);
        player.getMainHandItem().set(DataComponents.WRITABLE_BOOK_CONTENT, new WritableBookContent(List.of("a")));
        MC.player.openItemGui(player.getMainHandItem(), MAIN);
        MC.screen.pressButton("book.signButton");
        // With no letter held, signing goes on to the normal sign screen.
        assertInstanceOf(BookSignScreen.class, MC.screen);
        // A letter in the off hand alone is enough for the main-hand book's signing to be refused.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(LETTER.get()));
        MC.player.openItemGui(player.getMainHandItem(), MAIN);
        MC.screen.pressButton("book.signButton");
        assertInstanceOf(BookEditScreen.class, MC.screen);
        ItemStack keyed = new ItemStack(LETTER.get());
        CompoundTag tag = new CompoundTag();
        // A letter_key with no translation: the reader then lists only the write button and the
        // empty-letter text.
        tag.putString("letter_key", "letter.cinnamoroll_friends.none");
        keyed.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        player.setItemInHand(MAIN, keyed);
        GAME.useItemOnClient(MAIN);
        assertEquals(List.of("gui.cinnamoroll_friends.letter.write", "gui.cinnamoroll_friends.letter.empty"), GAME.screenText());
        MC.screen.pressButton("gui.cinnamoroll_friends.letter.write");
        assertInstanceOf(BookEditScreen.class, MC.screen);
        MC.setScreen(null);
    }

    private static ItemTintSource tint(int index) {
        // Looks up the flower_crown tint source type and parses it from JSON with the given index,
        // the same way a model file would declare it.
        var codec = MC.itemTintSources.tintSourceTypes.get(id("flower_crown"));
        return codec.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("{\"index\":" + index + "}")).getOrThrow();
    }

    @Test
    void eightFlowersInARingCraftAFlowerCrownTintedByTheirDyes() {
        // Row-major 3×3 with AIR in the centre: the colours follow the eight flowers in grid order
        // skipping the centre, so index 4 is the wither rose's black.
        ItemStack crown = GAME.craft(grid(POPPY, DANDELION, CORNFLOWER, PINK_PETALS, AIR,
                WITHER_ROSE, POPPY, DANDELION, CORNFLOWER));
        assertTrue(crown.is(FLOWER_CROWN.get()));
        List<DyeColor> expected = List.of(DyeColor.RED, DyeColor.YELLOW, DyeColor.BLUE, DyeColor.PINK,
                DyeColor.BLACK, DyeColor.RED, DyeColor.YELLOW, DyeColor.BLUE);
        assertEquals(expected, crown.get(CnmDataComponents.FLOWER_CROWN_COLORS.get()).colors());
        assertEquals(DyeColor.BLACK.getTextureDiffuseColor(), tint(4).calculate(crown, null, null));
    }

    @Test
    void crownNeedsAFullRingAndMissingColoursAreWhite() {
        Item p = POPPY;
        // Seven poppies with the bottom-right corner empty, so no recipe matches and the result is
        // empty.
        assertTrue(GAME.craft(grid(p, p, p, p, AIR, p, p, p, AIR)).isEmpty());
        ItemStack crown = new ItemStack(FLOWER_CROWN.get());
        // No colours component at all: index 2 falls back to white.
        assertEquals(DyeColor.WHITE.getTextureDiffuseColor(), tint(2).calculate(crown, null, null));
        crown.set(CnmDataComponents.FLOWER_CROWN_COLORS.get(), new FlowerCrownColors(List.of(DyeColor.RED)));
        assertEquals(DyeColor.RED.getTextureDiffuseColor(), tint(0).calculate(crown, null, null));
        // Index 7 is past the end of the one-colour list, so it also gives white.
        assertEquals(DyeColor.WHITE.getTextureDiffuseColor(), tint(7).calculate(crown, null, null));
    }

    @Test
    void hatsAreCraftedAndSmithedAndWornOnTheHead() {
        Item l = LEATHER;
        Item s = STRING;
        // Eight leather around an empty centre; the result is used as the smithing template below.
        ItemStack template = GAME.craft(grid(l, l, l, l, AIR, l, l, l, l));
        ItemStack helmet = new ItemStack(LEATHER_HELMET);
        ItemStack topHat = GAME.smith(template, helmet, new ItemStack(EMERALD));
        assertTrue(topHat.is(TOP_HAT.get()));
        assertTrue(GAME.smith(template, helmet, new ItemStack(AMETHYST_SHARD)).is(WIZARD_HAT.get()));
        // The tsar hat needs a golden helmet; diamond on the leather helmet gives nothing, as the
        // next line checks.
        assertTrue(GAME.smith(template, new ItemStack(GOLDEN_HELMET), new ItemStack(DIAMOND)).is(TSAR_HAT.get()));
        assertTrue(GAME.smith(template, helmet, new ItemStack(DIAMOND)).isEmpty());
        // String across the top row and on both sides of the middle row makes the bow.
        assertTrue(GAME.craft(grid(s, s, s, s, AIR, s, AIR, AIR, AIR)).is(BUTTERFLY_BOW.get()));
        ServerPlayer player = GAME.join("hatter", TestGame.freshX(), 64, 0);
        player.setItemInHand(MAIN, topHat);
        // Using a hat from the hand equips it in the head slot and leaves the hand empty.
        GAME.useItem(player, MAIN);
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).is(TOP_HAT.get()));
        assertTrue(player.getMainHandItem().isEmpty());
    }

    private static boolean has(ServerPlayer player, Item item) {
        // -1 means no matching slot.
        return player.getInventory().findSlotMatchingItem(new ItemStack(item)) >= 0;
    }

    /**
     * Puts count of the item in the main hand, uses it on the block's top face and returns the
     * resulting cover state.
     */
    private static CoverColor coverAfter(ServerPlayer player, BlockPos pos, Item item, int count) {
        player.setItemInHand(MAIN, new ItemStack(item, count));
        GAME.useItemOn(player, MAIN, pos, Direction.UP);
        return LEVEL.getBlockState(pos).getValue(AbstractCoverableFurnitureBlock.COVER);
    }

    @Test
    void carpetCoversTownFurnitureAndShearsTakeItOff() {
        int x = TestGame.freshX();
        ServerPlayer player = GAME.join("decorator", x, 64, 0);
        Item red = CARPET.pick(DyeColor.RED);
        Item blue = CARPET.pick(DyeColor.BLUE);
        List<Block> furniture = List.of(TOWN_TABLE.get(), TOWN_CHAIR.get(), TOWN_STOOL.get());
        // Each of the three furniture blocks goes through the same red, then blue, then shears
        // sequence.
        for (int i = 0; i < 3; i++) {
            BlockPos pos = new BlockPos(x + i, 64, 3);
            GAME.placeBlock(player, pos, furniture.get(i));
            assertEquals(CoverColor.RED, coverAfter(player, pos, red, 1));
            assertTrue(player.getMainHandItem().isEmpty());
            assertEquals(CoverColor.BLUE, coverAfter(player, pos, blue, 1));
            assertEquals(CoverColor.NONE, coverAfter(player, pos, SHEARS, 1));
            // The red cover came back when blue replaced it, and the blue one when it was shorn.
            assertTrue(has(player, red) && has(player, blue));
            // Cleared between pieces, so has() only sees the carpets returned by this piece.
            player.getInventory().clearContent();
        }
        BlockPos table = new BlockPos(x, 64, 3);
        assertEquals(CoverColor.NONE, coverAfter(player, table, SHEARS, 1));
        assertFalse(has(player, red) || has(player, blue), "shears on a bare table give nothing");
        assertEquals(CoverColor.RED, coverAfter(player, table, red, 2));
        // The same colour applied again: the cover stays red, and the next assert checks that no
        // carpet was spent.
        assertEquals(CoverColor.RED, coverAfter(player, table, red, 2));
        assertEquals(2, player.getMainHandItem().getCount(), "the same colour again keeps the carpet");
        // From here on the player is creative, so changing the colour must not use up the carpet.
        player.getAbilities().instabuild = true;
        assertEquals(CoverColor.BLUE, coverAfter(player, table, blue, 1));
        assertEquals(1, player.getMainHandItem().getCount(), "a creative player keeps the carpet");
    }

    private static BlockPos step(BlockPos source, int n) {
        // Step n is n blocks along the source's FACING and n − 1 blocks down, so step 1 is level
        // with the source and step 7 sits at y 64 under a source at y 70.
        return source.relative(LEVEL.getBlockState(source).getValue(HorizontalDirectionalBlock.FACING), n).below(n - 1);
    }

    @Test
    void magicStairSourceGrowsAStaircaseDownAndItUnwindsWhenTheSourceGoes() {
        int x = TestGame.freshX();
        ServerPlayer player = GAME.join("climber", x, 64, 0);
        // Six blocks above the ground, giving a seven-step staircase from y 70 down to y 64.
        BlockPos source = new BlockPos(x, 70, 0);
        GAME.placeBlock(player, source, MAGIC_STAIR_SOURCE.get());
        GAME.tick(40);
        List<BlockPos> stairs = java.util.stream.IntStream.rangeClosed(1, 7).mapToObj(n -> step(source, n)).toList();
        for (BlockPos stair : stairs) {
            assertTrue(is(stair, MAGIC_STAIR.get()), stair.toString());
            // Down to the ground, which stops the last step's base.
            assertEquals(stair.getY() > 64, is(stair.below(), MAGIC_STAIR_BASE.get()), stair.toString());
        }
        // The still-active source grows its broken first step again, which keeps the rest standing.
        GAME.breakBlock(player, stairs.getFirst());
        // 40 ticks give the source time to regrow the broken first step.
        GAME.tick(40);
        assertTrue(stairs.stream().allMatch(s -> is(s, MAGIC_STAIR.get())));
        GAME.breakBlock(player, source);
        // 200 ticks for all the stairs and their bases to unwind once the source is gone.
        GAME.tick(200);
        assertTrue(stairs.stream().noneMatch(s -> is(s, MAGIC_STAIR.get()) || is(s.below(), MAGIC_STAIR_BASE.get())));
    }

    @Test
    void activeStairsWithoutAPendingTickResumeWhenTheirChunkLoads() {
        int x = TestGame.freshX();
        BlockPos source = new BlockPos(x + 100, 70, 0); // out of reach of the player's loaded chunks
        // The player joins at x, while the source goes 100 blocks further east.
        GAME.placeBlock(GAME.join("far", x, 64, 0), source, MAGIC_STAIR_SOURCE.get());
        GAME.tick(40);
        // The base column under step 2.
        BlockPos base = step(source, 2).below();
        assertTrue(is(base, MAGIC_STAIR_BASE.get()));
        // The base goes without telling its neighbours: the stair above has nothing scheduled to regrow it.
        LEVEL.setBlock(base, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        // With nothing scheduled, ticking alone leaves the gap open.
        GAME.tick(20);
        assertTrue(LEVEL.getBlockState(base).isAir());
        // Loading the chunk is what makes the active stairs resume and rebuild the base.
        assertTrue(LEVEL.loadChunk(new ChunkPos(base)));
        GAME.tick(3);
        assertTrue(is(base, MAGIC_STAIR_BASE.get()));
    }

    @Test
    void magicCampfireCooksSnowcinnamonGlowsAndItsFlameHueCycles() {
        int x = TestGame.freshX();
        // Two snowcinnamon, so one remains in hand after one is placed on the fire.
        ServerPlayer player = holding("camper", x, SNOWCINNAMON.get(), 2);
        BlockPos pos = new BlockPos(x, 64, 3);
        GAME.placeBlock(player, pos, MAGIC_CAMPFIRE.get());
        // A lit magic campfire gives full light level 15.
        assertEquals(15, LEVEL.getBlockState(pos).getLightEmission());
        GAME.useItemOn(player, MAIN, pos, Direction.UP);
        assertEquals(1, player.getMainHandItem().getCount());
        // The render state shows the lit fire holding the snowcinnamon in its first slot.
        MagicCampfireRenderState state = (MagicCampfireRenderState) GAME.renderBlockEntity(pos);
        assertTrue(state.lit && state.items.get(0).stack.is(SNOWCINNAMON.get()));
        GAME.tick(20);
        SubmitNodeStorage drawn = new SubmitNodeStorage();
        float hue = ((MagicCampfireRenderState) MC.renderBlockEntity(LEVEL.getBlockEntity(pos), drawn)).flameHue;
        // After 20 ticks the hue moves on by 0.25, wrapped into 0 to 1; for example, 0.9 becomes
        // 0.15.
        assertEquals((state.flameHue + 0.25f) % 1.0f, hue, 1e-6);
        // The lit flame is drawn in the colour of that hue.
        assertEquals(MagicCampfireColor.hsvToArgb(hue, 1f, 1f), drawn.modelParts.getFirst().color());
        // 600 more ticks to finish cooking; the cinnamon pops out at the campfire's position.
        GAME.tick(600);
        assertTrue(LEVEL.poppedItems.stream().anyMatch(p -> p.pos().equals(pos) && p.stack().is(CINNAMON.get())));
        LEVEL.setBlockAndUpdate(pos, LEVEL.getBlockState(pos).setValue(CampfireBlock.LIT, false));
        // Unlit, it gives no light.
        assertEquals(0, LEVEL.getBlockState(pos).getLightEmission());
    }

    @Test
    void rainbowBlockModelBakesAGradientCubeColouredByPositionAndTime() {
        Identifier modelId = id("block/rainbow_cinnamoroll_block");
        var model = MC.bakeModel(modelId);
        // Six quads, one per cube face.
        assertEquals(6, model.getAll().size());
        assertEquals(id("block/rainbow_cinnamoroll_block_top"), model.getQuads(Direction.UP).getFirst().materialInfo().material().sprite());
        BakedQuad north = model.getQuads(Direction.NORTH).getFirst();
        for (int i = 0; i < 4; i++) {
            // Vertices above mid-height are white and the lower ones carry the other fixed colour,
            // giving a vertical gradient.
            assertEquals(north.position(i).y() > 0.5f ? 0xFFFFFFFF : 0xFF737373, north.bakedColors().color(i));
        }
        BlockState rainbow = RAINBOW_CINNAMOROLL_BLOCK.get().defaultBlockState();
        var tint = MC.blockTintSources.tintSources.get(rainbow.getBlock()).getFirst();
        // The block's tint is the hue for the current game time at full saturation and value.
        assertEquals(MagicCampfireColor.hsvToArgb(MagicCampfireColor.hueForTime(MC.level.getGameTime()), 1f, 1f), tint.color(rainbow));
        // Drawn by the client, placed rainbow blocks are lit by the lighter the block renderer got through the coremod:
        // each corner coloured by world position and time, at full light; a plain block keeps the quads' own colours.
        int x = TestGame.freshX();
        ServerPlayer player = GAME.join("painter", x, 64, 0);
        BlockPos pos = new BlockPos(x, 64, 3);
        GAME.placeBlock(player, pos, RAINBOW_CINNAMOROLL_BLOCK.get());
        // A second rainbow block 3 blocks east shows that corner colours depend on position.
        GAME.placeBlock(player, pos.east(3), RAINBOW_CINNAMOROLL_BLOCK.get());
        GAME.placeBlock(player, pos.west(), Blocks.STONE);
        QuadInstance here = GAME.drawBlock(pos, modelId).getFirst();
        assertNotEquals(here.getColor(0), GAME.drawBlock(pos.east(3), modelId).getFirst().getColor(0));
        assertEquals(0xF000F0, here.getLightCoords(0));
        GAME.tick(7); // an odd count never mirrors the time wave back onto the same hue
        assertNotEquals(here.getColor(0), GAME.drawBlock(pos, modelId).getFirst().getColor(0));
        // The rainbow model drawn at the stone's position keeps its baked colour, so the lighter
        // goes by the block placed there, not by the model drawn.
        assertEquals(model.getAll().getFirst().bakedColors().color(0), GAME.drawBlock(pos.west(), modelId).getFirst().getColor(0));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void snowcinnamonCooksIntoCinnamonAndTemptsCinnamoroll() {
        SingleRecipeInput snow = new SingleRecipeInput(new ItemStack(SNOWCINNAMON.get()));
        // Raw RecipeType lets the three cooking types share one list, hence the suppressed
        // warnings.
        for (RecipeType type : List.of(RecipeType.SMELTING, RecipeType.SMOKING, RecipeType.CAMPFIRE_COOKING)) {
            var recipe = (net.minecraft.world.item.crafting.RecipeHolder<?>) LEVEL.recipeAccess().getRecipeFor(type, snow, LEVEL).orElseThrow();
            assertTrue(((net.minecraft.world.item.crafting.Recipe) recipe.value()).assemble(snow).is(CINNAMON.get()), type.toString());
        }
        int x = TestGame.freshX();
        Mob roll = CnmModEntity.CINNAMOROLL.get().create(LEVEL, EntitySpawnReason.SPAWN_ITEM_USE);
        roll.setPos(x, 64, 0);
        LEVEL.addFreshEntity(roll);
        // The player holding snowcinnamon stands 8 blocks east; after 60 ticks Cinnamoroll must be
        // past x + 4, more than halfway there.
        holding("tempter", x, SNOWCINNAMON.get(), 1).setPos(x + 8, 64, 0);
        GAME.tick(60);
        assertTrue(roll.getX() > x + 4, "at " + roll.getX());
        // A cinnamon block placed on the ground stands up; one placed against its side lies along that axis.
        ServerPlayer builder = holding("builder", x, CINNAMON_BLOCK.get().asItem(), 2);
        BlockPos pillar = new BlockPos(x, 64, 5);
        // Placed on the top face of the block below, the new block lands at pillar.
        GAME.useItemOn(builder, MAIN, pillar.below(), Direction.UP);
        // Placed against pillar's east face, the new block lands at pillar.east().
        GAME.useItemOn(builder, MAIN, pillar, Direction.EAST);
        assertEquals(Direction.Axis.Y, LEVEL.getBlockState(pillar).getValue(RotatedPillarBlock.AXIS));
        assertEquals(Direction.Axis.X, LEVEL.getBlockState(pillar.east()).getValue(RotatedPillarBlock.AXIS));
    }

    @Test
    void dataGenerationRegistersTheRecipesAndTheirUnlockAdvancements() {
        var event = GAME.runDataGeneration();
        // Comparing lists makes the order of the generated recipe paths part of the check.
        assertEquals(List.of("butterfly_bow", "flower_crown", "hat_smithing_template", "top_hat", "wizard_hat", "tsar_hat",
                        "cinnamon_from_smelting", "cinnamon_from_smoking", "cinnamon_from_campfire_cooking"),
                event.entries(Registries.RECIPE).keySet().stream().map(Identifier::getPath).toList());
        var advancements = event.entries(Registries.ADVANCEMENT);
        // As many advancements as there are recipes.
        assertEquals(9, advancements.keySet().size());
        var crownUnlock = advancements.getValue(id("recipes/misc/flower_crown"));
        assertEquals(List.of(id("flower_crown")), crownUnlock.rewardRecipes());
        // The crown unlock is granted by the has_flower criterion.
        assertTrue(crownUnlock.criteria().containsKey("has_flower"));
    }
}
