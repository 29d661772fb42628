// Stand-in for Minecraft's ClientLevel: the client's mirror of the world, its particles and local sounds, so the mod can run here.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** One addParticle call as made, whether or not a provider made a particle of it. */
    public record AddedParticle(ParticleOptions options, boolean force, double x) {
    }

    /** Every addParticle call, in order. */
    public final List<AddedParticle> addedParticles = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public List<AbstractClientPlayer> players() {
        return entities.values().stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }

    /** Adds (or replaces, by id) a mirrored entity. */
    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    /** Drops the copy and marks it removed, as the game does when the server removes the entity. */
    public void removeEntity(int id) {
        Entity e = entities.remove(id);
        if (e != null) e.discard();
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        addParticle(particle, false, x, y, z, dx, dy, dz);
    }

    @Override
    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        addedParticles.add(new AddedParticle(particle, force, x));
        Minecraft.getInstance().particleEngine.createParticle(particle, this, x, y, z, dx, dy, dz);
    }

    @Override
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch, boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound.getLocation(), source, volume, pitch,
                random, false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
    }
}
