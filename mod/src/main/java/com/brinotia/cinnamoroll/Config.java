package com.brinotia.cinnamoroll;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's config, registered by Cinnamorollfriends and read when ModConfigEvent.Loading comes.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue LOG_DIRT_BLOCK = BUILDER.define("logDirtBlock", true);

    static final ModConfigSpec SPEC = BUILDER.build();
}
