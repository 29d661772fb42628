// Stand-in for Minecraft's AttributeInstance: only what this mod calls, so it can run here.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** One attribute's base value on one entity. */
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute) {
        this.baseValue = attribute.value().getDefaultValue();
    }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double value) { this.baseValue = value; }
}
