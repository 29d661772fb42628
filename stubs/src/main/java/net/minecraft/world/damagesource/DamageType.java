// Stand-in for Minecraft's DamageType: only what this mod calls, so it can run here.
package net.minecraft.world.damagesource;

/** A kind of damage: its message id and hunger cost. */
public record DamageType(String msgId, float exhaustion) {}
