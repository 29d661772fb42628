// Stand-in for Minecraft's Direction: only what this mod calls, so it can run here.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/** The six block faces. */
public enum Direction {
    DOWN(0, 1, Axis.Y, 0, -1, 0),
    UP(1, 0, Axis.Y, 0, 1, 0),
    NORTH(2, 3, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, Axis.Z, 0, 0, 1),
    WEST(4, 5, Axis.X, -1, 0, 0),
    EAST(5, 4, Axis.X, 1, 0, 0);

    private final int data3d;
    private final int oppositeIndex;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, Axis axis, int x, int y, int z) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    public static Direction from3DDataValue(int value) {
        return values()[Math.floorMod(value, 6)];
    }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.getStepX() + y * d.getStepY() + z * d.getStepZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction getNearest(Vec3 v) {
        return getNearest(v.x, v.y, v.z);
    }

    public int get3DDataValue() { return data3d; }

    public Direction getOpposite() { return values()[oppositeIndex]; }

    public Axis getAxis() { return axis; }

    public Vec3i getNormal() { return normal; }

    public int getStepX() { return normal.getX(); }

    public int getStepY() { return normal.getY(); }

    public int getStepZ() { return normal.getZ(); }

    public Vector3f step() { return new Vector3f(getStepX(), getStepY(), getStepZ()); }

    public AxisDirection getAxisDirection() {
        return getStepX() + getStepY() + getStepZ() > 0 ? AxisDirection.POSITIVE : AxisDirection.NEGATIVE;
    }

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }

    public enum AxisDirection {
        POSITIVE(1),
        NEGATIVE(-1);

        private final int step;

        AxisDirection(int step) { this.step = step; }

        public int getStep() { return step; }
    }

    public enum Axis {
        X, Y, Z;

        public int choose(int x, int y, int z) {
            return switch (this) { case X -> x; case Y -> y; case Z -> z; };
        }

        public double choose(double x, double y, double z) {
            return switch (this) { case X -> x; case Y -> y; case Z -> z; };
        }

        public boolean isVertical() { return this == Y; }

        public boolean isHorizontal() { return this != Y; }

        public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
}
