// Stand-in for Minecraft's Particle: position, motion, age and colour with a plain tick, so the mod can run here.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Ticks like Minecraft's particle, aging out after lifetime and applying gravity and friction, but
 * collides only its centre point with block shapes, so it can sit partly inside a block until that
 * point crosses a face.
 */
public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98f;
    protected float rCol = 1f;
    protected float gCol = 1f;
    protected float bCol = 1f;
    protected float alpha = 1f;
    protected float roll;
    protected float oRoll;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.lifetime = (int) (4f / (random.nextFloat() * 0.9f + 0.1f));
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7f;
            zd *= 0.7f;
        }
    }

    /** Moves axis by axis; with physics, a point entering a block with a collision shape stops on that axis. */
    public void move(double dx, double dy, double dz) {
        if (!hasPhysics) {
            setPos(x + dx, y + dy, z + dz);
            return;
        }
        double ny = y + dy;
        boolean blockedY = false;
        if (dy != 0) {
            BlockPos pos = BlockPos.containing(x, ny, z);
            VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
            if (!shape.isEmpty()) {
                double top = pos.getY() + shape.max(Direction.Axis.Y);
                // Only a fall that crosses a shape's top from above lands on it; any other
                // vertical entry, rising into a block included, keeps y unchanged.
                if (dy < 0 && ny < top && y >= top - 1e-7) {
                    ny = top;
                } else {
                    ny = y;
                }
                blockedY = true;
            }
        }
        double nx = x + dx;
        if (dx != 0 && solid(nx, ny, z)) {
            nx = x;
            xd = 0;
        }
        double nz = z + dz;
        if (dz != 0 && solid(nx, ny, nz)) {
            nz = z;
            zd = 0;
        }
        onGround = blockedY && dy < 0;
        if (blockedY) {
            yd = 0;
        }
        setPos(nx, ny, nz);
    }

    private boolean solid(double px, double py, double pz) {
        BlockPos pos = BlockPos.containing(px, py, pz);
        BlockState state = level.getBlockState(pos);
        return !state.getCollisionShape(level, pos).isEmpty();
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setColor(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    public void remove() { removed = true; }

    public boolean isAlive() { return !removed; }

    /** Packed block and sky light; this host has no world lighting, so particles are fully lit. */
    protected int getLightColor(float partialTick) {
        return 0xF000F0;
    }

    public abstract void render(VertexConsumer buffer, Camera camera, float partialTick);

    public abstract ParticleRenderType getRenderType();

    public double getX() { return x; }

    public double getZ() { return z; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + x + ", " + y + ", " + z + ", age " + age + "/" + lifetime + "]";
    }
}
