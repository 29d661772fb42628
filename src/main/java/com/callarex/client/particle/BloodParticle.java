/*
 * Simulates a falling blood drop on the client: the base class moves it each tick until it first
 * touches ground. At that moment tick records the landing age and maybeStain may spawn one
 * BLOOD_STAIN particle under it. After that the drop is pinned horizontally, drawn 25% larger and
 * faded out over 14 ticks. Each Provider fixes whether its drops use the dark or the bright
 * palette.
 */
package com.callarex.client.particle;

import com.callarex.Config;
import com.callarex.ModRegistry;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;

/** Falling blood drop that freezes where it lands, fades out and sometimes leaves a stain. */
public class BloodParticle extends TextureSheetParticle {
    private final float baseSize;
    private final boolean dark;
    /**
     * Age at the first ground contact, or -1 while airborne; it is set once, so maybeStain runs at
     * most once per drop.
     */
    private int landed = -1;

    protected BloodParticle(ClientLevel level, double x, double y, double z,
                            double dx, double dy, double dz, SpriteSet sprites, boolean dark) {
        super(level, x, y, z);
        this.dark = dark;
        this.xd = dx; this.yd = dy; this.zd = dz;
        this.gravity = 1.0f;
        this.friction = 0.96f;
        this.lifetime = 40 + this.random.nextInt(20);
        // Gives 0.03 to 0.075, or about 0.0345 to 0.086 for dark drops; getQuadSize and the stain
        // size are both derived from it.
        this.baseSize = (0.03f + this.random.nextFloat() * 0.045f) * (dark ? 1.15f : 1.0f);
        this.quadSize = baseSize;
        float shade = 0.75f + this.random.nextFloat() * 0.25f;
        if (dark) {
            this.setColor(0.22f * shade, 0.06f * shade, 0.04f * shade);
        } else {
            this.setColor(0.55f * shade, 0.03f * shade, 0.03f * shade);
        }
        this.alpha = 0.95f;
        this.pickSprite(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.removed) return;
        if (this.onGround && this.landed < 0) {
            this.landed = this.age;
            this.maybeStain();
        }
        if (this.landed >= 0) {
            this.zd = 0; this.xd = 0;           // stay put on the surface
            int since = this.age - this.landed;
            if (since > 14) { this.remove(); return; }
            // The fade is linear from 0.95 to 0 over 14 ticks, so 7 ticks after landing alpha is
            // 0.475; the base lifetime can still end the drop sooner.
            this.alpha = 0.95f * (1.0f - since / 14.0f);
        }
    }

    private void maybeStain() {
        // Roughly a 35% chance per landing, and the later checks must also pass before any stain
        // appears.
        if (this.random.nextFloat() > 0.35f) return;
        if (!Config.get(Config.BLOOD_STAINS)) return;
        BlockPos below = BlockPos.containing(x, y - 0.05, z);
        if (!this.level.getBlockState(below).isFaceSturdy(this.level, below, Direction.UP)) return;
        if (!this.level.getFluidState(BlockPos.containing(x, y + 0.05, z)).isEmpty()) return;
        // The top of the collision shape lets stains sit on partial blocks, e.g. below.getY() +
        // 0.5 on a bottom slab; the stain size is baseSize times 2.2 to 3.8, so a 0.05 drop asks
        // for 0.11 to 0.19.
        double top = below.getY() + this.level.getBlockState(below).getCollisionShape(this.level, below)
                .max(Direction.Axis.Y);
        // xd carries the dark flag, yd the stain size
        this.level.addParticle(ModRegistry.BLOOD_STAIN.get(), true, x, top, z,
                this.dark ? 1.0 : 0.0, this.baseSize * (2.2f + this.random.nextFloat() * 1.6f), 0.0);
    }

    @Override
    public float getQuadSize(float partialTick) {
        return this.landed >= 0 ? this.baseSize * 1.25f : this.baseSize;
    }

    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    public record Provider(SpriteSet sprites, boolean dark) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType t, ClientLevel l, double x, double y, double z,
                                       double dx, double dy, double dz) {
            return new BloodParticle(l, x, y, z, dx, dy, dz, sprites, dark);
        }
    }
}
