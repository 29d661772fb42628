// Stand-in for Minecraft's Explosion: only what this mod calls, so it can run here.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A blast at a point: entities within twice the radius take damage and a push that fall off with
 * distance and with how much of them the centre can see. Blocks are left alone.
 */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator calculator;
    private final double x, y, z;
    private final float radius;
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public Explosion(Level level, Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
                     double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource;
        this.calculator = calculator != null ? calculator : new ExplosionDamageCalculator();
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public Vec3 center() { return new Vec3(x, y, z); }

    /** Damage (impact² + impact) / 2 × 7 × reach + 1 and a push of impact, with impact = (1 − distance/reach) × exposure. */
    public void explode() {
        double reach = radius * 2.0;
        Vec3 center = center();
        AABB area = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        for (Entity e : level.getEntities(source, area, e -> true)) {
            double dist = Math.sqrt(e.distanceToSqr(center)) / reach;
            if (dist > 1.0) continue;
            double dx = e.getX() - x, dy = e.getEyeY() - y, dz = e.getZ() - z;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len == 0) continue;
            dx /= len;
            dy /= len;
            dz /= len;
            double impact = (1.0 - dist) * getSeenPercent(center, e);
            if (calculator.shouldDamageEntity(this, e)) {
                e.hurt(damageSource, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            }
            double push = impact * calculator.getKnockbackMultiplier(e);
            if (e instanceof LivingEntity living) push *= 1.0 - living.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
            Vec3 kick = new Vec3(dx * push, dy * push, dz * push);
            e.setDeltaMovement(e.getDeltaMovement().add(kick));
            if (e instanceof Player p && !p.isSpectator()) hitPlayers.put(p, kick);
        }
    }

    /** Share of sample points spread over the entity's box that the centre reaches without a block in between. */
    public static float getSeenPercent(Vec3 center, Entity entity) {
        AABB b = entity.getBoundingBox();
        int seen = 0, total = 0;
        for (int i = 0; i <= 2; i++)
            for (int j = 0; j <= 2; j++)
                for (int k = 0; k <= 2; k++) {
                    Vec3 p = new Vec3(b.minX + (b.maxX - b.minX) * i / 2.0, b.minY + (b.maxY - b.minY) * j / 2.0,
                        b.minZ + (b.maxZ - b.minZ) * k / 2.0);
                    HitResult hit = entity.level().clip(new ClipContext(p, center, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, entity));
                    if (hit.getType() == HitResult.Type.MISS) seen++;
                    total++;
                }
        return (float) seen / total;
    }
}
