/*
 * Simulates a falling water drop that the base class moves under gravity. It removes itself once
 * it is moving downward and either lands or enters a water block, with a one-in-four chance of a
 * splash. It shrinks over its life and fades during its final 8 ticks.
 */
package com.callarex.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;

/** Falling water drop that vanishes, sometimes with a splash, when it hits ground or water. */
public class DropParticle extends TextureSheetParticle {
    private final float baseSize;

    protected DropParticle(ClientLevel level, double x, double y, double z,
                           double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z);
        this.xd = dx; this.yd = dy; this.zd = dz;
        this.gravity = 0.95f;
        this.friction = 0.985f;
        // Lasts 30 to 69 ticks unless it hits something first.
        this.lifetime = 30 + this.random.nextInt(40);
        this.baseSize = 0.05f + this.random.nextFloat() * 0.09f;
        this.quadSize = baseSize;
        float shade = 0.85f + this.random.nextFloat() * 0.15f;
        this.setColor(0.72f * shade, 0.86f * shade, 1.0f * shade);
        this.alpha = 0.85f;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.removed) return;
        // The yd < 0 check lets drops thrown upward from inside water rise before they can end;
        // onGround comes from the movement done in super.tick.
        if (this.yd < 0 && (this.onGround
                || this.level.getFluidState(BlockPos.containing(x, y, z)).is(FluidTags.WATER))) {
            if (this.random.nextInt(4) == 0) {
                this.level.addParticle(ParticleTypes.SPLASH, x, y + 0.1, z, 0, 0, 0);
            }
            this.remove();
            return;
        }
        if (this.age > this.lifetime - 8) {
            // Linear fade over the last 8 ticks, e.g. 4 ticks left gives 0.425.
            this.alpha = 0.85f * (this.lifetime - this.age) / 8.0f;
        }
    }

    @Override
    public float getQuadSize(float partialTick) {
        // Shrinks by up to 30% over its life
        float t = Mth.clamp((this.age + partialTick) / this.lifetime, 0f, 1f);
        // Halfway through its life the drop is drawn at 0.85 of baseSize.
        return this.baseSize * (1f - t * 0.3f);
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType t, ClientLevel l, double x, double y, double z,
                                       double dx, double dy, double dz) {
            return new DropParticle(l, x, y, z, dx, dy, dz, sprites);
        }
    }
}
