// Stand-in for Minecraft's SimpleBakedModel: an item model's display transforms, so the mod can run here.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;

public record SimpleBakedModel(ItemTransforms transforms) implements BakedModel {
    @Override
    public ItemTransforms getTransforms() { return transforms; }
}
