// Stand-in for Minecraft's VoxelShape: only what this mod calls, so it can run here.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** A block's shape as a list of boxes in block-local coordinates (0..1). */
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public double max(Direction.Axis axis) {
        double m = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) m = Math.max(m, b.max(axis));
        return m;
    }

    /** The first face of this shape, placed at pos, that the segment from..to enters; a start inside hits at once. */
    @Nullable
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        for (AABB b : boxes) {
            if (b.move(pos).contains(from)) {
                return new BlockHitResult(from, Direction.getNearest(from.x - to.x, from.y - to.y, from.z - to.z), pos, true);
            }
        }
        double best = Double.POSITIVE_INFINITY;
        Direction bestFace = null;
        double[] t = new double[1];
        for (AABB b : boxes) {
            Direction face = b.move(pos).entryFraction(from, to, t);
            if (face != null && t[0] < best) {
                best = t[0];
                bestFace = face;
            }
        }
        if (bestFace != null) return new BlockHitResult(from.lerp(to, best), bestFace, pos, false);
        return null;
    }
}
