// Stand-in for Minecraft's BlockParticleOption: only what this mod calls, so it can run here.
package net.minecraft.core.particles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Particle options carrying a block state (block crack particles). */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
    }

    public BlockParticleOption setPos(BlockPos pos) {
        return this;
    }

    @Override
    public ParticleType<BlockParticleOption> getType() { return type; }
}
