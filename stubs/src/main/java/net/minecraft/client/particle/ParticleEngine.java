// Stand-in for Minecraft's ParticleEngine: the registered providers and the live particles, so the mod can run here.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** Registers a provider whose sprites are the textures listed in the type's particles/*.json. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Sprites are read here from the classpath when the type is registered, while Minecraft
        // fills a registration's sprite set from the particle definition files on each resource
        // reload.
        MutableSpriteSet sprites = new MutableSpriteSet(loadSprites(type));
        spriteSets.put(type, sprites);
        providers.put(type, registration.create(sprites));
    }

    public boolean hasProvider(ParticleType<?> type) { return providers.containsKey(type); }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z,
            double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    public void add(Particle particle) { particles.add(particle); }

    /**
     * Unlike Minecraft, this stub keeps one list for all render types with no per-type cap on live
     * particles, and add puts a particle in that list at once instead of queuing it until the next
     * tick.
     */
    public void tick() {
        for (Particle p : new ArrayList<>(particles)) {
            if (p.isAlive()) {
                p.tick();
            }
        }
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Particle> getParticles() { return Collections.unmodifiableList(particles); }

    public void clearParticles() { particles.clear(); }

    private static List<TextureAtlasSprite> loadSprites(ParticleType<?> type) {
        List<TextureAtlasSprite> out = new ArrayList<>();
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (id != null) {
            String path = "/assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
            try (InputStream in = ParticleEngine.class.getResourceAsStream(path)) {
                if (in != null) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (json.has("textures")) {
                        for (JsonElement e : json.getAsJsonArray("textures")) {
                            out.add(new TextureAtlasSprite(ResourceLocation.parse(e.getAsString())));
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Can't read " + path, e);
            }
        }
        if (out.isEmpty()) {
            out.add(new TextureAtlasSprite(ResourceLocation.withDefaultNamespace("missingno")));
        }
        return out;
    }

    /** Sprites picked by age (spread over the lifetime) or at random. */
    public static final class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        public MutableSpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = List.copyOf(sprites);
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            int last = sprites.size() - 1;
            // Minecraft indexes with age * (size - 1) / lifetime unchecked, but this stub gives
            // the first sprite for a lifetime of zero or less and clamps the index into range; for
            // example, 3 sprites, age 10 and lifetime 20 give index 10 * 2 / 20 = 1.
            int i = lifetime <= 0 ? 0 : age * last / lifetime;
            return sprites.get(Math.max(0, Math.min(last, i)));
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            return sprites.get(random.nextInt(sprites.size()));
        }
    }
}
