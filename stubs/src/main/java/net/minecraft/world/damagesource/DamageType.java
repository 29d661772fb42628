// Stand-in for Minecraft's DamageType: only what this mod calls, so it can run here.
package net.minecraft.world.damagesource;

/** A kind of damage, known here by its key. */
public record DamageType() {}
