// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.builders.CubeDeformation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A node of a model tree: its pose (pivot in pixels, rotation in radians, scale), its boxes and its named children. */
public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = new LinkedHashMap<>(children);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    public List<Cube> cubes() {
        return cubes;
    }

    public boolean isEmpty() {
        return cubes.isEmpty();
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
        xScale = pose.xScale();
        yScale = pose.yScale();
        zScale = pose.zScale();
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    public void offsetPos(float dx, float dy, float dz) {
        x += dx;
        y += dy;
        z += dz;
    }

    public void offsetRotation(float dx, float dy, float dz) {
        xRot += dx;
        yRot += dy;
        zRot += dz;
    }

    public void offsetScale(float dx, float dy, float dz) {
        xScale += dx;
        yScale += dy;
        zScale += dz;
    }

    public void offsetPosVec(Vector3f offset) {
        offsetPos(offset.x(), offset.y(), offset.z());
    }

    public void offsetRotationVec(Vector3f offset) {
        offsetRotation(offset.x(), offset.y(), offset.z());
    }

    public void offsetScaleVec(Vector3f offset) {
        offsetScale(offset.x(), offset.y(), offset.z());
    }

    /** Moves the pose to this part's pivot (pixels / 16), rotates Z-Y-X, then scales. */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
            poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) {
            poseStack.scale(xScale, yScale, zScale);
        }
    }

    /** This part and every part below it, depth first. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> out = new ArrayList<>();
        collect(out);
        return out;
    }

    private void collect(List<ModelPart> out) {
        out.add(this);
        for (ModelPart child : children.values()) {
            child.collect(out);
        }
    }

    /** Finds a part by name anywhere below (or at) this part, or null. */
    public ModelPart findDescendant(String name) {
        if (children.containsKey(name)) {
            return children.get(name);
        }
        for (ModelPart child : children.values()) {
            ModelPart found = child.findDescendant(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** One box: texture offset, corner and size in pixels, growth and mirroring. */
    public record Cube(int texU, int texV, float minX, float minY, float minZ, float sizeX, float sizeY, float sizeZ,
                       CubeDeformation deformation, boolean mirror, float texWidth, float texHeight) {
        /**
         * Unlike the game's cube, which turns its box into textured face polygons when it is
         * built, this stub record only keeps the box's parameters, so nothing here applies the
         * texture offset, deformation or mirroring.
         */
        public float maxX() {
            return minX + sizeX;
        }

        public float maxY() {
            return minY + sizeY;
        }

        public float maxZ() {
            return minZ + sizeZ;
        }
    }
}
