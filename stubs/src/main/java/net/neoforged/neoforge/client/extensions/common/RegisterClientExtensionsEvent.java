// Stand-in for NeoForge's RegisterClientExtensionsEvent: keeps the extensions per item, so the mod can run here.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    /**
     * NeoForge's event has no such public map; it stores registrations elsewhere.
     */
    public final Map<Item, IClientItemExtensions> items = new LinkedHashMap<>();

    public RegisterClientExtensionsEvent() {
    }

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            if (this.items.putIfAbsent(item, extensions) != null) {
                throw new IllegalStateException("Duplicate client item extensions for " + item);
            }
        }
    }
}
