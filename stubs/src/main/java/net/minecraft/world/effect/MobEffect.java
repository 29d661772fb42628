// Stand-in for Minecraft's MobEffect: only what this mod calls, so it can run here.
package net.minecraft.world.effect;

/** A status effect kind. */
public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {
    }
}
