// Stand-in for FML's IModBusEvent: marker for events posted on a mod's own bus, so the mod can run here.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
