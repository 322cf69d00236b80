// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.blaze3d.vertex;

import java.util.Arrays;

/** Per-vertex colour and light of one quad being drawn. */
public class QuadInstance {
    private final int[] colors = {-1, -1, -1, -1};
    private final int[] lightCoords = new int[4];

    public void setColor(int vertex, int argb) {
        colors[vertex] = argb;
    }

    public int getColor(int vertex) {
        return colors[vertex];
    }

    public void setLightCoords(int vertex, int packedLight) {
        lightCoords[vertex] = packedLight;
    }

    public int getLightCoords(int vertex) {
        return lightCoords[vertex];
    }

    @Override
    public String toString() {
        return "QuadInstance[colors=" + Arrays.toString(colors) + ", light=" + Arrays.toString(lightCoords) + "]";
    }
}
