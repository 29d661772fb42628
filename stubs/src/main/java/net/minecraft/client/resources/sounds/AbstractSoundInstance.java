// Stand-in for Minecraft's AbstractSoundInstance: only what this mod calls, so it can run here.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float volume = 1f;
    protected float pitch = 1f;
    protected double x;
    protected double y;
    protected double z;
    protected boolean looping;
    protected int delay;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this(sound.getLocation(), source, random);
    }

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.location = location;
        this.source = source;
        this.random = random;
    }

    @Override
    public ResourceLocation getLocation() { return location; }

    @Override
    public boolean isLooping() { return looping; }

    @Override
    public int getDelay() { return delay; }

    @Override
    public float getVolume() { return volume; }

    @Override
    public float getPitch() { return pitch; }

    /**
     * Unlike Minecraft's class, y is stored here but has no getY getter.
     */
    @Override
    public double getX() { return x; }

    @Override
    public double getZ() { return z; }

    @Override
    public SoundInstance.Attenuation getAttenuation() { return attenuation; }

    @Override
    public String toString() {
        return "SoundInstance[" + location + ", " + source + ", volume " + volume + ", pitch " + pitch + "]";
    }
}
