// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.math;

public enum Quadrant {
    R0, R90, R180, R270;
}
