// Stand-in for NeoForge's DeferredHolder: names a registry entry now and resolves it once registered, so the mod can run here.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.id = id;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(registryKey, id);
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T value() {
        if (value == null) {
            R found = BuiltInRegistries.byKey(registryKey).get(id);
            // An entry that is not registered throws IllegalStateException here, while NeoForge's
            // holder throws NullPointerException.
            if (found == null) throw new IllegalStateException("Registry entry " + id + " is not registered yet");
            value = (T) found;
        }
        return value;
    }

    @Override
    public T get() {
        return value();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + id + "}";
    }
}
