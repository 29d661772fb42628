// Stand-in for Minecraft's Blocks: only what this mod calls, so it can run here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.Tags;

/** The vanilla blocks this mod and its host world use. */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block("air", Block.Properties.of().air().sound(SoundType.EMPTY));
    public static final Block STONE = new Block("stone", Block.Properties.of().sound(SoundType.STONE));
    public static final Block OAK_PLANKS = new Block("oak_planks", Block.Properties.of().sound(SoundType.WOOD));
    public static final Block BONE_BLOCK = new Block("bone_block", Block.Properties.of().sound(SoundType.BONE_BLOCK));
    public static final Block SNOW_BLOCK = new Block("snow_block", Block.Properties.of().sound(SoundType.SNOW));
    public static final Block GLASS = new Block("glass",
        Block.Properties.of().sound(SoundType.GLASS).tag(Tags.Blocks.GLASS_BLOCKS));
    /** A pane running east-west: the full width along X, 2/16 thick along Z. */
    public static final Block GLASS_PANE = new Block("glass_pane", Block.Properties.of().sound(SoundType.GLASS)
        .shape(new AABB(0, 0, 7 / 16.0, 1, 1, 9 / 16.0)).tag(Tags.Blocks.GLASS_PANES));
    public static final Block WATER = new Block("water", Block.Properties.of().liquid(Fluids.WATER).sound(SoundType.EMPTY));
    public static final Block LAVA = new Block("lava", Block.Properties.of().liquid(Fluids.LAVA).sound(SoundType.EMPTY));
}
