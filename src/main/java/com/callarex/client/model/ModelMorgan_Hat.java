/*
 * Builds the Morgan hat layer with the same geometry as the blue hat: one 10×3×10 box cornered at
 * (-5, -10, -5) on a 64×64 texture, under its own morgan_hat location. "head" must match between
 * createBodyLayer and the constructor, which exposes that part as head.
 */
package com.callarex.client.model;

import com.callarex.CallaRex;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

/** Morgan hat, worn on the head. */
public class ModelMorgan_Hat<T extends Entity> extends PlaceholderModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(CallaRex.rl("morgan_hat"), "main");
    public final ModelPart head;

    public ModelMorgan_Hat(ModelPart root) {
        super(root, "head");
        this.head = part;
    }

    public static LayerDefinition createBodyLayer() {
        return cube("head", -5.0F, -10.0F, -5.0F, 10.0F, 3.0F, 0.0F, 64);
    }
}
