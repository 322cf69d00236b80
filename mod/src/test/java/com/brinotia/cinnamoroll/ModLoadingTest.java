/*
 * Checks that the mod loads into the shared Game and that its content reaches the registries. The
 * server-side test counts the mod's entity types. It also looks up one entry each in several
 * built-in registries, the mod's own projectile registry, the attribute suppliers, a datapack
 * variant registry and the creative tab. The client-side test checks that every mod entity type
 * has a renderer and that the friend inventory menu has a screen. It also checks the tint sources
 * and one model loader. Both tests only read state.
 */
package com.brinotia.cinnamoroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinotia.cinnamoroll.entity.CnmModEntity;
import com.brinotia.cinnamoroll.item.CnmModCreativeModeTabs;
import com.brinotia.cinnamoroll.item.CnmModItems;
import com.brinotia.cinnamoroll.menu.CnmModMenus;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Game;

/** The mod loads and registers, on the server and on the client. */
class ModLoadingTest {
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(Cinnamorollfriends.MOD_ID, path);
    }

    @Test
    void modLoadsAndRegistersItsContent() {
        Game game = TestGame.get();
        assertTrue(game.loader.containers().containsKey(Cinnamorollfriends.MOD_ID));
        // Only ids in the mod's namespace are counted, and the total must be exactly 14, so adding
        // or removing an entity type changes it.
        assertEquals(14, BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(k -> k.getNamespace().equals(Cinnamorollfriends.MOD_ID)).count());
        assertNotNull(BuiltInRegistries.ITEM.getValue(id("cinnamon")));
        assertNotNull(BuiltInRegistries.BLOCK.getValue(id("magic_well")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id("magic_campfire_block_entity")));
        assertNotNull(BuiltInRegistries.PARTICLE_TYPE.getValue(id("greenwood_roar_boom")));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.getValue(id("flower_crown")));
        assertNotNull(BuiltInRegistries.STRUCTURE_TYPE.getValue(id("fairytale_town")));
        // The mod makes its own projectile registry.
        assertNotNull(BuiltInRegistries.REGISTRY.getValue(id("projectile_type")).getValue(id("snowball")));
        // Entity types come with their attributes; the datapack variant registries are filled from the mod's data.
        assertNotNull(net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent.getSupplier(CnmModEntity.KUROMI.get()));
        // A lower bound, so adding more Kuromi variants to the data does not break the test.
        assertTrue(game.registryAccess.lookupOrThrow(com.brinotia.cinnamoroll.entity.variant.KuromiVariants.REGISTRY_KEY).size() >= 5);
        // The creative tab lists the mod's items.
        var tabItems = CnmModCreativeModeTabs.CINNAMOROLL_FRIENDS_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertTrue(tabItems.contains(CnmModItems.CINNAMON.get()));
        assertTrue(tabItems.contains(CnmModItems.CINNAMOROLL_SPAWN_EGG.get()));
    }

    @Test
    void clientRegistersARendererForEveryEntityTypeAndTheFriendScreen() {
        Game game = TestGame.get();
        // Every entity type is walked, but only mod types are checked, so each mod type, including
        // any added later, needs a renderer without a list kept here.
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            if (key.getNamespace().equals(Cinnamorollfriends.MOD_ID)) {
                assertTrue(game.client.renderers.entityRenderers.containsKey(type), "no renderer for " + key);
            }
        }
        var screen = game.client.menuScreens.screens.get(CnmModMenus.FRIEND_INVENTORY.get());
        assertNotNull(screen);
        // At least one tint source must be registered.
        assertTrue(game.client.blockTintSources.tintSources.size() >= 1);
        assertNotNull(game.client.modelLoaders.loaders.get(id("rainbow_gradient")));
    }
}
