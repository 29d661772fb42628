// Stand-in for Minecraft's FluidTags: only what this mod calls, so it can run here.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/** Fluid tags, with their members by fluid id. */
public final class FluidTags {
    private static final Map<TagKey<Fluid>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    public static final TagKey<Fluid> WATER = tag("water", "water", "flowing_water");
    public static final TagKey<Fluid> LAVA = tag("lava", "lava", "flowing_lava");

    private FluidTags() {}

    private static TagKey<Fluid> tag(String name, String... members) {
        TagKey<Fluid> key = TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(name));
        MEMBERS.put(key, Set.of(java.util.Arrays.stream(members).map(ResourceLocation::withDefaultNamespace).toArray(ResourceLocation[]::new)));
        return key;
    }

    /** Whether the fluid with this id is in the tag. */
    public static boolean contains(TagKey<Fluid> tag, ResourceLocation fluidId) {
        Set<ResourceLocation> members = MEMBERS.get(tag);
        return members != null && members.contains(fluidId);
    }
}
