package com.callarex.client;

import com.callarex.client.fx.ShotAnim;

import net.minecraft.client.model.AnimationUtils;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.neoforge.client.IArmPoseTransformer;

/**
 * Custom gun arm poses, added to {@link HumanoidModel.ArmPose} through NeoForge's enum extension.
 * The boolean is the pose's two-handed flag; the transformers position the arms and layer the shot
 * animation on top.
 */
public final class GunArmPose {

    private GunArmPose() {
    }

    public static final EnumProxy<HumanoidModel.ArmPose> RIFLE =
            new EnumProxy<>(HumanoidModel.ArmPose.class, true, (IArmPoseTransformer) (model, entity, arm) -> {
                // Both arms take the crossbow hold; the flag selects which side holds the gun.
                AnimationUtils.animateCrossbowHold(model.rightArm, model.leftArm, model.head, arm == HumanoidArm.RIGHT);
                ShotAnim.armsUp(model.rightArm, model.leftArm, entity, 0.4f);  // shot animation on top
            });

    public static final EnumProxy<HumanoidModel.ArmPose> PISTOL =
            new EnumProxy<>(HumanoidModel.ArmPose.class, false, (IArmPoseTransformer) (model, entity, arm) -> {
                ModelPart part = arm == HumanoidArm.RIGHT ? model.rightArm : model.leftArm;
                // One-handed: the gun arm points along the look direction.
                part.xRot = -Mth.HALF_PI + model.head.xRot;
                // The small yaw offset is mirrored between the right and left arm.
                part.yRot = model.head.yRot + (arm == HumanoidArm.RIGHT ? -0.05f : 0.05f);
                // Only the gun arm is passed, with a stronger shot amount than the rifle's 0.4.
                ShotAnim.armsUp(part, null, entity, 0.6f);
            });

}
