/*
 * Fires firearm ammo as an arrow subclass whose damage, headshots, knockback and block impacts are
 * adjusted. The shooter sets ammo kind, knockback and the gun with a fixed damage; the kind is
 * synced to clients, and the rest is kept on the server and in save data. During flight, tick
 * records the start point that later drives range falloff, and onHitEntity turns a fixed damage
 * into the base damage the arrow logic expects and then restores the old value. onHitBlock can
 * shatter up to four glass panes, using holdPosition together with setPos to carry the bullet
 * through each one. Solid hits send a bullet-hole packet to nearby players.
 */
package com.callarex.entity;

import com.callarex.ModRegistry;
import com.callarex.item.Ammo;
import com.callarex.item.Gun;
import com.callarex.network.BulletHolePayload;
import com.callarex.network.HitMarkerPayload;
import com.callarex.network.ImpactPayload;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/** Projectile for all firearm ammo types, built on vanilla arrow physics. */
public class BulletEntity extends AbstractArrow {

    /**
     * Synced so clients know the ammo kind; it is stored as the Ammo id byte.
     */
    private static final EntityDataAccessor<Byte> KIND =
        SynchedEntityData.defineId(BulletEntity.class, EntityDataSerializers.BYTE);
    private int knockbackPower;
    private Gun gun = Gun.MUSKET;
    /**
     * Any value above 0 switches onHitEntity to the fixed-damage path; 0 and -1 both keep vanilla
     * damage.
     */
    private double damage = -1; // -1: normal arrow damage; >0: fixed hit damage with range falloff
    /**
     * Start of flight, captured on the first tick and used to measure travelled distance for
     * falloff.
     */
    private Vec3 origin;
    /** Damage multiplier for headshots. */
    public static final double HEADSHOT_MULT = 1.5;

    public BulletEntity(EntityType<? extends BulletEntity> type, Level level) {
        super(type, level);
    }

    public BulletEntity(EntityType<? extends BulletEntity> type, LivingEntity shooter,
                        Level level, ItemStack ammoStack, @Nullable ItemStack weapon) {
        super(type, shooter, level, ammoStack, weapon);
        this.pickup = AbstractArrow.Pickup.DISALLOWED;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Defaults to plain bullets, so a bullet whose kind is never set behaves as BULLET.
        builder.define(KIND, (byte) Ammo.BULLET.id);
    }

    public void setKind(Ammo kind) { this.entityData.set(KIND, (byte) kind.id); }

    public Ammo kind() {
        Ammo a = Ammo.byId(this.entityData.get(KIND));
        // Unknown ids from save data or sync fall back to BULLET.
        return a == null ? Ammo.BULLET : a;
    }

    public void setKnockbackPower(int k) { this.knockbackPower = k; }

    public void setGun(Gun gun, double damage) {
        this.gun = gun;
        this.damage = damage;
    }

    public Gun gun() { return gun; }

    @Override
    protected ItemStack getDefaultPickupItem() { return new ItemStack(ModRegistry.BULLETS.get()); }

    /** Crits only count on the server, so clients never show the crit trail. */
    @Override
    public boolean isCritArrow() { return !level().isClientSide && super.isCritArrow(); }

    /** Client-side trail hook, set from client code. */
    public static TrailHook trailHook;

