// Stand-in for Minecraft's Mob: only what this mod calls, so it can run here.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity that can hold a target. */
public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
