/*
 * Draws a flat blood stain lying on a block top, with a random roll. Its red fades while green and
 * blue rise over 200 ticks, and its alpha drops near the end of its life. Every stain is kept in
 * one static queue shared by all instances; when more than 200 exist, the oldest are removed. A
 * stain also removes itself when the block under it changes.
 */
package com.callarex.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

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

import org.joml.Quaternionf;

/**
 * A flat blood splat lying on top of a block. Renders as a horizontal quad with a random
 * roll; the colour shifts with age ("dried blood").
 * Capped in count and self-expiring so stains self-clean.
 */
public class BloodStainParticle extends TextureSheetParticle {
    private static final int MAX = 200;
    private static final int FADE = 120;
    /**
     * Creation order is oldest first, so pollFirst always evicts the oldest stain; entries stay
     * here after they die until the next overflow prunes them.
     */
    private static final Deque<BloodStainParticle> LIVE = new ArrayDeque<>();
    private static float lift = 0f;   // tiny per-spawn lift so overlapping quads can't z-fight

    /**
     * Block just below the spawn point, sampled with the same 0.05 offset the drop used to find
     * its sturdy face.
     */
    private final BlockPos pos;
    private final BlockState state;
    private final boolean dark;
    private final float r0, g0, b0;

    protected BloodStainParticle(ClientLevel level, double x, double y, double z, double darkFlag,
                                 double size, SpriteSet sprites) {
        super(level, x, y, z);
        this.dark = darkFlag > 0.5;
        this.pos = BlockPos.containing(x, y - 0.05, z);
        this.state = level.getBlockState(pos);
        // Steps by 0.0003 and wraps below 0.003, so stains spawned one after another sit at
        // slightly different heights.
        lift = (lift + 0.0003f) % 0.003f;
        this.setPos(x, y + 0.004 + lift, z);
        this.xo = this.x; this.yo = this.y; this.zo = this.z;
        this.xd = 0; this.yd = 0; this.zd = 0;
        this.hasPhysics = false;
        this.gravity = 0f;
        this.lifetime = 300 + this.random.nextInt(200);
        this.roll = this.random.nextFloat() * Mth.TWO_PI;
        this.oRoll = this.roll;
        this.quadSize = (float) Mth.clamp(size, 0.06, 0.4);
        float shade = 0.8f + this.random.nextFloat() * 0.2f;
        if (dark) { this.r0 = 0.20f * shade; this.g0 = 0.05f * shade; this.b0 = 0.03f * shade; }
        else      { this.r0 = 0.50f * shade; this.g0 = 0.02f * shade; this.b0 = 0.02f * shade; }
        this.setColor(r0, g0, b0);
        this.alpha = 0.85f;
        this.pickSprite(sprites);

        LIVE.addLast(this);
        if (LIVE.size() > MAX) {
            // Dead entries are pruned first so they don't count toward the cap; only then are live
            // stains evicted.
            LIVE.removeIf(p -> !p.isAlive());
            while (LIVE.size() > MAX) LIVE.pollFirst().remove();
        }
    }

    @Override
    public void tick() {
        // super.tick is not called, so the stain never moves; copying the previous position keeps
        // interpolation from drifting.
        this.xo = this.x; this.yo = this.y; this.zo = this.z;
        if (this.age++ >= this.lifetime) { this.remove(); return; }
        // The block is checked only every 10 ticks, so a stain can outlive its block by up to 9
        // ticks; BlockState instances are shared, so a reference check is enough.
        if (this.age % 10 == 0 && this.level.getBlockState(pos) != this.state) {
            this.remove();               // the block it was lying on changed
            return;
        }
        // dry out: less red, slightly more green and blue as it ages
        float t = Math.min(1f, this.age / 200f);
        // t reaches 1 at age 200; at age 100, t is 0.5, so red is scaled by 0.775 and green and
        // blue by 1.5.
        float k = 1f - 0.45f * t;
        this.setColor(r0 * k, g0 * (1f + t), b0 * (1f + t));
        int left = this.lifetime - this.age;
        // Linear fade over the last 120 ticks, e.g. 60 ticks left gives 0.425.
        this.alpha = left < FADE ? 0.85f * left / FADE : 0.85f;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTick) {
        // Turn the quad's normal (+Z) straight up, then apply the random roll.
        Quaternionf q = new Quaternionf().rotationTo(0f, 0f, 1f, 0f, 1f, 0f);
        q.rotateZ(this.roll);
        this.renderRotatedQuad(buffer, camera, q, partialTick);
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType t, ClientLevel l, double x, double y, double z,
                                       double dx, double dy, double dz) {
            // dx is passed on as the dark flag and dy as the requested size, matching what
            // BloodParticle sends.
            return new BloodStainParticle(l, x, y, z, dx, dy, sprites);
        }
    }
}
