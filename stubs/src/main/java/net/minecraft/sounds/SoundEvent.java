// Stand-in for Minecraft's SoundEvent: only what this mod calls, so it can run here.
package net.minecraft.sounds;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** A sound id with either a fixed audible range or one that grows with volume. */
public class SoundEvent {
    private final ResourceLocation location;
    private final Optional<Float> fixedRange;

    private SoundEvent(ResourceLocation location, Optional<Float> fixedRange) {
        this.location = location;
        this.fixedRange = fixedRange;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location, Optional.empty());
    }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) {
        return new SoundEvent(location, Optional.of(range));
    }

    public ResourceLocation getLocation() { return location; }

    public Optional<Float> fixedRange() { return fixedRange; }

    /** Audible distance: the fixed range, or 16 blocks per unit of volume above 1. */
    public float getRange(float volume) {
        return fixedRange.orElse(volume > 1.0f ? 16.0f * volume : 16.0f);
    }

    @Override
    public String toString() { return "SoundEvent[" + location + "]"; }
}
