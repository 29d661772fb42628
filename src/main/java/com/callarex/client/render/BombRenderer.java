/*
 * Draws a bomb entity with a baked model, building the pose from a lift, the interpolated yaw, the
 * interpolated tumble spin, and a scale and recentring, all inside one push/pop pair. The
 * constructor bakes the model once, and each frame reuses it with a fixed texture.
 */
package com.callarex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.callarex.CallaRex;
import com.callarex.client.model.ModelBomb_Converted;
import com.callarex.entity.BombEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class BombRenderer extends EntityRenderer<BombEntity> {
    /**
     * The same texture feeds both the render layer and getTextureLocation.
     */
    private static final ResourceLocation TEXTURE = CallaRex.rl(
            "textures/entities/picsart_03-12-10.52.17.png");

    private final ModelBomb_Converted<BombEntity> model;

    public BombRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Baked once per renderer instance, not per frame.
        this.model = new ModelBomb_Converted<>(context.bakeLayer(ModelBomb_Converted.LAYER_LOCATION));
    }

    @Override
    public void render(BombEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Bracketing the transforms with pushPose and popPose keeps them from leaking into
        // super.render or later entities.
        poseStack.pushPose();
        // Lift above the entity origin.
        poseStack.translate(0, 0.2, 0);
        // Yaw around the vertical axis.
        poseStack.mulPose(Axis.YP.rotationDegrees(
                Mth.lerp(partialTicks, entity.yRotO, entity.getYRot())));
        // Tumble spin around the X axis.
        poseStack.mulPose(Axis.XP.rotationDegrees(
                Mth.lerp(partialTicks, entity.spinO, entity.spin)));
        // Scale the model and flip X/Y.
        poseStack.scale(-1.6f, -1.6f, 1.6f);
        // Centre the model geometry on the pivot.
        poseStack.translate(-2 / 64f, -10 / 64f, 2 / 64f);

        // Both faces of each quad are drawn, and fully transparent texels are discarded.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // An opaque white tint leaves the texture colors unchanged.
        model.renderToBuffer(poseStack, vc, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
        // Called after popPose, so the base renderer gets the untransformed stack.
        super.render(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(BombEntity entity) {
        return TEXTURE;
    }
}
