/*
 * GeckoLib model that returns the same geometry, texture and animation locations for every
 * animatable, built once from three names. For example, "rocket" as geo gives geo/rocket.geo.json.
 */
package com.callarex.client.render;

import com.callarex.CallaRex;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Fixed geo/texture/animation triple for an item: geo/{geo}.geo.json,
 * textures/item/{texture}.png, animations/{animation}.animation.json.
 */
public class SimpleItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation model;
    private final ResourceLocation texture;
    private final ResourceLocation animation;

    public SimpleItemGeoModel(String geo, String texture, String animation) {
        this.model = CallaRex.rl("geo/" + geo + ".geo.json");
        this.texture = CallaRex.rl("textures/item/" + texture + ".png");
        this.animation = CallaRex.rl("animations/" + animation + ".animation.json");
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        // The animatable is ignored, so all instances share the same files.
        return this.model;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return this.texture;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return this.animation;
    }
}
