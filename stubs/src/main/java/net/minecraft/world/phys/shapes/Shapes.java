// Stand-in for Minecraft's Shapes: only what this mod calls, so it can run here.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/** Common block shapes. */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static VoxelShape create(AABB box) {
        return new VoxelShape(List.of(box));
    }
}
