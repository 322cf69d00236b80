package com.brinotia.cinnamoroll.client.color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tint of the rainbow Cinnamoroll block: a full-saturation hue that cycles with the client
 * level's game time, using the same cycle as the magic campfire flame.
 */
public class RainbowCinnamorollTintSource implements BlockTintSource {

    @Override
    public int color(BlockState state) {
        // 没有客户端世界时色相停在 0（红）
        ClientLevel level = Minecraft.getInstance().level;
        float hue = level != null ? MagicCampfireColor.hueForTime(level.getGameTime()) : 0.0f;
        return MagicCampfireColor.hsvToArgb(hue, 1.0f, 1.0f);
    }
}
