/*
 * Client-side smoke particle whose lifetime, size range, tint, opacity, drag, gravity and rise
 * come from a Style preset, with per-puff random variation applied once in the constructor. After
 * the base physics step, tick advances the sprite frame and roll, adds the style's rise to
 * vertical velocity and recomputes the late fade from the stored base alpha. getQuadSize
 * interpolates between the start and end size with an ease-out cubic, using partialTick for smooth
 * frames. Provider binds one sprite set and one style, so each registered particle type spawns
 * puffs of a single style.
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

/** Smoke sprite: grows fast at spawn, eases out, fades late. Size, color and alpha are randomized per puff. */
public class SmokePuffParticle extends TextureSheetParticle {

    /** Styles trade life, size, alpha, drift and gravity. */
    public enum Style {
        /**
         * Mid-length, light-gray, nearly opaque puff with a steady rise; the arguments follow the
         * constructor's parameter order.
         */
        GUN(45, 85, 0.22f, 0.95f, 0.78f, 0.84f, 0.0045f, 0.80f, 0.95f, 0f),
        /** Short-lived, thin, faint. */
        TRAIL(10, 22, 0.05f, 0.17f, 0.45f, 0.90f, 0.0015f, 0.82f, 0.95f, 0f),
        /** Big, long-lived, dark, strong rise. */
        BLAST(60, 120, 0.70f, 2.60f, 0.85f, 0.88f, 0.0060f, 0.22f, 0.42f, 0f),
        /** Brownish, settles, short. */
        DUST(14, 26, 0.12f, 0.42f, 0.70f, 0.82f, 0.0f, 0.55f, 0.70f, 0.02f),
        /** Blue-gray, large bloom, sinks slightly. */
        SPRAY(22, 50, 0.35f, 1.90f, 0.62f, 0.86f, -0.0012f, 0.86f, 1.0f, 0f);

        /**
         * Lifetime bounds in ticks, both inclusive; lifeMax must be at least lifeMin or nextInt
         * gets a non-positive bound.
         */
        final int lifeMin, lifeMax;
        /**
         * size0 and size1 are the quad sizes at birth and at end of life; rise is added to
         * vertical velocity every tick, so SPRAY's negative value makes it sink.
         */
        final float size0, size1, alpha, friction, rise;
        /**
         * grayMin and grayMax bound the random brightness; gravity is copied into the base
         * particle's gravity field.
         */
        final float grayMin, grayMax, gravity;

        Style(int lifeMin, int lifeMax, float size0, float size1, float alpha, float friction, float rise,
              float grayMin, float grayMax, float gravity) {
            this.lifeMin = lifeMin;
            this.lifeMax = lifeMax;
            this.size0 = size0;
            this.size1 = size1;
            this.alpha = alpha;
            this.friction = friction;
            this.rise = rise;
            this.grayMin = grayMin;
            this.grayMax = grayMax;
            this.gravity = gravity;
        }
    }

    private final SpriteSet sprites;
    private final Style style;
    private final float size0, size1, baseAlpha, spin;

    protected SmokePuffParticle(ClientLevel level, double x, double y, double z,
                                double dx, double dy, double dz, SpriteSet sprites, Style style) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.style = style;
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;

        // Uniform over the inclusive range, e.g. TRAIL gives 10 + nextInt(13), so 10 to 22 ticks.
        this.lifetime = style.lifeMin + random.nextInt(style.lifeMax - style.lifeMin + 1);

        // Per-puff size jitter so a burst reads organic, not stamped.
        float s = 0.75f + random.nextFloat() * 0.5f;
        // Scaling both ends by the same factor s in [0.75, 1.25) keeps the style's growth ratio,
        // e.g. GUN with s = 1.2 grows from 0.264 to 1.14.
        this.size0 = style.size0 * s;
        this.size1 = style.size1 * s;
        this.quadSize = size0;

        float g = Mth.lerp(random.nextFloat(), style.grayMin, style.grayMax);
        // DUST warms the gray by trimming green and blue, SPRAY cools it by trimming red and
        // green, and every other style gets a slight blue lift clamped to 1.
        if (style == Style.DUST) {
            setColor(g, g * 0.92f, g * 0.80f);
        } else if (style == Style.SPRAY) {
            setColor(g * 0.86f, g * 0.94f, g);
        } else {
            setColor(g, g, Math.min(1f, g * 1.02f));
        }
        // Kept apart from alpha because tick rebuilds alpha from it each tick.
        this.baseAlpha = style.alpha * (0.8f + random.nextFloat() * 0.2f);
        this.alpha = baseAlpha;

        this.friction = style.friction;
        this.gravity = style.gravity;
        this.hasPhysics = style != Style.TRAIL; // trail puffs ignore collisions

        this.roll = random.nextFloat() * Mth.TWO_PI;
        this.oRoll = this.roll;
        // Up to ±0.03 radians per tick, in either direction.
        this.spin = (random.nextFloat() - 0.5f) * 0.06f;

        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // The base tick removes the puff once age reaches lifetime; returning here skips updating
        // a dead particle.
        if (removed) return;
        setSpriteFromAge(sprites);
        oRoll = roll;
        roll += spin * (1f - (float) age / lifetime); // spin slows as it settles
        // Applied after the base step has moved the puff and applied friction, so it affects the
        // next tick's movement.
        yd += style.rise;
        // Stay opaque through expansion, fade after 55% of life.
        float t = (float) age / lifetime;
        // For example, at t = 0.775 the factor is 1 − 0.225 / 0.45 = 0.5, and it reaches 0 at t =
        // 1.
        alpha = baseAlpha * (t < 0.55f ? 1f : 1f - (t - 0.55f) / 0.45f);
    }

    @Override
    public float getQuadSize(float partialTick) {
        // Ease-out cubic: fast expansion that settles.
        float t = Mth.clamp((age + partialTick) / lifetime, 0f, 1f);
        // At t = 0.5, e = 1 − 0.125 = 0.875, so 87.5% of the growth is done by half life.
        float e = 1f - (1f - t) * (1f - t) * (1f - t);
        return Mth.lerp(e, size0, size1);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * Stores the sprite set and style so every particle this provider creates shares them.
     */
    public record Provider(SpriteSet sprites, Style style) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double dx, double dy, double dz) {
            return new SmokePuffParticle(level, x, y, z, dx, dy, dz, sprites, style);
        }
    }
}
