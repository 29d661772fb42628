// Stand-in for Minecraft's MobCategory: only what this mod calls, so it can run here.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, MISC
}
