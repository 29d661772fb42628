// Stand-in for Minecraft's MoverType: only what this mod calls, so it can run here.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
