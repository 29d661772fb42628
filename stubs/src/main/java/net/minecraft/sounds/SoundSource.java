// Stand-in for Minecraft's SoundSource: only what this mod calls, so it can run here.
package net.minecraft.sounds;

/** Sound categories, each with its own volume slider. */
public enum SoundSource {
    MASTER,
    BLOCKS,
    NEUTRAL,
    PLAYERS
}
