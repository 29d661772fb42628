// Stand-in for Minecraft's ParticleType: only what this mod calls, so it can run here.
package net.minecraft.core.particles;

/** A registered particle type. */
public class ParticleType<T extends ParticleOptions> {
    public ParticleType(boolean overrideLimiter) {
    }
}
