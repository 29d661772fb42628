/*
 * Draws each bullet entity in two layers inside one pushed pose raised 0.125 above the entity
 * origin. The first layer is the baked model, turned by yaw and pitch interpolated with the
 * partial tick. The second is a camera-facing quad trailing opposite the velocity, whose vertices
 * are offsets from that raised centre. The trail is skipped once the bullet is more than 9 ticks
 * old or moving slower than 0.6 blocks per tick.
 */
package com.callarex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.callarex.CallaRex;
import com.callarex.client.model.ModelCustomModel;
import com.callarex.entity.BulletEntity;
import com.callarex.item.Ammo;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Renders a bullet as its model plus a short fading streak opposite its travel. Colour encodes the
 *  round type: pale yellow by default, orange for fire, green for poison. */
public class BulletRenderer extends EntityRenderer<BulletEntity> {
    private static final ResourceLocation TEXTURE = CallaRex.rl("textures/entities/texture.png");
    private final ModelCustomModel<BulletEntity> model;

    public BulletRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.model = new ModelCustomModel<>(ctx.bakeLayer(ModelCustomModel.LAYER_LOCATION));
    }

    @Override
    public void render(BulletEntity bullet, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.pushPose();
        // Raise to the bullet's visual centre.
        pose.translate(0.0, 0.125, 0.0);
        // The inner push keeps the model's rotation, scale and offset away from the tracer, which
        // is drawn in unrotated world axes.
        pose.pushPose();
        // Both angles are blended between last tick and this tick by pt, so the model turns
        // smoothly between ticks.
        pose.mulPose(Axis.YP.rotationDegrees(Mth.lerp(pt, bullet.yRotO, bullet.getYRot()) - 90.0f));
        pose.mulPose(Axis.ZP.rotationDegrees(90.0f + Mth.lerp(pt, bullet.xRotO, bullet.getXRot())));
        // The scale comes before the -1.4375 offset, so for revolver rounds that offset also
        // shrinks, to about 0.647.
        if (bullet.kind() == Ammo.REVOLVER) pose.scale(0.45f, 0.45f, 0.45f);
        pose.translate(0.0f, -1.4375f, 0.0f);
        model.renderToBuffer(pose, buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
                light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        pose.popPose();
        renderTracer(bullet, pt, pose, buffers);
        pose.popPose();
        // Lets the base renderer run its own pass after the bullet is drawn.
        super.render(bullet, yaw, pt, pose, buffers, light);
    }

    /** Fading quad trailing behind the bullet, drawn on the lightning pass. */
    private void renderTracer(BulletEntity bullet, float pt, PoseStack pose, MultiBufferSource buffers) {
        float age = bullet.tickCount + pt;
        // Age counts fractional ticks, and past 9 the fade below would turn negative.
        if (age > 9.0f) return;
        Vec3 vel = bullet.getDeltaMovement();
        double speed = vel.length();
        if (speed < 0.6) return; // impacted / slowed: nothing left to trail

        Ammo kind = bullet.kind();
        float r = 1.0f, g = 0.9f, b = 0.62f;
        switch (kind) {
            case FIRE -> { r = 1.0f; g = 0.55f; b = 0.2f; }
            case POISON -> { r = 0.55f; g = 1.0f; b = 0.35f; }
            default -> {}
        }
        // Alpha starts at 0.75 at spawn and falls linearly to 0 at age 9; for example, age 3 gives
        // (1 - 3/9) * 0.75 = 0.5.
        float fade = (1.0f - age / 9.0f) * 0.75f;
        double width = kind == Ammo.BUCKSHOT ? 0.012 : kind == Ammo.REVOLVER ? 0.009 : 0.02;

        Vec3 dir = vel.normalize();
        // Trail length is 0.38 times speed capped at 2.6, or for revolver rounds 0.25 times speed
        // capped at 1.4; for example, speed 7 gives min(2.6, 2.66) = 2.6.
        Vec3 back = dir.scale(-Math.min(kind == Ammo.REVOLVER ? 1.4 : 2.6,
                speed * (kind == Ammo.REVOLVER ? 0.25 : 0.38)));
        Vec3 pos = new Vec3(Mth.lerp(pt, bullet.xo, bullet.getX()),
                Mth.lerp(pt, bullet.yo, bullet.getY()) + 0.125,
                Mth.lerp(pt, bullet.zo, bullet.getZ()));
        Vec3 toCam = entityRenderDispatcher.camera.getPosition().subtract(pos);
        // This vector is perpendicular to both the travel direction and the view line, so the quad
        // turns about the trail axis to face the camera.
        Vec3 side = dir.cross(toCam);
        if (side.lengthSqr() < 1.0e-6) return; // looking straight down the trail
        side = side.normalize().scale(width);

        Matrix4f m = pose.last().pose();
        VertexConsumer vc = buffers.getBuffer(RenderType.lightning());
        // The two head vertices sit at the bullet at full fade and the two tail vertices at back
        // with alpha 0, giving a gradient 2 * width across.
        vc.addVertex(m, (float) side.x, (float) side.y, (float) side.z).setColor(r, g, b, fade);
        vc.addVertex(m, (float) -side.x, (float) -side.y, (float) -side.z).setColor(r, g, b, fade);
        vc.addVertex(m, (float) (back.x - side.x), (float) (back.y - side.y), (float) (back.z - side.z)).setColor(r, g, b, 0.0f);
        vc.addVertex(m, (float) (back.x + side.x), (float) (back.y + side.y), (float) (back.z + side.z)).setColor(r, g, b, 0.0f);
    }

    @Override
    public ResourceLocation getTextureLocation(BulletEntity b) {
        return TEXTURE;
    }
}
