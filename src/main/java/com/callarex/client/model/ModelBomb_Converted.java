/*
 * Describes the bomb layer as one 6×6×6 box with its corner at (-3, -6, -3), so it spans y -6 to
 * 0, on a 64×64 texture. The name bb_main must match between createBodyLayer and the constructor's
 * child lookup.
 */
package com.callarex.client.model;

import com.callarex.CallaRex;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

/** Bomb model. */
public class ModelBomb_Converted<T extends Entity> extends PlaceholderModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(CallaRex.rl("bomb"), "main");

    public ModelBomb_Converted(ModelPart root) {
        super(root, "bb_main");
    }

    public static LayerDefinition createBodyLayer() {
        return cube("bb_main", -3.0F, -6.0F, -3.0F, 6.0F, 6.0F, 0.0F, 64);
    }
}
