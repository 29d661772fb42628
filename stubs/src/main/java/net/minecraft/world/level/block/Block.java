// Stand-in for Minecraft's Block: only what this mod calls, so it can run here.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

/** A kind of block: its collision box, outline, sound, render shape, fluid and tags. */
public class Block {
    private final String name;
    private final AABB collisionBox;
    private final AABB outlineBox;
    private final SoundType soundType;
    private final RenderShape renderShape;
    private final Fluid fluid;
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    public Block(String name, Properties p) {
        this.name = name;
        this.collisionBox = p.collisionBox;
        this.outlineBox = p.outlineBox;
        this.soundType = p.soundType;
        this.renderShape = p.renderShape;
        this.fluid = p.fluid;
        this.tags = Set.copyOf(p.tags);
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    /** The collision box in block-local coordinates (0..1), or null for none. */
    public AABB collisionBox() { return collisionBox; }

    /** The outline box in block-local coordinates, or null for none. */
    public AABB outlineBox() { return outlineBox; }

    public SoundType getSoundType() { return soundType; }

    public RenderShape getRenderShape() { return renderShape; }

    public Fluid getFluid() { return fluid; }

    public boolean isIn(TagKey<Block> tag) { return tags.contains(tag); }

    @Override
    public String toString() { return "Block{minecraft:" + name + "}"; }

    public static class Properties {
        static final AABB FULL = new AABB(0, 0, 0, 1, 1, 1);
        AABB collisionBox = FULL;
        AABB outlineBox = FULL;
        SoundType soundType = SoundType.STONE;
        RenderShape renderShape = RenderShape.MODEL;
        Fluid fluid = Fluids.EMPTY;
        final Set<TagKey<Block>> tags = new HashSet<>();

        public static Properties of() { return new Properties(); }

        public Properties sound(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public Properties shape(AABB box) {
            this.collisionBox = box;
            this.outlineBox = box;
            return this;
        }

        /** Air and liquids: nothing to collide with, outline or draw as a model. */
        public Properties air() {
            this.collisionBox = null;
            this.outlineBox = null;
            this.renderShape = RenderShape.INVISIBLE;
            return this;
        }

        public Properties liquid(Fluid fluid) {
            air();
            this.fluid = fluid;
            return this;
        }

        public Properties tag(TagKey<Block> tag) {
            this.tags.add(tag);
            return this;
        }
    }
}
