package com.brinotia.cinnamoroll.block;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Stem of the weird pumpkin: grows on random ticks and bears the block under {@code fruit}.
 */
public class WeirdPumkinStemBlock extends StemBlock {
    public WeirdPumkinStemBlock(ResourceKey<Block> fruit, ResourceKey<Block> attachedStem, ResourceKey<Item> seed,
                                TagKey<Block> stemSupport, TagKey<Block> fruitSupport, BlockBehaviour.Properties properties) {
        super(fruit, attachedStem, seed, stemSupport, fruitSupport, properties);
    }
}
