/*
 * Draws bullet-hole decals on the client: each lies on a block face, oriented along the velocity
 * vector used as the surface normal. The length of that vector selects the ammo kind, which sets
 * size, sprite and tint. Decals share one static queue capped at 384, disappear when their block
 * changes, and fade over their last 300 ticks.
 */
package com.callarex.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.callarex.item.Ammo;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/**
 * Flat bullet hole decal on a surface; the ammo kind picks its size, sprite and tint.
 * Rendered as a quad facing along the surface normal with a random roll; capped in count,
 * removed when the block changes and faded out at the end of its life.
 */
public class BulletHoleParticle extends TextureSheetParticle {
    private static final int MAX = 384;
    private static final int LIFE = 30 * 60;   // 90 s
    private static final int FADE = 300;
    private static final Deque<BulletHoleParticle> LIVE = new ArrayDeque<>();

    private final Vec3 normal;
    private final BlockPos pos;
    private final BlockState state;
    private final float baseAlpha;

    protected BulletHoleParticle(ClientLevel level, double x, double y, double z,
                                 double nx, double ny, double nz, SpriteSet sprites) {
        super(level, x, y, z);
        // the normal's length carries the ammo kind (2 fire, 3 poison, 4 pellets)
        Vec3 n = new Vec3(nx, ny, nz);
        // Rounding the length recovers the ammo id even after small float error; a zero vector
        // gives id 0 and an upward normal.
        int ammo = (int) Math.round(n.length());
        this.normal = n.lengthSqr() < 1e-6 ? new Vec3(0, 1, 0) : n.normalize();
        // Stepping 0.05 back along the normal picks the block the hole was made in, not the air in
        // front of it.
        this.pos = BlockPos.containing(x - normal.x * 0.05, y - normal.y * 0.05, z - normal.z * 0.05);
        this.state = level.getBlockState(pos);
        this.setPos(x + normal.x * 0.004, y + normal.y * 0.004, z + normal.z * 0.004); // z-fight lift
        this.xo = this.x; this.yo = this.y; this.zo = this.z;
        this.xd = 0; this.yd = 0; this.zd = 0;
        this.hasPhysics = false;
        this.gravity = 0f;
        // Lasts 1800 to 1999 ticks.
        this.lifetime = LIFE + this.random.nextInt(200);
        this.roll = this.random.nextFloat() * Mth.TWO_PI;
        this.oRoll = this.roll;
        boolean fire = ammo == Ammo.FIRE.id, poison = ammo == Ammo.POISON.id;
        boolean pellets = ammo == Ammo.BUCKSHOT.id;
        // Buckshot holes are 0.055 and others 0.085, fire scales by 1.35, then up to ±10%; a
        // nominal fire hole is about 0.115.
        this.quadSize = (pellets ? 0.055f : 0.085f) * (fire ? 1.35f : 1f)
                * (0.9f + this.random.nextFloat() * 0.2f);
        // With the lifetime argument fixed at 4, fire holes take the frame for age 4, the end of
        // the set, and others take a random earlier position from 0 to 3.
        this.setSprite(sprites.get(fire ? 4 : this.random.nextInt(4), 4));
        if (poison) this.setColor(0.75f, 1.0f, 0.7f);
        this.baseAlpha = 0.95f;
        this.alpha = baseAlpha;

        LIVE.addLast(this);
        // Dead entries are pruned first, then live holes are evicted oldest first until the count
        // is back to 384.
        if (LIVE.size() > MAX) {
            LIVE.removeIf(p -> !p.isAlive());
            while (LIVE.size() > MAX) LIVE.pollFirst().remove();
        }
    }

    @Override
    public void tick() {
        // No super.tick call, so the decal stays fixed; the previous position matches the current
        // one to avoid smearing.
        this.xo = this.x; this.yo = this.y; this.zo = this.z;
        if (this.age++ >= this.lifetime) { this.remove(); return; }
        // BlockState instances are shared, so a reference check detects any change; it runs every
        // 10 ticks.
        if (this.age % 10 == 0 && this.level.getBlockState(pos) != this.state) {
            this.remove();               // the block it was carved into was broken/replaced
            return;
        }
        int left = this.lifetime - this.age;
        // Fades over the last 300 ticks, e.g. 150 left gives 0.475.
        this.alpha = left < FADE ? baseAlpha * left / FADE : baseAlpha;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTick) {
        Quaternionf q = new Quaternionf().rotationTo(0f, 0f, 1f,
                (float) normal.x, (float) normal.y, (float) normal.z);
        q.rotateZ(this.roll);
        this.renderRotatedQuad(buffer, camera, q, partialTick);
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType t, ClientLevel l, double x, double y, double z,
                                       double dx, double dy, double dz) {
            return new BulletHoleParticle(l, x, y, z, dx, dy, dz, sprites);
        }
    }
}
