/*
 * Builds the blue hat layer as one 10×3×10 box with its corner at (-5, -10, -5), no part offset,
 * on a 64×64 texture. The part name "head" given to cube in createBodyLayer must match the
 * constructor's child lookup, which also publishes that part as the head field.
 */
package com.callarex.client.model;

import com.callarex.CallaRex;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

/** Blue hat, worn on the head. */
public class ModelBlue_Hat<T extends Entity> extends PlaceholderModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(CallaRex.rl("blue_hat"), "main");
    public final ModelPart head;

    public ModelBlue_Hat(ModelPart root) {
        super(root, "head");
        this.head = part;
    }

    public static LayerDefinition createBodyLayer() {
        return cube("head", -5.0F, -10.0F, -5.0F, 10.0F, 3.0F, 0.0F, 64);
    }
}
