// Stand-in for Minecraft's SoundManager: records what is played and the source volumes, so the mod can run here.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    /** Every sound ever passed to play, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    /** Last volume set per source through updateSourceVolume. */
    public final Map<SoundSource, Float> sourceVolumes = new EnumMap<>(SoundSource.class);
    private final List<SoundInstance> active = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        active.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    public void updateSourceVolume(SoundSource source, float volume) {
        sourceVolumes.put(source, volume);
    }

    /** Ticks the tickable sounds and drops those that stopped or were not looping. */
    public void tick() {
        for (SoundInstance s : List.copyOf(active)) {
            if (s instanceof TickableSoundInstance t && !t.isStopped()) {
                t.tick();
            }
        }
        active.removeIf(s -> s instanceof TickableSoundInstance t ? t.isStopped() : !s.isLooping());
    }
}
