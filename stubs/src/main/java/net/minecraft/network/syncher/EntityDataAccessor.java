// Stand-in for Minecraft's EntityDataAccessor: only what this mod calls, so it can run here.
package net.minecraft.network.syncher;

/** The id and serializer of one synched entity value. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
