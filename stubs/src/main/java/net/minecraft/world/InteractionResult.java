// Stand-in for Minecraft's InteractionResult: only what this mod calls, so it can run here.
package net.minecraft.world;

/** Outcome of using something. */
public enum InteractionResult {
    CONSUME,
    PASS,
    FAIL;
}
