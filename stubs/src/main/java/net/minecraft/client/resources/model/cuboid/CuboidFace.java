// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.resources.model.cuboid;

/** A face of a model element box. */
public class CuboidFace {
    /** The texture rectangle of a face, in 0..16 units. */
    public record UVs(float minU, float minV, float maxU, float maxV) {
        public float getVertexU(int vertex) {
            return vertex == 0 || vertex == 1 ? minU : maxU;
        }

        public float getVertexV(int vertex) {
            return vertex == 0 || vertex == 3 ? minV : maxV;
        }
    }
}
