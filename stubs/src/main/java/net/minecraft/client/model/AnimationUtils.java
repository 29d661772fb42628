// Stand-in for Minecraft's AnimationUtils: only what this mod calls, so it can run here.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public final class AnimationUtils {
    private AnimationUtils() {
    }

    /**
     * Two-handed hold of a long weapon: both arms point along the look direction, the holding
     * arm turned slightly outward and the supporting arm reaching across the body.
     */
    public static void animateCrossbowHold(ModelPart rightArm, ModelPart leftArm, ModelPart head, boolean rightHanded) {
        ModelPart holding = rightHanded ? rightArm : leftArm;
        ModelPart support = rightHanded ? leftArm : rightArm;
        float side = rightHanded ? 1f : -1f;
        holding.yRot = head.yRot - side * 0.3f;
        support.yRot = head.yRot + side * 0.6f;
        holding.xRot = head.xRot - (float) Math.PI / 2f + 0.1f;
        support.xRot = head.xRot - 1.5f;
    }
}
