// Stand-in for Minecraft's DustParticleOptions: only what this mod calls, so it can run here.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust particle options. */
public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f color, float scale) {
    }

    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
