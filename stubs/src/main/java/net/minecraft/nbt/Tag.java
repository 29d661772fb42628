// Stand-in for Minecraft's NBT Tag: only what this mod calls, so it can run here.
package net.minecraft.nbt;

/** A saved data value. */
public interface Tag {
}
