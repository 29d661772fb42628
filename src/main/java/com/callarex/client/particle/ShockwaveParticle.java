/*
 * Draws an expanding flat disc: a pale ring, or a brown dust disc when the kind argument is above
 * 0.5. The Provider passes dx as the diameter and dy as the kind. The quad grows from 0.2 to half
 * the diameter with ease-out, spins slowly, fades quadratically, and is turned to face the
 * camera's side.
 */
package com.callarex.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;

/** Expanding flat shockwave ring or ground-dust disc. */
public class ShockwaveParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float maxSize;
    private final boolean dust;
    private final float spin;

    protected ShockwaveParticle(ClientLevel level, double x, double y, double z,
                                double size, double kind, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        // The diameter is floored at 0.5, so maxSize is at least 0.25 and always above the
        // starting 0.2.
        this.maxSize = (float) Math.max(0.5, size) * 0.5f;   // size is a diameter, quadSize a half-width
        this.dust = kind > 0.5;
        this.xd = 0; this.yd = 0; this.zd = 0;
        this.hasPhysics = false;
        this.gravity = 0f;
        // Dust lasts 13 to 16 ticks and the ring 16 to 20.
        this.lifetime = dust ? 13 + this.random.nextInt(4) : 16 + this.random.nextInt(5);
        this.quadSize = 0.2f;
        this.roll = this.random.nextFloat() * Mth.TWO_PI;
        this.oRoll = this.roll;
        // Spin of up to ±0.015 radians per tick.
        this.spin = (this.random.nextFloat() - 0.5f) * 0.03f;
        if (dust) this.setColor(0.62f, 0.56f, 0.47f);
        else this.setColor(0.85f, 0.94f, 1.0f);
        this.alpha = dust ? 0.75f : 0.85f;
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.removed) return;
        this.setSpriteFromAge(sprites);
        // The previous roll is stored so render can interpolate the spin between ticks.
        this.oRoll = this.roll;
        this.roll += spin;
        float t = (float) this.age / this.lifetime;
        // Quadratic fade: halfway alpha is 75% of its start, and it reaches 0 at the end.
        this.alpha = (dust ? 0.75f : 0.85f) * (1f - t * t);
    }

    @Override
    public float getQuadSize(float partialTick) {
        float t = Mth.clamp((this.age + partialTick) / this.lifetime, 0f, 1f);
        float eased = 1f - (1f - t) * (1f - t) * (1f - t);   // ease-out expansion
        // For example, with diameter 4, maxSize is 2, and at t = 0.5 eased is 0.875, giving 0.2 +
        // 1.8 × 0.875 = 1.775.
        return 0.2f + (maxSize - 0.2f) * eased;
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTick) {
        // Lie flat: normal straight up from above, straight down from below the ring
        double py = Mth.lerp(partialTick, yo, y);
        // The interpolated height is used so the side test matches where the disc is drawn this
        // frame.
        boolean above = camera.getPosition().y >= py;
        Quaternionf q = new Quaternionf().rotationX(above ? -Mth.HALF_PI : Mth.HALF_PI);
        q.rotateZ(Mth.lerp(partialTick, oRoll, roll));
        this.renderRotatedQuad(buffer, camera, q, partialTick);
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType t, ClientLevel l, double x, double y, double z,
                                       double dx, double dy, double dz) {
            return new ShockwaveParticle(l, x, y, z, dx, dy, sprites);
        }
    }
}
