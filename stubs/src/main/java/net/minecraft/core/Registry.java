// Stand-in for Minecraft's Registry: only what this mod calls, so it can run here.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/** A map-backed registry from ids to values. */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        registry.register(id, value);
        return value;
    }

    @Nullable
    public T get(ResourceLocation id) { return byId.get(id); }

    @Nullable
    public T get(ResourceKey<T> key) { return byId.get(key.location()); }

    @Nullable
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    public Set<Map.Entry<ResourceLocation, T>> entrySet() { return Collections.unmodifiableMap(byId).entrySet(); }

    public Stream<T> stream() { return byId.values().stream(); }

    public int size() { return byId.size(); }

    @Override
    public java.util.Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
