// Stand-in for Minecraft's Attribute: only what this mod calls, so it can run here.
package net.minecraft.world.entity.ai.attributes;

/** A named numeric trait of living entities, with its default value and allowed range. */
public class Attribute {
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }
}
