/*
 * Boots a game with Game.start and prints the loaded mod containers. It then counts the items,
 * blocks and entity types in the cinnamoroll_friends namespace, spawns a Cinnamoroll beside a
 * joined player and has that player shift-use it. The registries are counted only after start, and
 * the entity is placed and given finalizeSpawn before addFreshEntity. The client screen is drawn
 * only after the interaction, and "none" is printed when drawScreen returns null.
 */
package example;

import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.entity.custom.CinnamorollEntity;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;

import standin.Game;

/** Starts the game stand-in with the mod, prints what it registered, and talks to a Cinnamoroll. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        Game game = Game.start();
        System.out.println("Mods loaded: " + game.loader.containers().keySet());
        // Only ids whose namespace is exactly cinnamoroll_friends are counted, so vanilla and
        // other mods' entries are left out.
        print("items", BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("cinnamoroll_friends")).count());
        print("blocks", BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals("cinnamoroll_friends")).count());
        print("entity types", BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals("cinnamoroll_friends")).count());

        ServerPlayer player = game.join("Player", 0.5, 64, 0.5);
        // create only builds the entity; setPos, finalizeSpawn and addFreshEntity below place,
        // initialise and add it in that order.
        CinnamorollEntity cinnamoroll = CnmModEntity.CINNAMOROLL.get().create(game.overworld(), EntitySpawnReason.SPAWN_ITEM_USE);
        cinnamoroll.setPos(2.5, 64, 0.5);
        cinnamoroll.finalizeSpawn(game.overworld(), game.overworld().getCurrentDifficultyAt(cinnamoroll.blockPosition()),
                EntitySpawnReason.SPAWN_ITEM_USE, null);
        game.overworld().addFreshEntity(cinnamoroll);
        // When the variant holder has no registry key, unwrapKey is empty and "fallback" is
        // printed instead.
        System.out.println("Spawned " + cinnamoroll.getType().getDescriptionId() + " with variant " + cinnamoroll.getVariant().unwrapKey().map(Object::toString).orElse("fallback"));

        // Sneaking is set before interactOn, so the interaction runs as a shift-use.
        player.setShiftKeyDown(true);
        player.interactOn(cinnamoroll, InteractionHand.MAIN_HAND);
        GuiGraphicsExtractor screen = game.client.drawScreen();
        System.out.println("Dialogue screen: " + (screen == null ? "none" : String.join(" | ", screen.textStrings())));
    }

    private static void print(String what, long count) {
        System.out.println("Registered " + what + ": " + count);
    }
}
