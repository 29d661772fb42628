// Stand-in for Minecraft's ExplosionDamageCalculator: only what this mod calls, so it can run here.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

/** Decides which entities a blast hurts and how hard it pushes them. */
public class ExplosionDamageCalculator {
    public boolean shouldDamageEntity(Explosion explosion, Entity entity) { return true; }

    public float getKnockbackMultiplier(Entity entity) { return 1.0f; }
}
