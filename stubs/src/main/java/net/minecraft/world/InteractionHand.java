// Stand-in for Minecraft's InteractionHand: only what this mod calls, so it can run here.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
