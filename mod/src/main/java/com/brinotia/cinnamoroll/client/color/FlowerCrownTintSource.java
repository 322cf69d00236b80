/*
 * Tints one layer of a flower crown item model with the colour at a fixed index in the stack's
 * FLOWER_CROWN_COLORS component, and uses FlowerCrownColors.DEFAULT when the stack has none. The
 * index is read from the model definition through MAP_CODEC.
 */
package com.brinotia.cinnamoroll.client.color;

import com.brinotia.cinnamoroll.item.FlowerCrownColors;
import com.brinotia.cinnamoroll.registry.CnmDataComponents;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public record FlowerCrownTintSource(int index) implements ItemTintSource {
    /**
     * The codec accepts only 0–7 inclusive, so an index such as 8 fails to decode.
     */
    public static final MapCodec<FlowerCrownTintSource> MAP_CODEC = RecordCodecBuilder.mapCodec(
            i -> i.group(
                    Codec.intRange(0, 7).fieldOf("index").forGetter(FlowerCrownTintSource::index)
            ).apply(i, FlowerCrownTintSource::new));

    @Override
    public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity owner) {
        FlowerCrownColors colors = stack.get(CnmDataComponents.FLOWER_CROWN_COLORS.get());
        // A stack without the component still gets tinted, because the default palette is used
        // instead of returning no colour.
        return (colors != null ? colors : FlowerCrownColors.DEFAULT).color(index).getTextureDiffuseColor();
    }

    @Override
    public MapCodec<FlowerCrownTintSource> type() {
        return MAP_CODEC;
    }
}
