// Stand-in for Minecraft's ParticleOptions: only what this mod calls, so it can run here.
package net.minecraft.core.particles;

/** A particle type plus its parameters. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
