package com.brinotia.cinnamoroll.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 小镇凳子：居民午后坐下（CnmStoolGoal 的 POI）。可覆盖地毯。
 */
public class TownStoolBlock extends AbstractCoverableFurnitureBlock {
    public TownStoolBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
