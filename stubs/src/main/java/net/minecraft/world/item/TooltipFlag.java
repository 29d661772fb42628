// Stand-in for Minecraft's TooltipFlag: only what this mod calls, so it can run here.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;

    boolean isAdvanced();
}
