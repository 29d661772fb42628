// Stand-in for Minecraft's BlockState: only what this mod calls, so it can run here.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block in the world (blocks here have a single state each). */
public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    /**
     * Only Blocks.AIR counts as air in this stub, while in Minecraft cave air and void air are air
     * too.
     */
    public boolean isAir() { return block == Blocks.AIR; }

    public boolean is(TagKey<Block> tag) { return block.isIn(tag); }

    public SoundType getSoundType() { return block.getSoundType(); }

    /**
     * Level, position and entity are ignored and the block's one sound type comes back, so a block
     * cannot vary its sound by place or entity here as it can under NeoForge.
     */
    public SoundType getSoundType(BlockGetter level, BlockPos pos, Entity entity) { return block.getSoundType(); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.collisionBox() == null ? Shapes.empty() : Shapes.create(block.collisionBox());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return block.outlineBox() == null ? Shapes.empty() : Shapes.create(block.outlineBox());
    }

    /** Whether the collision box fully covers the block's face on that side. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        AABB b = block.collisionBox();
        if (b == null) return false;
        final double e = 1.0E-7;
        boolean fullX = b.minX <= e && b.maxX >= 1 - e;
        boolean fullY = b.minY <= e && b.maxY >= 1 - e;
        boolean fullZ = b.minZ <= e && b.maxZ >= 1 - e;
        return switch (face) {
            case DOWN -> b.minY <= e && fullX && fullZ;
            case UP -> b.maxY >= 1 - e && fullX && fullZ;
            case NORTH -> b.minZ <= e && fullX && fullY;
            case SOUTH -> b.maxZ >= 1 - e && fullX && fullY;
            case WEST -> b.minX <= e && fullY && fullZ;
            case EAST -> b.maxX >= 1 - e && fullY && fullZ;
        };
    }

    public RenderShape getRenderShape() { return block.getRenderShape(); }

    public FluidState getFluidState() { return block.getFluid().defaultFluidState(); }

    @Override
    public String toString() { return block.toString(); }
}
