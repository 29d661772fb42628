// Stand-in for Minecraft's TickableSoundInstance: only what this mod calls, so it can run here.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
