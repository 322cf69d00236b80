/*
 * Registers the block-entity type used by the magic campfire block under the cinnamoroll_friends
 * namespace. register must attach the deferred register to the mod event bus during mod setup, or
 * the holder below never resolves.
 */
package com.brinotia.cinnamoroll.block.entity;

import com.brinotia.cinnamoroll.block.CnmModBlocks;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CnmModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "cinnamoroll_friends");

    /**
     * The supplier runs only when the register fires, so the campfire block holder must already be
     * filled by then; the type accepts only that one block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MagicCampfireBlockEntity>> MAGIC_CAMPFIRE =
            BLOCK_ENTITY_TYPES.register("magic_campfire_block_entity", () -> new BlockEntityType<>(
                    MagicCampfireBlockEntity::new,
                    Set.<Block>of(CnmModBlocks.MAGIC_CAMPFIRE.get())));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITY_TYPES.register(eventBus);
    }
}
