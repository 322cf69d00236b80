/*
 * A coverable furniture block with no behaviour beyond AbstractCoverableFurnitureBlock; its codec
 * rebuilds it from block properties alone.
 */
package com.brinotia.cinnamoroll.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * 小镇椅子。可覆盖地毯。
 */
public class TownChairBlock extends AbstractCoverableFurnitureBlock {
    public static final MapCodec<TownChairBlock> CODEC = simpleCodec(TownChairBlock::new);

    public TownChairBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<TownChairBlock> codec() {
        return CODEC;
    }
}
