// Stand-in for Minecraft's EntityTypeTags: only what this mod calls, so it can run here.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** Entity type tags, with their members by entity type id. */
public final class EntityTypeTags {
    private static final Map<TagKey<EntityType<?>>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    public static final TagKey<EntityType<?>> SKELETONS = tag("skeletons",
        "skeleton", "stray", "wither_skeleton", "skeleton_horse", "bogged");

    private EntityTypeTags() {}

    private static TagKey<EntityType<?>> tag(String name, String... members) {
        TagKey<EntityType<?>> key = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name));
        MEMBERS.put(key, Set.of(java.util.Arrays.stream(members).map(ResourceLocation::withDefaultNamespace).toArray(ResourceLocation[]::new)));
        return key;
    }

    /** Whether the entity type with this registry id is in the tag. */
    public static boolean contains(TagKey<EntityType<?>> tag, ResourceLocation typeId) {
        Set<ResourceLocation> members = MEMBERS.get(tag);
        return members != null && members.contains(typeId);
    }
}
