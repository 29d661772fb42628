// Stand-in for Minecraft's Direction: only what this mod calls, so it can run here.
package net.minecraft.core;

/** The six block faces. */
public enum Direction {
    DOWN(0, 1, Axis.Y, 0, -1, 0),
    UP(1, 0, Axis.Y, 0, 1, 0),
    NORTH(2, 3, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, Axis.Z, 0, 0, 1),
    WEST(4, 5, Axis.X, -1, 0, 0),
    EAST(5, 4, Axis.X, 1, 0, 0);

    private final int data3d;
    private final Vec3i normal;

    Direction(int data3d, int oppositeIndex, Axis axis, int x, int y, int z) {
        this.data3d = data3d;
        this.normal = new Vec3i(x, y, z);
    }

    public static Direction from3DDataValue(int value) {
        // Here -1 gives EAST; Minecraft uses abs(value % 6), so -1 gives UP.
        return values()[Math.floorMod(value, 6)];
    }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // A zero vector gives DOWN here; Minecraft starts at Float.MIN_VALUE, so it gives NORTH.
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

    public int get3DDataValue() { return data3d; }

    public Vec3i getNormal() { return normal; }

    public int getStepX() { return normal.getX(); }

    public int getStepY() { return normal.getY(); }

    public int getStepZ() { return normal.getZ(); }

    public enum Axis {
        X, Y, Z;

        public double choose(double x, double y, double z) {
            return switch (this) { case X -> x; case Y -> y; case Z -> z; };
        }
    }
}
