/*
 * Describes the bullet layer as one 2×2×2 box with its corner at (-1, -2, -1), moved 24 units
 * along y by its part pose, on a 16×16 texture. The name bb_main must match between
 * createBodyLayer and the constructor's child lookup.
 */
package com.callarex.client.model;

import com.callarex.CallaRex;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

/** Bullet model. */
public class ModelCustomModel<T extends Entity> extends PlaceholderModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(CallaRex.rl("bullet"), "main");

    public ModelCustomModel(ModelPart root) {
        super(root, "bb_main");
    }

    public static LayerDefinition createBodyLayer() {
        return cube("bb_main", -1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 24.0F, 16);
    }
}
