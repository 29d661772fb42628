// Stand-in for Minecraft's client Options: only what this mod calls, so it can run here.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;
import org.lwjgl.glfw.GLFW;

/**
 * Keeps a few client settings as plain fields with fixed defaults; key mappings live in a growable
 * List here, where Minecraft keeps them in a KeyMapping array.
 */
public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public boolean hideGui;
    /** Every key mapping, the mod's registered ones included. */
    public final java.util.List<KeyMapping> keyMappings = new java.util.ArrayList<>(java.util.List.of(keyAttack, keyUse));
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Double> damageTiltStrength = new OptionInstance<>(1.0);
    private final OptionInstance<Boolean> reducedDebugInfo = new OptionInstance<>(false);
    private final Map<SoundSource, Float> soundVolumes = new EnumMap<>(SoundSource.class);

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }

    public OptionInstance<Double> damageTiltStrength() { return damageTiltStrength; }

    public OptionInstance<Boolean> reducedDebugInfo() { return reducedDebugInfo; }

    public float getSoundSourceVolume(SoundSource source) {
        return soundVolumes.getOrDefault(source, 1.0f);
    }

    public void setSoundSourceVolume(SoundSource source, float volume) {
        soundVolumes.put(source, volume);
    }
}
