// Stand-in for Minecraft's Registry: only what this mod calls, so it can run here.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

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

    /**
     * Registration is allowed at any time here, whereas Minecraft's registries throw once frozen;
     * a duplicate id throws in both.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Nullable
    public T get(ResourceLocation id) { return byId.get(id); }

    @Nullable
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public java.util.Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
