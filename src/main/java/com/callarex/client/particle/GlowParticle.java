/*
 * Draws always-lit effect particles in one of four styles. The Style chosen by the Provider sets
 * size, lifetime, motion, colour and sprite handling in the constructor. The same Style then picks
 * the per-tick alpha, colour and drift in tick and the size curve in getQuadSize. FLASH keeps one
 * random sprite and stays still; the other styles animate their sprite by age and move under their
 * own gravity and friction.
 */
package com.callarex.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/** Full-bright particle: flashes, sparks, embers and drifting motes. */
public class GlowParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final Style style;
    private final float baseSize;
    /**
     * Random phase from 0 to 10 so embers flicker out of step with each other.
     */
    private final float flicker;

    public enum Style { FLASH, SPARK, EMBER, MOTE }

    protected GlowParticle(ClientLevel level, double x, double y, double z,
                           double dx, double dy, double dz, SpriteSet sprites, Style style) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.style = style;
        this.flicker = this.random.nextFloat() * 10f;

        switch (style) {
            case FLASH -> {
                // dx carries the size scale for flashes
                this.baseSize = (float) Math.max(0.05, dx) * (0.85f + this.random.nextFloat() * 0.3f);
                this.lifetime = 2 + this.random.nextInt(2);
                this.xd = 0; this.yd = 0; this.zd = 0;
                this.hasPhysics = false;
                this.roll = this.random.nextFloat() * Mth.TWO_PI;
                this.oRoll = this.roll;
                this.pickSprite(sprites);
            }
            case SPARK -> {
                this.baseSize = 0.035f + this.random.nextFloat() * 0.03f;
                this.lifetime = 6 + this.random.nextInt(10);
                this.xd = dx; this.yd = dy; this.zd = dz;
                this.gravity = 0.55f;
                this.friction = 0.90f;
                this.setColor(1.0f, 0.92f, 0.62f);
                this.setSpriteFromAge(sprites);
            }
            case EMBER -> {
                this.baseSize = 0.04f + this.random.nextFloat() * 0.035f;
                this.lifetime = 18 + this.random.nextInt(24);
                this.xd = dx; this.yd = dy; this.zd = dz;
                this.gravity = 0.06f;
                this.friction = 0.90f;
                this.setColor(1.0f, 0.55f + this.random.nextFloat() * 0.2f, 0.15f);
                this.setSpriteFromAge(sprites);
            }
            // The default branch handles MOTE, which always leaves baseSize assigned; its negative
            // gravity makes motes rise.
            default -> { // MOTE: green drifting motes
                this.baseSize = 0.035f + this.random.nextFloat() * 0.04f;
                this.lifetime = 20 + this.random.nextInt(18);
                this.xd = dx; this.yd = dy; this.zd = dz;
                this.gravity = -0.012f;   // drift upward
                this.friction = 0.88f;
                this.setColor(0.45f + this.random.nextFloat() * 0.15f, 0.95f, 0.3f);
                this.setSpriteFromAge(sprites);
            }
        }
        this.quadSize = baseSize;
    }

    @Override
    public void tick() {
        super.tick();
        if (this.removed) return;
        float t = (float) this.age / this.lifetime;
        switch (style) {
            case FLASH -> this.alpha = 1.0f - t * 0.6f;
            case SPARK -> {
                this.setSpriteFromAge(sprites);
                // Green and blue drop linearly over the life, shifting the spark from pale yellow
                // toward deep orange.
                this.setColor(1.0f, Mth.lerp(t, 0.92f, 0.35f), Mth.lerp(t, 0.62f, 0.08f));
                // Fully opaque for the first 70% of life, then a linear fade, e.g. at t = 0.85
                // alpha is 0.5.
                this.alpha = t < 0.7f ? 1f : 1f - (t - 0.7f) / 0.3f;
            }
            case EMBER -> {
                this.setSpriteFromAge(sprites);
                // Each tick adds up to ±0.003 of horizontal jitter, and friction keeps the drift
                // small.
                this.xd += (this.random.nextFloat() - 0.5f) * 0.006f;
                this.zd += (this.random.nextFloat() - 0.5f) * 0.006f;
                // A fade after 60% of life times a sine flicker between 0.5 and 1.0; e.g. at t =
                // 0.8 the fade part is 0.5.
                this.alpha = (t < 0.6f ? 1f : 1f - (t - 0.6f) / 0.4f)
                        * (0.75f + 0.25f * Mth.sin(this.age * 1.3f + flicker));
            }
            case MOTE -> {
                this.setSpriteFromAge(sprites);
                this.xd += (this.random.nextFloat() - 0.5f) * 0.004f;
                this.zd += (this.random.nextFloat() - 0.5f) * 0.004f;
                // Holds 0.9 until halfway, then fades linearly to 0.
                this.alpha = t < 0.5f ? 0.9f : 0.9f * (1f - (t - 0.5f) / 0.5f);
            }
        }
    }

    @Override
    public float getQuadSize(float partialTick) {
        float t = Mth.clamp((this.age + partialTick) / this.lifetime, 0f, 1f);
        return switch (style) {
            // A flash grows from 0.8 to about 1.21 times baseSize until t = 0.34, then shrinks to
            // about 0.61 at the end.
            case FLASH -> baseSize * (t < 0.34f ? 0.8f + t * 1.2f : 1.2f - (t - 0.34f) * 0.9f);
            case SPARK -> baseSize * (1.0f - t * 0.5f);
            // EMBER and MOTE shrink by up to 35%.
            default -> baseSize * (1.0f - t * 0.35f);
        };
    }

    @Override
    protected int getLightColor(float partialTick) {
        return 0xF000F0;   // full brightness regardless of world light
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    public record Provider(SpriteSet sprites, Style style) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType t, ClientLevel l, double x, double y, double z,
                                       double dx, double dy, double dz) {
            return new GlowParticle(l, x, y, z, dx, dy, dz, sprites, style);
        }
    }
}
