/*
 * Spawns the mod's characters and bosses into the shared test game and checks what the client's
 * renderers submit for them: the texture paths of drawn models and the items drawn by layers. Each
 * test takes a fresh x strip from TestGame so its entities stay far from other tests', places a
 * player there, spawns mobs with spawn eggs or straight from their entity types, then calls
 * game.render on one entity at a time. The textures and items helpers flatten the returned
 * SubmitNodeStorage into lists in submission order, and the assertions index into those lists by
 * that order.
 */
package com.brinotia.cinnamoroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;
import com.brinotia.cinnamoroll.entity.custom.CnmCharacterEntity;
import com.brinotia.cinnamoroll.entity.custom.KuromiEntity;
import com.brinotia.cinnamoroll.entity.custom.MissGreenwoodEntity;
import com.brinotia.cinnamoroll.entity.projectile.BigSnowball;
import com.brinotia.cinnamoroll.entity.variant.CinnamorollVariants;
import com.brinotia.cinnamoroll.entity.variant.KuromiVariants;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.network.RequestEquipmentPayload;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import standin.Game;

/** Characters and bosses are drawn through the client's renderers and layers. */
class RenderingTest {
    /**
     * Every item use here goes through this hand, so the stack set in spawn and the interact calls
     * must name the same slot.
     */
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;

    /** The player uses a spawn egg on the ground at x: the mob it spawned there. */
    private static <T extends Entity> T spawn(Game game, ServerPlayer player, Item egg, Class<T> type, int x) {
        player.setItemInHand(HAND, new ItemStack(egg));
        // The egg is used on the top face of the block at y 63, so the mob appears in that column
        // from y 63 up; the search box below reaches y 66 to cover its height.
        game.useItemOn(player, HAND, new BlockPos(x, 63, 0), Direction.UP);
        // getFirst throws NoSuchElementException when the egg spawned nothing of the class inside
        // the box, which fails the calling test right here.
        return game.overworld().getEntitiesOfClass(type, new AABB(x, 63, 0, x + 1, 66, 1)).getFirst();
    }

    /**
     * Creates a mob without a spawn egg and centres it on block x at y 64; the first test uses
     * this for the granny and the fangs.
     */
    private static <T extends Entity> T add(Game game, EntityType<T> type, int x) {
        T entity = type.create(game.overworld(), EntitySpawnReason.MOB_SUMMONED);
        entity.setPos(x + 0.5, 64, 0.5);
        game.overworld().addFreshEntity(entity);
        return entity;
    }

    /**
     * Texture paths without their namespace, in the order the models were submitted, for example
     * textures/entity/kuromi/kuromi_shiny.png.
     */
    private static List<String> textures(SubmitNodeStorage drawn) {
        return drawn.models.stream().map(m -> m.texture().getPath()).toList();
    }

    /**
     * Only the item of each submitted stack is kept; counts and components are dropped, so
     * assertions compare item kinds in submission order.
     */
    private static List<Item> items(SubmitNodeStorage drawn) {
        return drawn.items.stream().map(i -> i.stack().getItem()).toList();
    }

