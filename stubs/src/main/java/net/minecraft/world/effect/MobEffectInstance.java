// Stand-in for Minecraft's MobEffectInstance: only what this mod calls, so it can run here.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An active effect on an entity: which effect, ticks left and level (amplifier). */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tickDown() {
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() { return "MobEffectInstance[" + effect.value() + " x " + duration + ", amplifier " + amplifier + "]"; }
}
