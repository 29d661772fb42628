// Stand-in for Minecraft's Fluid: only what this mod calls, so it can run here.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

/** A kind of fluid, known by its id. */
public class Fluid {
    private final ResourceLocation id;
    private final FluidState defaultState;

    public Fluid(ResourceLocation id, boolean empty) {
        this.id = id;
        this.defaultState = new FluidState(this, empty ? 0 : 8);
    }

    public ResourceLocation id() { return id; }

    public FluidState defaultFluidState() { return defaultState; }

    @Override
    public String toString() { return id.toString(); }
}
