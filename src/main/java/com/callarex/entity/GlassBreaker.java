/*
 * Breaks glass blocks and panes inside a sphere around an explosion point. explosion walks the
 * cube that bounds the sphere and keeps glass whose center lies within the radius. It randomly
 * spares some glass in the outer band. A block is then destroyed without drops only if clearPath
 * finds no solid block on the line from the origin and mayBreak lets the source grief. The class
 * holds no state.
 */
package com.callarex.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/**
 * Shatters glass around explosions, respecting the mobGriefing game rule
 * and player build permissions.
 */
public final class GlassBreaker {
    private GlassBreaker() {}

    public static boolean isGlass(BlockState state) {
        return state.is(Tags.Blocks.GLASS_BLOCKS) || state.is(Tags.Blocks.GLASS_PANES);
    }

    /** May this source break the block at pos (player build permission or the mob-griefing rule). */
    public static boolean mayBreak(ServerLevel level, Entity source, BlockPos pos) {
        // A projectile acts for its owner; an ownerless projectile, or any other entity, is judged
        // as itself.
        Entity who = source instanceof Projectile p && p.getOwner() != null ? p.getOwner() : source;
        if (who instanceof Player player) {
            return player.mayBuild() && level.mayInteract(player, pos);
        }
        return level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
    }

    /** Breaks glass around a detonation; the outer ring only breaks partly. */
    public static void explosion(ServerLevel level, Entity source, Vec3 origin, float radius) {
        // Rounding the radius up makes the scanned cube enclose the sphere: radius 2.5 gives r =
        // 3, a 7×7×7 cube of 343 positions.
        int r = Mth.ceil(radius);
        BlockPos center = BlockPos.containing(origin);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    Vec3 c = Vec3.atCenterOf(cursor);
                    double dist = c.distanceTo(origin);
                    if (dist > radius) continue;
                    BlockState state = level.getBlockState(cursor);
                    if (!isGlass(state)) continue;
                    // Glass farther than 70% of the radius is skipped 40% of the time; with radius
                    // 4, glass beyond 2.8 blocks breaks about 60% of the time.
                    if (dist > radius * 0.7 && level.random.nextFloat() < 0.4f) continue;
                    BlockPos pos = cursor.immutable();
                    if (!clearPath(level, origin, c, pos)) continue;
                    if (mayBreak(level, source, pos)) level.destroyBlock(pos, false, source);
                }
    }

    /** True if no solid block lies on the straight line to target; air and glass don't block. */
    private static boolean clearPath(ServerLevel level, Vec3 from, Vec3 to, BlockPos target) {
        Vec3 step = to.subtract(from);
        double len = step.length();
        // Samples lie at most 0.3 apart and exclude both ends: a 3-block line gives n = 10 and
        // checks nine interior points, while a line shorter than 0.3 samples nothing and counts as
        // clear.
        int n = Math.max(1, (int) Math.ceil(len / 0.3));
        BlockPos.MutableBlockPos cur = new BlockPos.MutableBlockPos();
        for (int i = 1; i < n; i++) {
            Vec3 p = from.add(step.scale((double) i / n));
            cur.set(p.x, p.y, p.z);
            if (cur.equals(target)) return true;
            BlockState state = level.getBlockState(cur);
            if (state.isAir() || isGlass(state)) continue;
            // Only a block with a non-empty collision shape stops the line.
            if (!state.getCollisionShape(level, cur).isEmpty()) return false;
        }
        return true;
    }
}
