// Stand-in for Minecraft's UseAnim: only what this mod calls, so it can run here.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, SPEAR
}