    @Override
    public void tick() {
        // drop any position hold left over from a glass pass-through
        holdPosition = false;
        // Captured before the first super.tick moves the bullet, so the distance is measured from
        // the spawn point.
        if (origin == null) origin = position();
        super.tick();
        // Cleared again so a hold set during this tick's block hit cannot swallow a later,
        // unrelated setPos.
        holdPosition = false;
        if (level().isClientSide) {
            if (!inGround && trailHook != null) {
                trailHook.trail(this);
            }
        } else if (inGround || tickCount > 200) {
            discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        Entity e = hit.getEntity();
        if (!level().isClientSide && e instanceof LivingEntity living) {
            double base = getBaseDamage();
            boolean headshot = isHeadshot(living);
            if (damage > 0) {
                // fixed damage with range falloff; divided by speed because vanilla scales base damage by it
                double travelled = origin == null ? 0 : origin.distanceTo(position());
                // For example, 10 fixed damage with falloff 0.8 and a headshot gives 12.
                double want = damage * gun.falloff(travelled) * (headshot ? HEADSHOT_MULT : 1.0);
                // Vanilla multiplies base damage by speed, so dividing first cancels it: 12 at
                // speed 3 stores 4, which the arrow code scales back to about 12. The 0.1 floor
                // keeps a near-stopped bullet from dividing by almost zero.
                setBaseDamage(want / Math.max(0.1, getDeltaMovement().length()));
            } else if (headshot) {
                setBaseDamage(base * HEADSHOT_MULT);
            }
            float before = living.getHealth();
            super.onHitEntity(hit);
            // Restores the stored base damage, so the per-hit value never carries over to later
            // hits or into save data.
            setBaseDamage(base);
            // Comparing health is what shows whether armour, invulnerability frames or a cancelled
            // hurt swallowed the hit.
            boolean dealt = living.getHealth() < before || living.isDeadOrDying();
            // hit marker for the shooter when the hit actually did damage
            if (getOwner() instanceof ServerPlayer shooter && e != shooter && dealt) {
                PacketDistributor.sendToPlayer(shooter, new HitMarkerPayload(headshot, living.isDeadOrDying()));
            }
        } else {
            if (!level().isClientSide) {
                // impact effect on non-living targets
                ImpactPayload.send(e, hit.getLocation(), getDeltaMovement(),
                    ImpactPayload.THING, 1f,
                    gun == Gun.BLUNDERBUSS ? ImpactPayload.F_BULLET | ImpactPayload.F_PELLET : ImpactPayload.F_BULLET);
            }
            super.onHitEntity(hit);
        }
    }

    /** Headshot if the bullet's path over this tick meets the target near eye height. */
    private boolean isHeadshot(LivingEntity target) {
        // Targets shorter than 0.8 blocks can never be headshot.
        if (target.getBbHeight() < 0.8f) return false;
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        // Uses this tick's path against a box enlarged by 0.3; if the path misses, the current
        // position decides.
        Vec3 at = target.getBoundingBox().inflate(0.3).clip(from, to).orElse(position());
        // For a 1.8-block-tall target with eyes 1.62 above the feet, the line sits 0.234 below the
        // eyes, about 1.39 above the feet.
        return at.y >= target.getEyeY() - target.getBbHeight() * 0.13;
    }

    @Override
    protected void doPostHurtEffects(LivingEntity target) {
        super.doPostHurtEffects(target);
        if (kind() == Ammo.POISON) {
            target.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0), getEffectSource());
        }
    }

    @Override
    protected void doKnockback(LivingEntity target, DamageSource source) {
        super.doKnockback(target, source);
        if (knockbackPower > 0) {
            double resistance = Math.max(0, 1 - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
            // Adds horizontal push along the flight direction on top of vanilla knockback, scaled
            // by 0.6 per level and reduced by the target's knockback resistance.
            Vec3 push = getDeltaMovement().multiply(1, 0, 1).normalize().scale(knockbackPower * 0.6 * resistance);
            // Skipped when the push is zero, for example with full resistance or purely vertical
            // flight.
            if (push.lengthSqr() > 0) target.push(push.x, 0.1, push.z);
        }
    }

    /** Glass panes pierced so far, and a flag that skips the next setPos after passing through glass. */
    private int glassBroken;
    private boolean holdPosition;
    public boolean fxSplashed;
    public boolean fxWhizzed;

    @Override
    public void setPos(double x, double y, double z) {
        // Swallows exactly one setPos, the one that would move the bullet back to where the arrow
        // logic saw the glass.
        if (holdPosition) { holdPosition = false; return; }
        super.setPos(x, y, z);
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        var pos = hit.getBlockPos();
        var state = level().getBlockState(pos);
        // Client-side the break check is skipped, so the client predicts the pass-through while
        // only the server destroys the block.
        if (GlassBreaker.isGlass(state) && glassBroken < 4
            && (!(level() instanceof ServerLevel sl) || GlassBreaker.mayBreak(sl, this, pos))) {
            Vec3 vel = getDeltaMovement();
            Vec3 fwd = vel.normalize();
            // exit where the ray leaves the pane's own surface; a blocked ray (shooting along a pane's
            // plane) exits immediately instead of inventing distance
            var shape = state.getCollisionShape(level(), pos);
            // Clips from two blocks ahead back toward the entry point, so the first surface
            // reached is the pane's far side.
            var exitHit = shape.clip(hit.getLocation().add(fwd.scale(2)), hit.getLocation(), pos);
            // The 0.04 nudge puts the exit point just beyond the pane, so the next tick's ray does
            // not start inside it.
            Vec3 exit = (exitHit != null ? exitHit.getLocation() : hit.getLocation()).add(fwd.scale(0.04));
            if (level() instanceof ServerLevel sl) {
                sl.destroyBlock(pos, false, this); // shatter sound + particles, no loot
            }
            glassBroken++;
            super.setPos(exit.x, exit.y, exit.z);
            setDeltaMovement(vel.scale(0.8)); // loses some speed through the pane
            holdPosition = true; // the arrow tick's next setPos must not move us back to the glass
            return;
        }
        super.onHitBlock(hit);
        if (level() instanceof ServerLevel sl) {
            BlockState hs = sl.getBlockState(hit.getBlockPos());
            Vec3 hp = hit.getLocation();
            // Only blocks with collision, which the bullet struck on a real face, get a hole; the
            // face is sent as its 3D index.
            if (!hs.getCollisionShape(sl, hit.getBlockPos()).isEmpty()) {
                PacketDistributor.sendToPlayersNear(sl, null, hp.x, hp.y, hp.z, 64,
                    new BulletHolePayload(hp.x, hp.y, hp.z, hit.getDirection().get3DDataValue(), kind().id));
            } else {
                // no collision shape: block particles and hit sound instead of a hole
                if (hs.getRenderShape() != RenderShape.INVISIBLE) {
                    sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, hs),
                        hp.x, hp.y, hp.z, 10, 0.08, 0.08, 0.08, 0.12);
                }
                var st = hs.getSoundType(sl, hit.getBlockPos(), this);
                sl.playSound(null, hp.x, hp.y, hp.z, st.getHitSound(), SoundSource.NEUTRAL,
                    0.9f, st.getPitch() * 1.3f);
            }
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putByte("Kind", this.entityData.get(KIND));
        tag.putInt("KnockbackPower", knockbackPower);
        tag.putInt("Gun", gun.ordinal());
        tag.putDouble("FixedDamage", damage);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // getByte yields 0 when the key is missing, which kind() maps to a known Ammo or to
        // BULLET.
        this.entityData.set(KIND, tag.getByte("Kind"));
        knockbackPower = tag.getInt("KnockbackPower");
        if (tag.contains("Gun")) gun = Gun.byOrdinal(tag.getInt("Gun"));
        if (tag.contains("FixedDamage")) damage = tag.getDouble("FixedDamage");
    }

    /** Client-side trail hook, set from client code. */
    public interface TrailHook { void trail(BulletEntity bullet); }
}
