// Stand-in for Minecraft's Fluids: only what this mod calls, so it can run here.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = new Fluid(ResourceLocation.withDefaultNamespace("empty"), true);
    public static final Fluid WATER = new Fluid(ResourceLocation.withDefaultNamespace("water"), false);
    public static final Fluid LAVA = new Fluid(ResourceLocation.withDefaultNamespace("lava"), false);
}
