// Stand-in for Minecraft's EntityModelSet: the baked layer definitions, so the mod can run here.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/**
 * Holds only the layers handed to register, rather than loading them on resource reload as
 * Minecraft does.
 */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    public Map<ModelLayerLocation, LayerDefinition> roots() { return roots; }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return def.bakeRoot();
    }
}
