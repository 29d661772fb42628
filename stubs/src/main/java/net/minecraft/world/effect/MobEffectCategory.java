// Stand-in for Minecraft's MobEffectCategory: only what this mod calls, so it can run here.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    HARMFUL
}
