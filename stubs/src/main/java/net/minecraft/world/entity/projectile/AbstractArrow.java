// Stand-in for Minecraft's AbstractArrow: only what this mod calls, so it can run here.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** An arrow-like projectile: flies with drag and gravity, sticks in blocks, damages by speed. */
public abstract class AbstractArrow extends Projectile {
    protected boolean inGround;
    protected int inGroundTime;
    public Pickup pickup = Pickup.DISALLOWED;
    public int shakeTime;
    private double baseDamage = 2.0;
    private byte pierceLevel;
    private boolean critArrow;
    private BlockState lastState;
    private Set<Integer> piercedEntityIds;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /**
     * The pickupItem and weapon arguments are ignored in this stub, while Minecraft keeps a copy
     * of each as the stack picked up from the arrow and the weapon it was fired from.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level,
                            ItemStack pickupItem, @Nullable ItemStack weapon) {
        this(type, level);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        setOwner(owner);
        if (owner instanceof Player player) pickup = player.hasInfiniteMaterials() ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
    }

    protected abstract ItemStack getDefaultPickupItem();

    /**
     * No synched data is defined here, so the crit flag and pierce level stay in plain fields and
     * are never sent to clients, unlike Minecraft, which syncs both.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public void setBaseDamage(double damage) { this.baseDamage = damage; }

    public double getBaseDamage() { return baseDamage; }

    public void setPierceLevel(byte level) { this.pierceLevel = level; }

    public byte getPierceLevel() { return pierceLevel; }

    public void setCritArrow(boolean crit) { this.critArrow = crit; }

    public boolean isCritArrow() { return critArrow; }

    /**
     * One step of flight: the first block or entity the step crosses is hit (piercing arrows go on
     * through entities), then the arrow moves, slows by drag (0.99, 0.6 in water) and falls by 0.05.
     */
    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            BlockState now = level().getBlockState(blockPosition());
            if (now != lastState || now.getBlock().collisionBox() == null) {
                inGround = false;
                inGroundTime = 0;
            } else {
                // In this stub a stuck arrow stays forever, because inGroundTime only counts up;
                // Minecraft removes an arrow after 1200 ticks in the ground.
                inGroundTime++;
                return;
            }
        }
        if (shakeTime > 0) shakeTime--;
        if (isInWater()) clearFire();
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult blockHit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (blockHit.getType() != HitResult.Type.MISS) to = blockHit.getLocation();
        while (!isRemoved()) {
            EntityHitResult entityHit = findHitEntity(from, to);
            HitResult hit = entityHit != null ? entityHit : blockHit;
            if (hit != null && hit.getType() != HitResult.Type.MISS) {
                onHit(hit);
            }
            if (entityHit == null || pierceLevel <= 0) break;
            blockHit = null;
        }
        if (isRemoved()) return;
        Vec3 v = getDeltaMovement();
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        double h = Math.sqrt(v.x * v.x + v.z * v.z);
        if (v.lengthSqr() > 1.0E-7) {
            setYRot((float) Math.toDegrees(Math.atan2(v.x, v.z)));
            setXRot((float) Math.toDegrees(Math.atan2(v.y, h)));
        }
        if (!inGround) {
            float drag = isInWater() ? 0.6f : 0.99f;
            v = v.scale(drag);
            setDeltaMovement(v.x, v.y - 0.05, v.z);
        }
    }

    @Nullable
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        return ProjectileUtil.getEntityHitResult(level(), this, from, to,
            getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0), this::canHitEntity);
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        return super.canHitEntity(target) && (piercedEntityIds == null || !piercedEntityIds.contains(target.getId()));
    }

    /**
     * Damage is the speed times the base damage, rounded up (crits add a random bonus); a burning
     * arrow sets the target alight. A hit runs the knockback and post-hurt hooks; a refused hit
     * bounces the arrow back.
     */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        Entity target = result.getEntity();
        double speed = getDeltaMovement().length();
        int damage = (int) Math.ceil(Math.max(0.0, Math.min(Integer.MAX_VALUE, speed * baseDamage)));
        if (pierceLevel > 0) {
            if (piercedEntityIds == null) piercedEntityIds = new HashSet<>();
            if (piercedEntityIds.size() >= pierceLevel + 1) {
                discard();
                return;
            }
            piercedEntityIds.add(target.getId());
        }
        if (critArrow) damage = (int) Math.min((long) random.nextInt(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
        if (owner instanceof LivingEntity livingOwner) livingOwner.setLastHurtMob(target);
        int fireBefore = target.getRemainingFireTicks();
        if (isOnFire()) target.igniteForSeconds(5f);
        if (target.hurt(source, (float) damage)) {
            if (target instanceof LivingEntity living) {
                doKnockback(living, source);
                doPostHurtEffects(living);
            }
            if (pierceLevel <= 0) discard();
        } else {
            target.setRemainingFireTicks(fireBefore);
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            setYRot(getYRot() + 180f);
            yRotO += 180f;
            if (!level().isClientSide && getDeltaMovement().lengthSqr() < 1.0E-7) discard();
        }
    }

    /** Extra knockback from the weapon; no enchantments exist here, so none. */
    protected void doKnockback(LivingEntity target, DamageSource source) {}

    protected void doPostHurtEffects(LivingEntity target) {}

    /** Sticks: moves back 0.05 from the hit point along the flight and stops there. */
    @Override
    protected void onHitBlock(BlockHitResult result) {
        lastState = level().getBlockState(result.getBlockPos());
        super.onHitBlock(result);
        Vec3 toHit = result.getLocation().subtract(getX(), getY(), getZ());
        setDeltaMovement(toHit);
        Vec3 back = toHit.normalize().scale(0.05);
        setPosRaw(getX() - back.x, getY() - back.y, getZ() - back.z);
        inGround = true;
        shakeTime = 7;
        setCritArrow(false);
        setPierceLevel((byte) 0);
        piercedEntityIds = null;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Unlike Minecraft, this stub saves no shake time, no time in the ground and no block
        // stuck in; lastState is null after a load, so a saved stuck arrow comes loose on its next
        // tick.
        super.addAdditionalSaveData(tag);
        tag.putBoolean("inGround", inGround);
        tag.putByte("pickup", (byte) pickup.ordinal());
        tag.putDouble("damage", baseDamage);
        tag.putBoolean("crit", critArrow);
        tag.putByte("PierceLevel", pierceLevel);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inGround = tag.getBoolean("inGround");
        // A byte out of range throws here, where Minecraft falls back to DISALLOWED.
        if (tag.contains("pickup")) pickup = Pickup.values()[tag.getByte("pickup")];
        if (tag.contains("damage")) baseDamage = tag.getDouble("damage");
        critArrow = tag.getBoolean("crit");
        pierceLevel = tag.getByte("PierceLevel");
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
