// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.blaze3d.platform;

public enum Transparency {
    NONE;
}
