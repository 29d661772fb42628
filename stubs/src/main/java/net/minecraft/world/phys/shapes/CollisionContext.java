// Stand-in for Minecraft's CollisionContext: only what this mod calls, so it can run here.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

/** Who a collision shape is asked for; empty() means no entity. */
public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    @Nullable
    Entity getEntity();

    static CollisionContext empty() {
        return EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }
}
