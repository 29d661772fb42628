// Stand-in for NeoForge's EntityEvent: base of events about one entity, so the mod can run here.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public abstract class EntityEvent extends Event {
    protected EntityEvent(Entity entity) {
    }
}
