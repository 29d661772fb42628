package com.callarex.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;

/** Shared body of the mod's entity models. Their geometry is missing art: one plain cube stands in for each. */
public abstract class PlaceholderModel<T extends Entity> extends EntityModel<T> {
    protected final ModelPart part;

    protected PlaceholderModel(ModelPart root, String name) {
        this.part = root.getChild(name);
    }

    /** A layer of one part holding one box of the given corner and size, offset down by offsetY. */
    protected static LayerDefinition cube(String name, float x, float y, float z, float size, float height,
                                          float offsetY, int textureSize) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild(name, CubeListBuilder.create().texOffs(0, 0)
                .addBox(x, y, z, size, height, size), PartPose.offset(0.0F, offsetY, 0.0F));
        return LayerDefinition.create(mesh, textureSize, textureSize);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {}

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay, int color) {
        part.render(pose, consumer, light, overlay, color);
    }
}
