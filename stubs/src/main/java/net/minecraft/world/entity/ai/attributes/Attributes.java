// Stand-in for Minecraft's Attributes: only what this mod calls, so it can run here.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    private Attributes() {}

    public static final Holder<Attribute> MAX_HEALTH = of("attribute.name.generic.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = of("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_SPEED = of("attribute.name.generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> ARMOR = of("attribute.name.generic.armor", 0.0, 0.0, 30.0);

    /**
     * Direct holders, never registered; Minecraft's attributes are registry reference holders.
     */
    private static Holder<Attribute> of(String id, double def, double min, double max) {
        return new Holder.Direct<>(new Attribute(id, def, min, max));
    }
}
