// Stand-in for Minecraft's FluidState: only what this mod calls, so it can run here.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

/** A fluid with its level (8 for a source block, 0 for no fluid). */
public final class FluidState {
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return amount == 0; }

    public boolean isSource() { return amount == 8; }

    public boolean is(TagKey<Fluid> tag) { return !isEmpty() && FluidTags.contains(tag, type.id()); }

    /** Height of the fluid surface in its block: a full block under the same fluid, else amount / 9. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        if (isEmpty()) return 0f;
        return level.getFluidState(pos.above()).getType() == type ? 1f : getOwnHeight();
    }

    public float getOwnHeight() { return amount / 9f; }
}
