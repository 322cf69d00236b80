/*
 * Registers one creative tab listing the mod's items, blocks and spawn eggs. The tab is held by a
 * DeferredRegister, so it exists only after register attaches it to the mod event bus. The builder
 * supplier and the displayItems lambda run later, when the game builds the tab and its contents.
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
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cinnamoroll_friends");

    /**
     * withTabsBefore(COMBAT) places this tab after the vanilla combat tab; the icon supplier reads
     * SNOWCINNAMON only when the icon is first needed.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CINNAMOROLL_FRIENDS_TAB =
            CREATIVE_MODE_TABS.register("cinnamoroll_friends_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.cinnamoroll_friends"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> new ItemStack(CnmModItems.SNOWCINNAMON.get()))
                    .displayItems((parameters, output) -> {
                        // Entries show in exactly this order; blocks are passed as their holders
                        // and appear in item form.
                        output.accept(CnmModItems.CINNAMON);
                        output.accept(CnmModItems.SNOWCINNAMON);
                        output.accept(CnmModBlocks.CINNAMON_BLOCK);
                        output.accept(CnmModBlocks.SNOWCINNAMON_BLOCK);
                        output.accept(CnmModBlocks.MAGIC_CAMPFIRE);
                        output.accept(CnmModBlocks.MAGIC_STAIR_SOURCE);
                        output.accept(CnmModBlocks.MAGIC_WELL);
                        output.accept(CnmModItems.CINNAMOROLL_SPAWN_EGG);
                        output.accept(CnmModItems.KUROMI_SPAWN_EGG);
                        output.accept(CnmModItems.MELODY_SPAWN_EGG);
                        output.accept(CnmModItems.HELLOKITTY_SPAWN_EGG);
                        output.accept(CnmModItems.POMPOMPURIN_SPAWN_EGG);
                        output.accept(CnmModItems.TOP_HAT);
                        output.accept(CnmModItems.FLOWER_CROWN);
                        output.accept(CnmModItems.WIZARD_HAT);
                        output.accept(CnmModItems.TSAR_HAT);
						output.accept(CnmModItems.BUTTERFLY_BOW);
						output.accept(CnmModItems.BIG_BUTTERFLY_BOW);
                        output.accept(CnmModItems.BERET);
                        output.accept(CnmModItems.HAT_SMITHING_TEMPLATE);
                    })
                    .build());

    /**
     * Must be called with the mod event bus before registration events fire, or the tab is never
     * created.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
