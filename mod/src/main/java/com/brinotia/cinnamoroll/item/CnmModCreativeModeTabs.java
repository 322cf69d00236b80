/*
 * Registers the mod's single creative inventory tab and fills it with the mod's items and blocks.
 * The tab exists only after register has been called with the mod event bus. Its icon and contents
 * are read lazily from the item and block holders, so those registers must be populated before the
 * tab is first built or shown.
 */
package com.brinotia.cinnamoroll.item;

import com.brinotia.cinnamoroll.block.CnmModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CnmModCreativeModeTabs {
    /**
     * Tabs registered here get ids in the cinnamoroll_friends namespace, so this tab's id is
     * cinnamoroll_friends:cinnamoroll_friends_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cinnamoroll_friends");

    /**
     * The title is a translation key looked up in the language files, and the tab is placed after
     * the vanilla combat tab. The icon is built through a supplier, so SNOWCINNAMON is not
     * resolved when this field is initialized, only when the icon is first needed.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CINNAMOROLL_FRIENDS_TAB =
            CREATIVE_MODE_TABS.register("cinnamoroll_friends_tab", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.cinnamoroll_friends"))
            .withTabsBefore(CreativeModeTabs.COMBAT)
            .icon(() -> new ItemStack(CnmModItems.SNOWCINNAMON.get()))
            .displayItems((itemDisplayParameters, output) -> {
                // Entries appear in the tab in exactly this call order. Blocks are added through
                // their item form, so each block listed here needs a registered block item.
                output.accept(CnmModItems.CINNAMON);
                output.accept(CnmModItems.SNOWCINNAMON);
                output.accept(CnmModBlocks.CINNAMON_BLOCK);
                output.accept(CnmModBlocks.SNOWCINNAMON_BLOCK);
                output.accept(CnmModBlocks.MAGIC_CAMPFIRE);
                output.accept(CnmModBlocks.MAGIC_STAIR_SOURCE);
                output.accept(CnmModBlocks.MAGIC_WELL);
                output.accept(CnmModBlocks.TOWN_CHAIR);
                output.accept(CnmModBlocks.TOWN_TABLE);
                output.accept(CnmModBlocks.TOWN_STOOL);
                output.accept(CnmModBlocks.WEIRD_PUMKIN);
                output.accept(CnmModItems.WEIRD_PUMKIN_SEED);
                output.accept(CnmModItems.LETTER);
                output.accept(CnmModItems.FAIRYTALE_TOWN_MAP);
                output.accept(CnmModItems.GRANDMAWOODHOUSE_MAP);
                output.accept(CnmModItems.ONI_ISLAND_MAP);
                output.accept(CnmModItems.CINNAMOROLL_SPAWN_EGG);
                output.accept(CnmModItems.KUROMI_SPAWN_EGG);
                output.accept(CnmModItems.MELODY_SPAWN_EGG);
                output.accept(CnmModItems.HELLOKITTY_SPAWN_EGG);
                output.accept(CnmModItems.POMPOMPURIN_SPAWN_EGG);
                output.accept(CnmModItems.BAKU_SPAWN_EGG);
                output.accept(CnmModItems.POCHACCO_SPAWN_EGG);
                output.accept(CnmModItems.KEROPPI_SPAWN_EGG);
                output.accept(CnmModItems.HALLOWEEN_MONSTER_SPAWN_EGG);
                output.accept(CnmModItems.MISS_GREENWOOD_SPAWN_EGG);
                output.accept(CnmModItems.TATAMORO_SPAWN_EGG);
                // These are the same seven hats that CnmModItems.isHatItem checks; a new hat has
                // to be added in both places.
                output.accept(CnmModItems.TOP_HAT);
                output.accept(CnmModItems.FLOWER_CROWN);
                output.accept(CnmModItems.WIZARD_HAT);
                output.accept(CnmModItems.TSAR_HAT);
                output.accept(CnmModItems.BUTTERFLY_BOW);
                output.accept(CnmModItems.BIG_BUTTERFLY_BOW);
                output.accept(CnmModItems.BERET);
                output.accept(CnmModItems.HAT_SMITHING_TEMPLATE);
            }).build());

    /**
     * Call this once during mod construction with the mod event bus; without it the deferred tab
     * is never registered and CINNAMOROLL_FRIENDS_TAB cannot be resolved.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
