// Stand-in for Minecraft's RenderType: named render passes, one per kind and texture, so the mod can run here.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private static final RenderType LIGHTNING = new RenderType("lightning", null, true);

    private final String name;
    @Nullable
    private final ResourceLocation texture;

    /**
     * The translucent argument is accepted but not stored, so this stub keeps none of the sorting
     * or blend state that Minecraft's render types carry.
     */
    private RenderType(String name, @Nullable ResourceLocation texture, boolean translucent) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, ResourceLocation texture, boolean translucent) {
        return TYPES.computeIfAbsent(name + "[" + texture + "]", k -> new RenderType(name, texture, translucent));
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return of("entity_solid", texture, false);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture, false);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return of("entity_translucent", texture, true);
    }

    public static RenderType armorCutoutNoCull(ResourceLocation texture) {
        return of("armor_cutout_no_cull", texture, false);
    }

    public static RenderType lightning() {
        return LIGHTNING;
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() { return Objects.hash(name, texture); }
}
