// Stand-in for Minecraft's ItemTransform (one display transform of an item model), so the mod can run here.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Rotation in degrees (X, Y, Z), translation in blocks, scale; left-hand use mirrors X. */
public record ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
    public static final ItemTransform NO_TRANSFORM =
            new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1f, 1f, 1f));

    public void apply(boolean leftHand, PoseStack poseStack) {
        if (this == NO_TRANSFORM) {
            return;
        }
        float side = leftHand ? -1f : 1f;
        poseStack.translate(side * translation.x, translation.y, translation.z);
        float rx = (float) Math.toRadians(rotation.x);
        float ry = (float) Math.toRadians(rotation.y) * side;
        float rz = (float) Math.toRadians(rotation.z) * side;
        poseStack.mulPose(new Quaternionf().rotationXYZ(rx, ry, rz));
        poseStack.scale(scale.x, scale.y, scale.z);
    }
}
