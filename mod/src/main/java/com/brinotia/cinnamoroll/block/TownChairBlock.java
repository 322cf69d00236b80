package com.brinotia.cinnamoroll.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 小镇椅子。可覆盖地毯。
 */
public class TownChairBlock extends AbstractCoverableFurnitureBlock {
    public TownChairBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
