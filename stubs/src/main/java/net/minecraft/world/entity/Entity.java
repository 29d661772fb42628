// Stand-in for Minecraft's Entity: only what this mod calls, so it can run here.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Anything that lives in a level: position, rotation, motion, box, synched data and removal. */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    /** Distance walked (0.6 per block moved horizontally), for bobbing. */
    public float walkDist, walkDistO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean noPhysics;
    public int tickCount;
    public int invulnerableTime;
    private int remainingFireTicks;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean invisible;
    private boolean invulnerable;
    private RemovalReason removalReason;
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    // --- identity ------------------------------------------------------------

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public SynchedEntityData getEntityData() { return entityData; }

    public DamageSources damageSources() { return level.damageSources(); }

    // --- ticking ---------------------------------------------------------------

    public void tick() {
        baseTick();
    }

    /**
     * Fire here only counts down, or is cleared in water, and lava only ignites. Minecraft's
     * baseTick also deals on-fire damage every 20 ticks and lava damage to entities that are not
     * fire immune.
     */
    public void baseTick() {
        if (remainingFireTicks > 0) {
            if (isInWater()) remainingFireTicks = 0;
            else remainingFireTicks--;
        }
        if (isInLava()) igniteForSeconds(15f);
        if (invulnerableTime > 0) invulnerableTime--;
    }

    /** Remembers this tick's position and rotation as the "old" values renderers interpolate from. */
    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        walkDistO = walkDist;
    }

    // --- position and box -----------------------------------------------------

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public double getEyeY() { return y + getEyeHeight(); }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPosRaw(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Only the coordinates are stored. The box is rebuilt from them on each getBoundingBox call
     * instead of being kept as a field, which Minecraft's setPos updates.
     */
    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
    }

    /** Places the entity with a rotation and makes the old values match, so nothing interpolates. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    /**
     * The eye height is always 85% of the box height in this stub. Minecraft takes it from each
     * type's dimensions, so a standing player's eyes sit at 1.62 rather than 1.8 × 0.85 = 1.53.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85f; }

    public AABB getBoundingBox() {
        double hw = getBbWidth() / 2.0;
        return new AABB(x - hw, y, z - hw, x + hw, y + getBbHeight(), z + hw);
    }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public Vec3 getEyePosition(float partialTick) {
        double px = xo + (x - xo) * partialTick;
        double py = yo + (y - yo) * partialTick + getEyeHeight();
        double pz = zo + (z - zo) * partialTick;
        return new Vec3(px, py, pz);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 p) { return distanceToSqr(p.x, p.y, p.z); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    // --- rotation -------------------------------------------------------------

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() { return xRot; }

    /**
     * Pitch is clamped to -90..90 on every set here, whereas Minecraft's setXRot stores any finite
     * value and clamps only when turning.
     */
    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90f, Math.min(90f, xRot));
    }

    public float getViewYRot(float partialTick) {
        return partialTick == 1f ? yRot : yRotO + (yRot - yRotO) * partialTick;
    }

    public float getViewXRot(float partialTick) {
        return partialTick == 1f ? xRot : xRotO + (xRot - xRotO) * partialTick;
    }

    /** Unit vector for a pitch and yaw in degrees: yaw 0 faces +Z, yaw 90 faces -X, pitch 90 faces down. */
    protected final Vec3 calculateViewVector(float xRotDeg, float yRotDeg) {
        double pitch = Math.toRadians(xRotDeg);
        double yaw = Math.toRadians(-yRotDeg);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick));
    }

    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }

    /** Mouse-look turn: the deltas are scaled by 0.15 degrees per unit, as the mouse handler sends them. */
    public void turn(double dYRot, double dXRot) {
        float dx = (float) dXRot * 0.15f;
        float dy = (float) dYRot * 0.15f;
        setXRot(xRot + dx);
        setYRot(yRot + dy);
        xRotO = Math.max(-90f, Math.min(90f, xRotO + dx));
        yRotO += dy;
    }

    // --- motion ---------------------------------------------------------------

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }

    public void setDeltaMovement(double vx, double vy, double vz) { this.deltaMovement = new Vec3(vx, vy, vz); }

    public void push(double px, double py, double pz) {
        setDeltaMovement(deltaMovement.add(px, py, pz));
    }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    /**
     * Moves by the given offset, stopping at the collision boxes of blocks per axis (Y first, then
     * the larger horizontal axis). A blocked axis of the motion is zeroed.
     */
    public void move(MoverType mover, Vec3 motion) {
        if (noPhysics) {
            setPos(x + motion.x, y + motion.y, z + motion.z);
            horizontalCollision = false;
            verticalCollision = false;
            return;
        }
        // Only block collision boxes are tested. Unlike Minecraft's move, there is no stepping up
        // onto ledges, no collision with other entities, no fall-distance update and no block
        // effects such as slowdown.
        AABB bb = getBoundingBox();
        double[] box = {bb.minX, bb.minY, bb.minZ, bb.maxX, bb.maxY, bb.maxZ};
        double dy = collideAxis(box, 1, motion.y);
        double dx, dz;
        if (Math.abs(motion.x) >= Math.abs(motion.z)) {
            dx = collideAxis(box, 0, motion.x);
            dz = collideAxis(box, 2, motion.z);
        } else {
            dz = collideAxis(box, 2, motion.z);
            dx = collideAxis(box, 0, motion.x);
        }
        boolean hitX = dx != motion.x;
        boolean hitZ = dz != motion.z;
        horizontalCollision = hitX || hitZ;
        verticalCollision = dy != motion.y;
        onGround = verticalCollision && motion.y < 0;
        setPos(x + dx, y + dy, z + dz);
        walkDist += (float) Math.sqrt(dx * dx + dz * dz) * 0.6f;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(hitX ? 0 : v.x, verticalCollision ? 0 : v.y, hitZ ? 0 : v.z);
    }

    /** Clips the offset d along one axis against block collision boxes, then shifts the box by it. */
    private double collideAxis(double[] box, int axis, double d) {
        if (d == 0) return 0;
        final double eps = 1.0E-7;
        int a1 = (axis + 1) % 3, a2 = (axis + 2) % 3;
        double lo = d > 0 ? box[axis + 3] : box[axis] + d;
        double hi = d > 0 ? box[axis + 3] + d : box[axis];
        int[] min = new int[3], max = new int[3];
        min[axis] = (int) Math.floor(lo - 1);
        max[axis] = (int) Math.floor(hi + 1);
        min[a1] = (int) Math.floor(box[a1] + eps) - 1;
        max[a1] = (int) Math.floor(box[a1 + 3] - eps) + 1;
        min[a2] = (int) Math.floor(box[a2] + eps) - 1;
        max[a2] = (int) Math.floor(box[a2 + 3] - eps) + 1;
        for (int bx = min[0]; bx <= max[0]; bx++)
            for (int by = min[1]; by <= max[1]; by++)
                for (int bz = min[2]; bz <= max[2]; bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    AABB local = level.getBlockState(pos).getBlock().collisionBox();
                    if (local == null) continue;
                    double[] c = {local.minX + bx, local.minY + by, local.minZ + bz,
                        local.maxX + bx, local.maxY + by, local.maxZ + bz};
                    if (c[a1] >= box[a1 + 3] - eps || c[a1 + 3] <= box[a1] + eps) continue;
                    if (c[a2] >= box[a2 + 3] - eps || c[a2 + 3] <= box[a2] + eps) continue;
                    if (d > 0 && c[axis] >= box[axis + 3] - eps) d = Math.min(d, c[axis] - box[axis + 3]);
                    else if (d < 0 && c[axis + 3] <= box[axis] + eps) d = Math.max(d, c[axis + 3] - box[axis]);
                }
        if (Math.abs(d) < eps) d = 0;
        box[axis] += d;
        box[axis + 3] += d;
        return d;
    }

    // --- fluids and fire ------------------------------------------------------

    private boolean touchesFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> tag) {
        AABB bb = getBoundingBox();
        for (int bx = (int) Math.floor(bb.minX); bx <= (int) Math.floor(bb.maxX - 1.0E-7); bx++)
            for (int by = (int) Math.floor(bb.minY); by <= (int) Math.floor(bb.maxY - 1.0E-7); by++)
                for (int bz = (int) Math.floor(bb.minZ); bz <= (int) Math.floor(bb.maxZ - 1.0E-7); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    FluidState fs = level.getFluidState(pos);
                    if (fs.is(tag) && by + fs.getHeight(level, pos) > bb.minY) return true;
                }
        return false;
    }

    /**
     * The result is checked live from the blocks the box overlaps, whereas Minecraft returns a
     * flag that its fluid update refreshes once per tick.
     */
    public boolean isInWater() { return touchesFluid(FluidTags.WATER); }

    public boolean isInLava() { return touchesFluid(FluidTags.LAVA); }

    public void igniteForSeconds(float seconds) {
        setRemainingFireTicks(Math.max(remainingFireTicks, (int) (seconds * 20f)));
    }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }

    public void clearFire() { setRemainingFireTicks(0); }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    // --- flags ----------------------------------------------------------------

    public void setSilent(boolean silent) {}

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    /**
     * This reads a private shift-key flag that no code in this class sets, so it stays false.
     * Minecraft's isCrouching checks for the crouching pose.
     */
    public boolean isCrouching() { return shiftKeyDown; }

    public boolean isInvisible() { return invisible; }

    public boolean isInvulnerable() { return invulnerable; }

    public boolean isSpectator() { return false; }

    public boolean isPickable() { return false; }

    public boolean isAttackable() { return true; }

    public boolean isAlive() { return !isRemoved(); }

    /** Teams are not modelled here, so only the same entity counts as allied. */
    public boolean isAlliedTo(Entity other) { return other == this; }

    // --- vehicles -------------------------------------------------------------

    public Entity getVehicle() { return vehicle; }

    public boolean isPassenger() { return vehicle != null; }

    // --- damage and removal ---------------------------------------------------

    /** Plain entities take no damage; living ones override this. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public boolean isRemoved() { return removalReason != null; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " " + type.getName() + " @ " + x + ", " + y + ", " + z + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED
    }
}
