// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package com.mojang.math;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** An affine transform of a model. */
public final class Transformation {
    public static final Transformation IDENTITY = new Transformation(new Matrix4f());

    private final Matrix4f matrix;

    public Transformation(Matrix4fc matrix) {
        this.matrix = new Matrix4f(matrix);
    }

    public static Transformation identity() {
        return IDENTITY;
    }

    public Matrix4fc getMatrix() {
        return matrix;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Transformation t && t.matrix.equals(matrix);
    }

    @Override
    public int hashCode() {
        return matrix.hashCode();
    }
}
