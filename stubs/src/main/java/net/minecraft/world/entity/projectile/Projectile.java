// Stand-in for Minecraft's Projectile: only what this mod calls, so it can run here.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** An entity thrown or shot by an owner. */
public abstract class Projectile extends Entity {
    private Entity owner;
    private UUID ownerUUID;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    /** The owner, looked up by its UUID in the server level after a load. */
    public Entity getOwner() {
        if (owner == null && ownerUUID != null && level() instanceof ServerLevel sl) owner = sl.getEntity(ownerUUID);
        if (owner != null && !owner.isRemoved()) return owner;
        return null;
    }

    /** The entity credited for effects: the owner, or the projectile itself without one. */
    public Entity getEffectSource() {
        Entity o = getOwner();
        return o != null ? o : this;
    }

    @Override
    public void tick() {
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.tick();
    }

    /** The owner is left once its box no longer touches the projectile's box swept by its motion. */
    private boolean checkLeftOwner() {
        Entity o = getOwner();
        if (o == null) return true;
        AABB sweep = getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0);
        AABB ob = o.getBoundingBox();
        return !(ob.minX < sweep.maxX && ob.maxX > sweep.minX && ob.minY < sweep.maxY && ob.maxY > sweep.minY
            && ob.minZ < sweep.maxZ && ob.maxZ > sweep.minZ);
    }

    /**
     * Sets the motion to the normalized direction, nudged by up to about one degree per unit of
     * inaccuracy, times the velocity; the rotation follows the motion.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).normalize();
        double spread = 0.0172275 * inaccuracy;
        dir = dir.add(spread * (random.nextDouble() - random.nextDouble()),
                spread * (random.nextDouble() - random.nextDouble()),
                spread * (random.nextDouble() - random.nextDouble()))
            .scale(velocity);
        setDeltaMovement(dir);
        double h = Math.sqrt(dir.x * dir.x + dir.z * dir.z);
        setYRot((float) Math.toDegrees(Math.atan2(dir.x, dir.z)));
        setXRot((float) Math.toDegrees(Math.atan2(dir.y, h)));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) {}

    protected void onHitBlock(BlockHitResult result) {}

    /** Living, visible targets that can be picked; the owner only once the projectile has left it. */
    protected boolean canHitEntity(Entity target) {
        if (!target.isAlive() || target.isSpectator() || !target.isPickable()) return false;
        Entity o = getOwner();
        return o == null || leftOwner || target != o;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putString("Owner", ownerUUID.toString());
        tag.putBoolean("LeftOwner", leftOwner);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Owner")) ownerUUID = UUID.fromString(tag.getString("Owner"));
        leftOwner = tag.getBoolean("LeftOwner");
    }
}
