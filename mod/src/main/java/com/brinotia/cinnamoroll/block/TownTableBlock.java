/*
 * A coverable furniture block adding nothing beyond AbstractCoverableFurnitureBlock; simpleCodec
 * rebuilds it from block properties alone.
 */
package com.brinotia.cinnamoroll.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 小镇桌子：居民吃饭时围坐（CnmTableGoal 的 POI）。可覆盖地毯。
 */
public class TownTableBlock extends AbstractCoverableFurnitureBlock {
    public static final MapCodec<TownTableBlock> CODEC = simpleCodec(TownTableBlock::new);

    public TownTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<TownTableBlock> codec() {
        return CODEC;
    }
}
