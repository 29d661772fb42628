package com.callarex.entity;

import com.callarex.ModRegistry;
import com.callarex.item.BombItem;
import com.callarex.network.EchoPayload;
import com.callarex.network.ExplosionFxPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/** Thrown explosive: bounces and rolls, explodes when the fuse runs out or in lava. */
public class BombEntity extends Projectile {
    public static final float POWER = 3f;

    /**
     * Four seconds at 20 ticks per second.
     */
    private int fuse = BombItem.FUSE_TICKS;
    private boolean exploded;
    public float spin, spinO; // visual rolling angle
    /**
     * Client-only hook, called once per client tick while set.
     */
    public static FuseHook fuseHook;

    public BombEntity(EntityType<? extends BombEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {}

    /**
     * Floors the fuse at 1 so the earliest blast is on the first tick.
     */
    public void setFuse(int ticks) { this.fuse = Math.max(1, ticks); }

    @Override
    public void tick() {
        super.tick();
        Vec3 v = getDeltaMovement();

        // direct hits: whoever touches the bomb mid-flight takes the blow
        if (!level().isClientSide && v.lengthSqr() > 0.03) {
            var hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
            if (hit instanceof EntityHitResult eh) {
                bonk(eh.getEntity());
                // Re-read the velocity because bonk() reversed and slowed it.
                v = getDeltaMovement();
            }
        }
        boolean inWater = isInWater();

        // Gravity per tick: 0.05 in air, 0.015 in water.
        v = v.add(0, inWater ? -0.015 : -0.05, 0);
        // The velocity before move() is kept, because move() zeroes any axis that collided; that
        // zero is how each bounce axis is detected.
        var before = v;
        setDeltaMovement(v);
        move(MoverType.SELF, v);
        var after = getDeltaMovement();

        // bounce (impact magnitude drives the clank sound)
        double bx = after.x, by = after.y, bz = after.z;
        double impact = 0;
        if (horizontalCollision) {
            // A wall hit reflects that axis at 45% of its speed, e.g. 0.4 becomes -0.18.
            if (Math.abs(after.x) < 1e-7 && Math.abs(before.x) > 1e-4) { bx = -before.x * 0.45; impact = Math.max(impact, Math.abs(before.x)); }
            if (Math.abs(after.z) < 1e-7 && Math.abs(before.z) > 1e-4) { bz = -before.z * 0.45; impact = Math.max(impact, Math.abs(before.z)); }
        }
        if (verticalCollision) {
            // Falls faster than 0.14 rebound at 36% (-0.5 becomes 0.18); slower falls stop dead;
            // upward hits reflect at 30%.
            if (before.y < -0.14) { by = -before.y * 0.36; impact = Math.max(impact, -before.y); } // real bounce
            else if (before.y < 0) { by = 0; } // settle on ground
            else { by = -before.y * 0.3; impact = Math.max(impact, before.y); }
        }

        // damping: water resists, ground rolls lazily, air is clean
        if (inWater) { bx *= 0.82; by *= 0.82; bz *= 0.82; }
        else if (onGround()) { bx *= 0.80; bz *= 0.80; }
        else { bx *= 0.99; by *= 0.99; bz *= 0.99; }
        // Tiny horizontal speeds snap to zero so the bomb comes to rest instead of creeping
        // forever.
        if (Math.abs(bx) < 0.003) bx = 0;
        if (Math.abs(bz) < 0.003) bz = 0;
        setDeltaMovement(bx, by, bz);

        // heavy roll visuals
        spinO = spin;
        double horiz = Math.sqrt(bx * bx + bz * bz);
        // Yaw follows travel only while moving, so a resting bomb keeps its last heading.
        if (horiz > 0.01) setYRot((float) (Mth.atan2(bx, bz) * (180f / Mth.PI)));
        // rolling spin transfers into the ground (metal dragging on dirt); bouncing is quick tumbling, water slow
        spin += onGround() ? (float) (horiz / 0.22 * (180f / Mth.PI)) : inWater ? 4f : 18f;

        if (!level().isClientSide) {
            // Volume is half the impact speed, capped at 0.6; e.g. impact 0.5 gives 0.25.
            if (impact > 0.15) { // clank: metal hitting, dirt scuffing
                float vol = (float) Math.min(0.6, impact * 0.5);
                level().playSound(null, getX(), getY(), getZ(), ModRegistry.IMPACT_METAL.get(),
                    SoundSource.NEUTRAL, vol, 0.5f + random.nextFloat() * 0.1f);
                level().playSound(null, getX(), getY(), getZ(), ModRegistry.IMPACT_DIRT.get(),
                    SoundSource.NEUTRAL, vol * 1.3f, 0.7f);
            }
            // The fuse is compared with the entity's age; lava sets it off at once.
            if (tickCount >= fuse || isInLava()) boom();
        } else if (fuseHook != null) {
            fuseHook.fuse(this);
        }
    }

    /** Light blow to whatever the bomb strikes in flight; the bomb rebounds off it. */
    private void bonk(Entity target) {
        target.hurt(damageSources().thrown(this, getOwner()), 1.0f);
        setDeltaMovement(getDeltaMovement().multiply(-0.2, 0.2, -0.2));
        level().playSound(null, getX(), getY(), getZ(), ModRegistry.IMPACT_METAL.get(),
            SoundSource.NEUTRAL, 0.5f, 0.6f);
    }

    @Override
    protected void onHit(HitResult result) {
        // bouncing happens in tick(); entity/block impacts are ignored here
    }

    @Override
    public boolean isPickable() { return false; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Stores the ticks still left; on load this becomes the fuse counted against a restarted
        // tickCount.
        tag.putInt("Fuse", fuse - tickCount);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // An overdue fuse loads as 1 and explodes on the first tick.
        if (tag.contains("Fuse")) fuse = Math.max(1, tag.getInt("Fuse"));
    }

    private void boom() {
        // exploded stops a second blast if boom() runs again before removal.
        if (exploded || !(level() instanceof ServerLevel sl)) return;
        exploded = true;
        detonate(sl, this, getOwner(), position().add(0, 0.25, 0), POWER, isInWater());
        discard();
    }

    /** Detonates at {@code pos}, treating it as underwater if the block there holds water. */
    public static void detonate(ServerLevel sl, Entity holder, Vec3 pos, float power) {
        // There is no exploding entity here; holder is credited as the owner.
        detonate(sl, null, holder, pos, power, sl.getFluidState(BlockPos.containing(pos)).is(FluidTags.WATER));
    }

    /** Full blast: {@code direct} is the exploding entity, {@code owner} is credited with the damage. */
    public static void detonate(ServerLevel sl, Entity direct,
                                Entity owner, Vec3 pos, float power, boolean inWater) {
        double surface = inWater ? waterSurface(sl, pos) : pos.y;
        // Explosion interaction NONE and no fire: the blast hurts entities but leaves blocks
        // alone.
        sl.explode(direct, sl.damageSources().explosion(direct, owner), null,
            pos.x, pos.y, pos.z, power, false, Level.ExplosionInteraction.NONE);
        // Glass is broken with one more power than the blast itself.
        GlassBreaker.explosion(sl, owner != null ? owner : direct, pos, power + 1.0f);
        PacketDistributor.sendToPlayersNear(sl, null, pos.x, pos.y, pos.z, 128,
            new ExplosionFxPayload(pos.x, pos.y, pos.z, power, inWater, surface));
        // deep underwater blasts send no echo
        if (!inWater || surface - pos.y < 3) EchoPayload.send(sl, pos.x, pos.y, pos.z, EchoPayload.BOMB);
    }

    /** The water's top at this column, checking one block below the blast and up to 32 above. */
    private static double waterSurface(ServerLevel sl, Vec3 pos) {
        var m = BlockPos.containing(pos).mutable();
        // The blast point may sit just above the water, so the block below is tried.
        if (!sl.getFluidState(m).is(FluidTags.WATER)) m.move(Direction.DOWN);
        if (!sl.getFluidState(m).is(FluidTags.WATER)) return pos.y;
        // Climbs at most 32 blocks to the top water block.
        for (int i = 0; i < 32; i++) {
            if (!sl.getFluidState(m.above()).is(FluidTags.WATER)) break;
            m.move(Direction.UP);
        }
        var fs = sl.getFluidState(m);
        // The block's Y plus the fluid height in it is the water line.
        return m.getY() + fs.getHeight(sl, m);
    }

    public interface FuseHook { void fuse(BombEntity bomb); }
}
