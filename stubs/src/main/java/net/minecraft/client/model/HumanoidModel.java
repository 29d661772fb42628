// Stand-in for Minecraft's HumanoidModel: only what this mod calls, so it can run here.
package net.minecraft.client.model;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.IArmPoseTransformer;

/**
 * Poses only the head, hat and arms. setupAnim ignores limbSwing, limbSwingAmount and ageInTicks,
 * so legs and body never walk or swing as in Minecraft, and each call zeroes both arms' rotations
 * before applying the arm poses.
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;
    public ArmPose leftArmPose = ArmPose.EMPTY;
    public ArmPose rightArmPose = ArmPose.EMPTY;

    public HumanoidModel(ModelPart root) {
        this.head = root.getChild("head");
        this.hat = root.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    protected Iterable<ModelPart> parts() {
        return List.of(head, hat, body, rightArm, leftArm, rightLeg, leftLeg);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.yRot = netHeadYaw * ((float) Math.PI / 180f);
        head.xRot = headPitch * ((float) Math.PI / 180f);
        hat.copyFrom(head);
        rightArm.xRot = 0f;
        rightArm.yRot = 0f;
        leftArm.xRot = 0f;
        leftArm.yRot = 0f;
        poseArm(entity, HumanoidArm.RIGHT, rightArmPose);
        poseArm(entity, HumanoidArm.LEFT, leftArmPose);
    }

    private void poseArm(T entity, HumanoidArm side, ArmPose pose) {
        ModelPart arm = side == HumanoidArm.RIGHT ? rightArm : leftArm;
        switch (pose) {
            case EMPTY -> { }
            // ITEM sets a fixed pitch of -π/10 here, where Minecraft halves the arm's current
            // swing rotation and then subtracts π/10.
            case ITEM -> arm.xRot = -(float) Math.PI / 10f;
            case THROW_SPEAR -> arm.xRot = -(float) Math.PI + head.xRot * 0.5f;
            default -> pose.applyTransform(this, entity, side);
        }
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        for (ModelPart part : parts()) {
            part.render(poseStack, buffer, packedLight, packedOverlay, color);
        }
    }

    /**
     * Arm poses. The last two are the mod's own, added as NeoForge's enum extension
     * (META-INF/enumextensions.json) would add them; their flag and transformer come from the
     * mod's EnumProxy arguments through {@link #initExtension}.
     */
    public enum ArmPose {
        EMPTY(false),
        ITEM(false),
        THROW_SPEAR(false),
        MUSKET_EMPIRE_RIFLE(false),
        MUSKET_EMPIRE_PISTOL(false);

        private boolean twoHanded;
        private IArmPoseTransformer transformer;

        ArmPose(boolean twoHanded) {
            this.twoHanded = twoHanded;
        }

        /** Gives an extension constant its constructor arguments (two-handed flag, transformer). */
        public void initExtension(boolean twoHanded, IArmPoseTransformer transformer) {
            if (this.transformer != null) {
                throw new IllegalStateException(name() + " is already initialised");
            }
            this.twoHanded = twoHanded;
            this.transformer = transformer;
        }

        public boolean isTwoHanded() { return twoHanded; }

        public <T extends LivingEntity> void applyTransform(HumanoidModel<T> model, T entity, HumanoidArm arm) {
            if (transformer != null) {
                transformer.applyTransform(model, entity, arm);
            }
        }
    }
}
