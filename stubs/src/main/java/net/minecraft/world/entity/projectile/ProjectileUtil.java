// Stand-in for Minecraft's ProjectileUtil: only what this mod calls, so it can run here.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** What the entity's motion this tick runs into: the nearest entity before the first block, else the block hit (or a miss). */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 v = projectile.getDeltaMovement();
        Level level = projectile.level();
        Vec3 from = projectile.position();
        Vec3 to = from.add(v);
        HitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = getEntityHitResult(level, projectile, from, to,
            projectile.getBoundingBox().expandTowards(v).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** The nearest entity in the area (other than the projectile) whose box, grown by 0.3, the segment crosses
     * or starts in. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to,
                                                     AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity e : level.getEntities(projectile, area, filter)) {
            AABB box = e.getBoundingBox().inflate(0.3);
            boolean inside = from.x >= box.minX && from.x < box.maxX && from.y >= box.minY && from.y < box.maxY
                && from.z >= box.minZ && from.z < box.maxZ;
            Optional<Vec3> at = inside ? Optional.of(from) : box.clip(from, to);
            if (at.isEmpty()) continue;
            double d = from.distanceToSqr(at.get());
            if (d < best) {
                best = d;
                found = e;
                foundAt = at.get();
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }
}
