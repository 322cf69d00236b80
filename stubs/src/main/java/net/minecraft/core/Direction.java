// Stand-in for the Minecraft / NeoForge host: only what the mod calls, written from its callers.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import org.joml.Matrix4fc;
import org.joml.Vector4f;

public enum Direction implements StringRepresentable {
    DOWN("down", Axis.Y, -1, 0, -1, 0),
    UP("up", Axis.Y, -1, 0, 1, 0),
    NORTH("north", Axis.Z, 2, 0, 0, -1),
    SOUTH("south", Axis.Z, 0, 0, 0, 1),
    WEST("west", Axis.X, 1, -1, 0, 0),
    EAST("east", Axis.X, 3, 1, 0, 0);

    private final String name;
    private final Axis axis;
    private final int data2d;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(String name, Axis axis, int data2d, int stepX, int stepY, int stepZ) {
        this.name = name;
        this.axis = axis;
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public Axis getAxis() { return axis; }

    public String getName() { return name; }

    @Override
    public String getSerializedName() { return name; }

    public int getStepX() { return stepX; }

    public int getStepY() { return stepY; }

    public int getStepZ() { return stepZ; }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Clockwise seen from above: north, east, south, west. */
    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** South 0, west 1, north 2, east 3; -1 for up and down. */
    public int get2DDataValue() { return data2d; }

    /** South 0, west 90, north 180, east 270 degrees. */
    public float toYRot() { return (float) ((data2d & 3) * 90); }

    public static Direction from2DDataValue(int value) {
        // For negative values this uses floorMod, so -1 gives EAST and -3 gives WEST; Minecraft
        // indexes by the absolute value of value % 4, so it maps -1 to WEST and -3 to EAST. Values
        // of zero and up give the same result in both.
        return switch (Math.floorMod(value, 4)) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    public static Direction fromYRot(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3);
    }

    /** The direction closest to the vector. */
    public static Direction getApproximateNearest(double x, double y, double z) {
        Direction best = NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    /** The direction the matrix turns the given one into. */
    public static Direction rotate(Matrix4fc matrix, Direction direction) {
        Vector4f v = matrix.transform(new Vector4f(direction.stepX, direction.stepY, direction.stepZ, 0.0f));
        return getApproximateNearest(v.x(), v.y(), v.z());
    }

    public static Direction byName(String name) {
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    public static Direction getRandom(RandomSource random) {
        return values()[random.nextInt(values().length)];
    }

    public enum AxisDirection {
        POSITIVE(1),
        NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) { this.step = step; }
    }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        public boolean isHorizontal() { return this != Y; }

        public String getName() { return name; }

        @Override
        public String getSerializedName() { return name; }

        public int choose(int x, int y, int z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        public double choose(double x, double y, double z) {
            return switch (this) {
                case X -> x;
                case Y -> y;
                case Z -> z;
            };
        }

        @Override
        public boolean test(Direction d) { return d != null && d.getAxis() == this; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
        VERTICAL(List.of(UP, DOWN));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        @Override
        public Iterator<Direction> iterator() { return faces.iterator(); }

        public Stream<Direction> stream() { return faces.stream(); }

        public int length() { return faces.size(); }

        @Override
        public boolean test(Direction d) { return d != null && faces.contains(d); }
    }
}
