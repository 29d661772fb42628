// Stand-in for Minecraft's ResourceKey: only what this mod calls, so it can run here.
package net.minecraft.resources;

import java.util.Objects;

import net.minecraft.core.Registry;

/** The id of an entry within a given registry. */
public final class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /**
     * Each call makes a new key and equals compares the ids, unlike Minecraft, which interns keys
     * so equal keys are one object.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("root"), location);
    }

    public ResourceLocation location() { return location; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location);
    }

    @Override
    public int hashCode() { return Objects.hash(registryName, location); }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