    @Test
    void everyCharacterAndBossIsDrawnWithItsModelAndTexture() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = game.join("drawer", x, 64, 3);
        List<Entity> spawned = new java.util.ArrayList<>();
        // Walks the whole item registry and uses every spawn egg in the mod's namespace; x grows
        // by 4 before each use, so the first mob sits at x + 4 and no two share a search box.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof SpawnEggItem && BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(Cinnamorollfriends.MOD_ID)) {
                spawned.add(spawn(game, player, item, Entity.class, x += 4));
            }
        }
        spawned.add(add(game, CnmModEntity.GREENWOOD_GRANNY.get(), x += 4));
        spawned.add(add(game, CnmModEntity.HALLOWEEN_FANGS.get(), x += 4));
        // The two mobs added without eggs account for 2 of the 13, so 11 spawn eggs must be
        // registered; adding or removing one breaks this count.
        assertEquals(13, spawned.size());
        for (Entity entity : spawned) {
            SubmitNodeStorage drawn = game.render(entity);
            assertFalse(drawn.models.isEmpty(), entity + " drew no model");
            // Only the first submitted model's texture is checked for each entity; later layers
            // are left to the other tests.
            String texture = textures(drawn).getFirst();
            assertTrue(texture.startsWith("textures/entity/") && texture.endsWith(".png"), entity + " drawn with " + texture);
            if (entity.getType() == CnmModEntity.HELLO_KITTY.get()) {
                // Hello Kitty spawns wearing a bow, which the hat layer draws.
                assertTrue(CnmModItems.isHatItem(new ItemStack(items(drawn).getFirst())));
            }
        }
        // Cinnamoroll's special attack (its variant's projectile) throws a big snowball, drawn as a snowball item.
        CinnamorollEntity cinnamoroll = (CinnamorollEntity) spawned.stream().filter(CinnamorollEntity.class::isInstance).findFirst().orElseThrow();
        // The variant's special projectile factory is called directly, so no AI or tick is needed
        // to get a ball into the world.
        cinnamoroll.getVariant().value().specialProjectile().value().get().shoot(game.overworld(), cinnamoroll, player, 1.2F, 0F, 1);
        // The ball is looked up within 2 blocks of Cinnamoroll's box right away, before any tick
        // could carry it off.
        BigSnowball ball = game.overworld().getEntitiesOfClass(BigSnowball.class, cinnamoroll.getBoundingBox().inflate(2)).getFirst();
        SubmitNodeStorage drawn = game.render(ball);
        assertEquals(List.of(Items.SNOWBALL), items(drawn));
        // The m11 entry of the item's pose matrix must be 2 within 1e-4, which is a y scale of 2
        // when no rotation touches that axis.
        assertEquals(2.0F, drawn.items.getFirst().pose().m11(), 1e-4F);
    }

    @Test
    void theFaceFollowsTheCharactersState() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = game.join("face", x, 64, 3);
        CinnamorollEntity cinnamoroll = spawn(game, player, CnmModItems.CINNAMOROLL_SPAWN_EGG.get(), CinnamorollEntity.class, x);
        // The variant is forced to NORMAL so the first texture is the plain one whatever variant
        // the egg rolled.
        cinnamoroll.setVariant(game.registryAccess.lookupOrThrow(CinnamorollVariants.REGISTRY_KEY).getOrThrow(CinnamorollVariants.NORMAL));
        String dir = "textures/entity/cinnamoroll/";
        // With no state and the normal variant exactly one model is drawn, so the face layer draws
        // nothing when there is no expression.
        assertEquals(List.of(dir + "cinnamoroll.png"), textures(game.render(cinnamoroll)));
        // Fed its favourite food it is happy; hurt wins over happy; asleep wins over hurt.
        player.setItemInHand(HAND, new ItemStack(Items.COOKIE));
        game.interact(player, cinnamoroll, HAND);
        // Index 1 is the second submitted model, the face layer drawn after the body.
        assertEquals(dir + "cinnamoroll_expression_happy.png", textures(game.render(cinnamoroll)).get(1));
        game.attack(player, cinnamoroll);
        assertEquals(dir + "cinnamoroll_expression_hurt.png", textures(game.render(cinnamoroll)).get(1));
        // Sleeping is started while the hurt state from the attack still holds, so this asserts
        // that the sleep face beats hurt.
        cinnamoroll.startSleeping(cinnamoroll.blockPosition());
        assertEquals(dir + "cinnamoroll_expression_sleep.png", textures(game.render(cinnamoroll)).get(1));

        // Every friend with a face layer shows its own hurt face when hit.
        for (Item egg : List.of(CnmModItems.KUROMI_SPAWN_EGG.get(), CnmModItems.MELODY_SPAWN_EGG.get(),
                CnmModItems.HELLOKITTY_SPAWN_EGG.get(), CnmModItems.POMPOMPURIN_SPAWN_EGG.get(),
                CnmModItems.POCHACCO_SPAWN_EGG.get(), CnmModItems.KEROPPI_SPAWN_EGG.get(), CnmModItems.BAKU_SPAWN_EGG.get())) {
            // Spawning with the base class CnmCharacterEntity finds any character the egg makes; x
            // steps by 4 per egg so each search box holds one friend.
            CnmCharacterEntity friend = spawn(game, player, egg, CnmCharacterEntity.class, x += 4);
            game.attack(player, friend);
            List<String> drawn = textures(game.render(friend));
            // Only the file name's shape is checked, since each friend's hurt texture has its own
            // name and folder.
            assertTrue(drawn.get(1).contains("hurt") && drawn.get(1).endsWith(".png"), egg + " " + drawn);
        }
    }

    @Test
    void glowingEyesFollowTheVariantAndItsGlowMode() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = game.join("eyes", x, 64, 3);
        // Miss Greenwood stealthed in her crawl stance hides her body; only her eyes show.
        MissGreenwoodEntity boss = spawn(game, player, CnmModItems.MISS_GREENWOOD_SPAWN_EGG.get(), MissGreenwoodEntity.class, x + 12);
        // Ticks at most 100 times and stops as soon as the boss reports stealth; if it never does,
        // the texture list below still holds its body and the assertion fails.
        for (int i = 0; i < 100 && !boss.isStealthed(); i++) {
            game.tick(1);
        }
        assertEquals(List.of("textures/entity/miss_greenwood/miss_greenwood_eyes.png"), textures(game.render(boss)));
        var cinnamorollVariants = game.registryAccess.lookupOrThrow(CinnamorollVariants.REGISTRY_KEY);
        CinnamorollEntity normal = spawn(game, player, CnmModItems.CINNAMOROLL_SPAWN_EGG.get(), CinnamorollEntity.class, x);
        normal.setVariant(cinnamorollVariants.getOrThrow(CinnamorollVariants.NORMAL));
        CinnamorollEntity shiny = spawn(game, player, CnmModItems.CINNAMOROLL_SPAWN_EGG.get(), CinnamorollEntity.class, x + 4);
        shiny.setVariant(cinnamorollVariants.getOrThrow(CinnamorollVariants.SHINY));
        KuromiEntity kuromi = spawn(game, player, CnmModItems.KUROMI_SPAWN_EGG.get(), KuromiEntity.class, x + 8);
        kuromi.setVariant(game.registryAccess.lookupOrThrow(KuromiVariants.REGISTRY_KEY).getOrThrow(KuromiVariants.SHINY));
        // Day time belongs to the shared overworld, so it is saved here and restored in finally
        // even when an assertion throws.
        long time = game.overworld().getDayTime();
        try {
            // Night-only eyes stay dark by day (the shiny Cinnamoroll draws body and variant layer); the shiny Kuromi's
            // eyes glow full-bright at any time.
            game.overworld().setDayTime(1000);
            // By day the shiny Cinnamoroll submits two models, body and variant layer, and no
            // eyes.
            assertEquals(2, game.render(shiny).models.size());
            SubmitNodeStorage kuromiDrawn = game.render(kuromi);
            assertEquals(List.of("textures/entity/kuromi/kuromi_shiny.png", "textures/entity/kuromi/eyes/kuromi_shiny.png"), textures(kuromiDrawn));
            // 0xF000F0 packs block light 15 shifted left by 4 with sky light 15 shifted left by
            // 20, the full-bright value, so the shiny Kuromi's eyes ignore the light around her.
            assertEquals(0xF000F0, kuromiDrawn.models.get(1).lightCoords());
            game.overworld().setDayTime(14000);
            SubmitNodeStorage drawn = game.render(shiny);
            // At night the eyes are the third model, after body and variant layer, and use the
            // shared cinnamoroll_eyes texture rather than one per variant.
            assertEquals("textures/entity/eyes/cinnamoroll_eyes.png", textures(drawn).get(2));
            // The render type's name is matched by prefix only, as the test cannot see the rest of
            // its text.
            assertTrue(drawn.models.get(2).renderType().toString().startsWith("eyes"));
            // A variant without eyes never glows.
            assertEquals(1, game.render(normal).models.size());
        } finally {
            game.overworld().setDayTime(time);
        }
    }

    @Test
    void variantsAreDrawnWithTheirOwnTexture() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        ServerPlayer player = game.join("variants", x, 64, 3);
        KuromiEntity kuromi = spawn(game, player, CnmModItems.KUROMI_SPAWN_EGG.get(), KuromiEntity.class, x);
        var variants = game.registryAccess.lookupOrThrow(KuromiVariants.REGISTRY_KEY);
        for (var key : List.of(KuromiVariants.BLACK, KuromiVariants.PURPLE, KuromiVariants.TEAL)) {
            kuromi.setVariant(variants.getOrThrow(key));
            // The expected file is built from the variant key's path, so a key with path p must
            // draw kuromi_p.png as the first, body texture.
            assertEquals("textures/entity/kuromi/kuromi_" + key.identifier().getPath() + ".png", textures(game.render(kuromi)).getFirst());
        }
        // Cinnamoroll's body keeps its base texture; its variant layer draws the variant's own texture over it.
        CinnamorollEntity cinnamoroll = spawn(game, player, CnmModItems.CINNAMOROLL_SPAWN_EGG.get(), CinnamorollEntity.class, x + 4);
        var cinnamorollVariants = game.registryAccess.lookupOrThrow(CinnamorollVariants.REGISTRY_KEY);
        for (var key : List.of(CinnamorollVariants.BLUE, CinnamorollVariants.MINT, CinnamorollVariants.PINK, CinnamorollVariants.SHINY)) {
            cinnamoroll.setVariant(cinnamorollVariants.getOrThrow(key));
            // Index 1 is the variant layer; index 0 stays the base body texture for every key.
            assertEquals("textures/entity/cinnamoroll/cinnamoroll_" + key.identifier().getPath() + ".png", textures(game.render(cinnamoroll)).get(1));
        }
    }

    @Test
    void kuromiWearsTheHatAndHoldsTheWeaponGivenThroughHerPanel() {
        Game game = TestGame.get();
        int x = TestGame.freshX();
        // The player stands 1 block from Kuromi, close enough to use her panel.
        ServerPlayer player = game.join("outfitter", x, 64, 1);
        KuromiEntity kuromi = spawn(game, player, CnmModItems.KUROMI_SPAWN_EGG.get(), KuromiEntity.class, x);
        ItemStack weapon = new ItemStack(Items.SHEARS);
        // The WEAPON component is put on plain shears; the test then expects those shears to be
        // drawn in her hand.
        weapon.set(DataComponents.WEAPON, new Weapon(1));
        player.getInventory().setItem(0, new ItemStack(CnmModItems.TOP_HAT.get()));
        player.getInventory().setItem(1, weapon);
        player.getInventory().setItem(2, new ItemStack(Items.LEATHER_HELMET));
        // After this request the player's containerMenu is expected to be her equipment panel,
        // which the shift-clicks below act on.
        PacketDistributor.sendToServer(new RequestEquipmentPayload(kuromi.getId()));
        // Her panel has the head slot 0 and the weapon slot 1; the hotbar starts at 2 + 27.
        player.containerMenu.shiftClick(player, 29);
        player.containerMenu.shiftClick(player, 30);
        // The held weapon is submitted before the hat, so the list order is shears then top hat.
        assertEquals(List.of(Items.SHEARS, CnmModItems.TOP_HAT.get()), items(game.render(kuromi)));
        // A helmet on her head is not a hat: the hat layer leaves it out.
        player.containerMenu.shiftClick(player, 0);
        player.containerMenu.shiftClick(player, 31);
        assertEquals(List.of(Items.SHEARS), items(game.render(kuromi)));
    }
}
