/*
 * Turns each physical hit on a living entity into one server-sent blood burst. onDamage drops
 * client-side events, hits under half a heart and sources that isPhysical rejects. It then picks a
 * branch for falls, explosions, non-living direct entities such as bullets, living attackers, or
 * anything else, and each branch sets where the burst appears and which way it sprays. The damage
 * sets the burst size, which is scaled up for a dying victim and down for shotgun pellets, and the
 * result goes out through ImpactPayload.send.
 */
package com.callarex.entity;

import com.callarex.item.Gun;
import com.callarex.network.ImpactPayload;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/** Spawns {@link ImpactPayload} blood bursts on the server when living entities take damage. */
public final class BloodEvents {
    private BloodEvents() {}

    public static void onDamage(LivingDamageEvent.Post e) {
        LivingEntity victim = e.getEntity();
        if (victim.level().isClientSide) return;
        float dmg = e.getNewDamage();
        // Damage is read after reductions, so fully absorbed hits also leave no blood.
        if (dmg < 0.5f) return;
        DamageSource src = e.getSource();
        if (!isPhysical(src)) return;

        int kind = ImpactPayload.kindOf(victim);
        int flags = 0;
        Vec3 pos;
        Vec3 rawDir;
        Entity direct = src.getDirectEntity();
        AABB b = victim.getBoundingBox();
        Vec3 center = b.getCenter();

        if (src.is(DamageTypeTags.IS_FALL)) {
            if (dmg < 3f) return;     // soft landings don't bleed
            flags |= ImpactPayload.F_FALL;
            // Just above the feet, spraying straight up.
            pos = new Vec3(center.x, b.minY + 0.1, center.z);
            rawDir = new Vec3(0, 1, 0);
        } else if (src.is(DamageTypeTags.IS_EXPLOSION)) {
            flags |= ImpactPayload.F_BLAST;
            // direction away from blast
            Vec3 origin = src.getSourcePosition();
            // With no reported blast position, falls back to the exploding entity, then to a point
            // one block under the centre.
            if (origin == null) origin = direct != null ? direct.position() : center.add(0, -1, 0);
            rawDir = center.subtract(origin);
            if (rawDir.lengthSqr() < 1e-4) rawDir = new Vec3(0, 1, 0);
            // Clipping from the blast origin to the centre gives the point where the blast enters
            // the box on its facing side; an origin inside the box yields no hit, so the centre is
            // used.
            pos = b.inflate(0.05).clip(origin, center).orElse(center);
        } else if (direct != null && direct != victim && !(direct instanceof LivingEntity)) {
            Vec3 v = direct.getDeltaMovement();
            // A nearly stationary projectile has no usable velocity, so the direction from the
            // projectile to the victim's centre is used instead.
            if (v.lengthSqr() < 1e-4) v = center.subtract(direct.position());
            rawDir = v;
            Vec3 dp = direct.position();
            // Clips a segment running 1.5 velocities behind and ahead of the projectile, so a hit
            // is found even when the projectile has already moved past or into the box.
            pos = b.inflate(0.1)
                .clip(dp.subtract(rawDir.scale(1.5)), dp.add(rawDir.scale(1.5)))
                .orElse(closest(b, dp));
            if (direct instanceof BulletEntity bullet) {
                flags |= ImpactPayload.F_BULLET;
                if (bullet.gun() == Gun.BLUNDERBUSS) flags |= ImpactPayload.F_PELLET;
            }
        } else if (direct instanceof LivingEntity attacker && attacker != victim) {
            Vec3 eye = attacker.getEyePosition();
            Vec3 look = attacker.getViewVector(1f);
            // Casts 6 blocks along the attacker's view; on a miss the burst goes to 60% of the
            // victim's height.
            pos = b.inflate(0.1).clip(eye, eye.add(look.scale(6.0)))
                .orElse(new Vec3(center.x, b.minY + victim.getBbHeight() * 0.6, center.z));
            rawDir = pos.subtract(eye);
        } else {
            rawDir = new Vec3(0, 0.3, 0);
            pos = center;
        }

        // For example, 6 damage gives 1.0 (1.4 if dying, 0.98 for a dying pellet hit), while 1
        // damage gives 0.17 and is raised to the 0.35 floor.
        float amount = Mth.clamp(dmg / 6f, 0.35f, 2.2f);
        if (victim.isDeadOrDying()) amount *= 1.4f;
        if ((flags & ImpactPayload.F_PELLET) != 0) amount *= 0.7f;

        // Guards normalize() against a zero vector, for example an eye position that sits exactly
        // on the clip point.
        Vec3 dir = rawDir.lengthSqr() < 1e-6 ? new Vec3(0, 1, 0) : rawDir.normalize();
        ImpactPayload.send(victim, pos, dir, kind, amount, flags);
    }

    /**
     * Exclusions are checked first, so a source that matches both lists is not physical; after
     * them, any source with a direct entity counts.
     */
    private static boolean isPhysical(DamageSource src) {
        if (src.is(DamageTypeTags.IS_FIRE) || src.is(DamageTypeTags.IS_DROWNING)
            || src.is(DamageTypeTags.IS_FREEZING) || src.is(DamageTypeTags.IS_LIGHTNING)
            || src.is(DamageTypeTags.WITCH_RESISTANT_TO) || src.is(DamageTypeTags.BYPASSES_INVULNERABILITY))
            return false;
        if (src.is(DamageTypes.STARVE) || src.is(DamageTypes.WITHER) || src.is(DamageTypes.IN_WALL)
            || src.is(DamageTypes.CRAMMING) || src.is(DamageTypes.DRY_OUT)
            || src.is(DamageTypes.SONIC_BOOM) || src.is(DamageTypes.FLY_INTO_WALL))
            return false;
        return src.is(DamageTypeTags.IS_FALL) || src.is(DamageTypeTags.IS_EXPLOSION)
            || src.is(DamageTypeTags.IS_PROJECTILE) || src.getDirectEntity() != null
            || src.is(DamageTypes.CACTUS) || src.is(DamageTypes.SWEET_BERRY_BUSH)
            || src.is(DamageTypes.FALLING_ANVIL) || src.is(DamageTypes.FALLING_STALACTITE)
            || src.is(DamageTypes.STALAGMITE);
    }

    /**
     * Clamps each axis into the box, giving the point of the box nearest to p, or p itself if it
     * lies inside.
     */
    private static Vec3 closest(AABB b, Vec3 p) {
        return new Vec3(Mth.clamp(p.x, b.minX, b.maxX), Mth.clamp(p.y, b.minY, b.maxY), Mth.clamp(p.z, b.minZ, b.maxZ));
    }
}
