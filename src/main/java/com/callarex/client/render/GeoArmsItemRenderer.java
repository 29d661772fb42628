/*
 * Renders a GeckoLib gun item and, in first person, swaps its "L" and "R" bones for the player's
 * own arms. While the base class walks the bones through renderRecursively, those two bones are
 * hidden, and in first person the current pose is copied and the bone kept. After the walk,
 * renderArms redraws the vanilla arm and sleeve parts at those poses using the player's skin.
 * leftPose and rightPose are cleared at the start of each render and after the arms are drawn, so
 * arms follow only poses recorded in the current pass.
 */
package com.callarex.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.Item;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.util.RenderUtil;

/** Gun item renderer: the GeckoLib item model hides its own "L"/"R" arm bones, and in first person
 *  the player's real arms (vanilla arm model + their skin) are drawn in their place, positioned by
 *  the transform those bones are rendered with. Third person renders the model in its neutral pose. */
public class GeoArmsItemRenderer<T extends Item & GeoAnimatable> extends GeoItemRenderer<T> {
    /**
     * These poses are copies taken during the bone walk; null means the bone was not reached in
     * first person this pass.
     */
    private PoseStack.Pose leftPose, rightPose;
    private GeoBone leftBone, rightBone;

    public GeoArmsItemRenderer(GeoModel<T> model) {
        super(model);
    }

    /** Always renders translucent. */
    @Override
    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(texture);
    }

    private boolean firstPerson() {
        // A null perspective is treated as not first person.
        return this.renderPerspective != null && this.renderPerspective.firstPerson();
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        boolean fp = firstPerson();
        this.leftPose = this.rightPose = null;
        // Only a first pass resets the bones; a pass already flagged as a re-render is left as it
        // is.
        if (!fp && !isReRender) {
            // Outside first person, snap every bone back to its neutral snapshot and render this pass
            // as a re-render so no animation is applied on top.
            for (GeoBone bone : model.topLevelBones()) {
                resetPose(bone);
            }
            // Forcing the flag also makes the check after the base call fail, so no arms are drawn
            // outside first person.
            isReRender = true;
        }
        // The base call drives renderRecursively for every bone, which fills leftPose and
        // rightPose before they are read below.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        if (fp && !isReRender) {
            renderArms(bufferSource, packedLight);
        }
    }

    /** Restore every bone to its neutral (un-animated) transform. */
    private static void resetPose(GeoBone bone) {
        BoneSnapshot s = bone.getInitialSnapshot();
        bone.setRotX(s.getRotX());
        bone.setRotY(s.getRotY());
        bone.setRotZ(s.getRotZ());
        bone.setPosX(s.getOffsetX());
        bone.setPosY(s.getOffsetY());
        bone.setPosZ(s.getOffsetZ());
        bone.setScaleX(s.getScaleX());
        bone.setScaleY(s.getScaleY());
        bone.setScaleZ(s.getScaleZ());
        // The caller passes only top-level bones, so this recursion covers the whole tree.
        for (GeoBone child : bone.getChildBones()) {
            resetPose(child);
        }
    }

    /** When set, the left (off-hand) arm is not drawn. */
    public static boolean hideLeft = false;

    @Override
    public void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        String name = bone.getName();
        boolean left = name.equals("L"), right = name.equals("R");
        if (left || right) {
            // The bone is hidden, not skipped, so the walk still passes through it; the pose is
            // copied before the base call applies this bone's own transform, which is why
            // renderArm reapplies it.
            bone.setHidden(true); // the item's placeholder arms are never drawn
            if (firstPerson()) {
                if (left) {
                    // The copy is needed because the stack entry changes and is popped as the walk
                    // goes on.
                    this.leftPose = poseStack.last().copy();
                    this.leftBone = bone;
                } else {
                    this.rightPose = poseStack.last().copy();
                    this.rightBone = bone;
                }
            }
        }
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
    }

    private void renderArms(MultiBufferSource buffers, int light) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || (this.leftPose == null && this.rightPose == null)) return;
        // Without a PlayerRenderer there is no arm model to borrow, so nothing is drawn.
        if (!(mc.getEntityRenderDispatcher().getRenderer(player) instanceof PlayerRenderer pr)) return;
        PlayerModel<?> model = pr.getModel();
        ResourceLocation skin = player.getSkin().texture();
        boolean invisible = player.isInvisible();
        // Invisible players get alpha 38 of 255, about 15 percent; otherwise the colour is opaque
        // white, so the skin shows unchanged.
        int col = FastColor.ARGB32.color(invisible ? 38 : 255, 255, 255, 255);

        if (this.leftPose != null && !hideLeft) {
            // pivotSign of plus or minus 1/16 shifts each arm toward its own side, and the sleeve
            // layer follows the player's skin-part setting.
            renderArm(this.leftPose, this.leftBone, -0.0625f, model.leftArm, model.leftSleeve, player.isModelPartShown(PlayerModelPart.LEFT_SLEEVE), buffers, skin, light, col, invisible);
        }
        if (this.rightPose != null) {
            renderArm(this.rightPose, this.rightBone, 0.0625f, model.rightArm, model.rightSleeve, player.isModelPartShown(PlayerModelPart.RIGHT_SLEEVE), buffers, skin, light, col, invisible);
        }
        // Clearing the poses keeps a later call without fresh recordings from drawing stale arms.
        this.rightPose = this.leftPose = null;
    }

    private static void renderArm(PoseStack.Pose recorded, GeoBone bone, float pivotSign, ModelPart arm, ModelPart sleeve, boolean sleeveVisible, MultiBufferSource buffers, ResourceLocation skin, int light, int col, boolean invisible) {
        // Start from the pose recorded for the arm bone and apply that bone's own transform:
        // translation, pivot, rotation, scale, and back away from the pivot.
        PoseStack ps = new PoseStack();
        // The recorded matrices are copied into a new stack by value, so the stored pose is not
        // changed by the transforms below.
        ps.last().pose().set(recorded.pose());
        ps.last().normal().set(recorded.normal());
        RenderUtil.translateMatrixToBone(ps, bone);
        RenderUtil.translateToPivotPoint(ps, bone);
        RenderUtil.rotateMatrixAroundBone(ps, bone);
        RenderUtil.scaleMatrixForBone(ps, bone);
        RenderUtil.translateAwayFromPivotPoint(ps, bone);
        // Offset to the arm's side before drawing the vanilla arm geometry.
        ps.translate(pivotSign, 0.125f, 0.0f);

        // A translucent type is needed for the faded invisible colour, and the solid type is used
        // otherwise; the sleeve overlay is always drawn translucent.
        VertexConsumer vc = buffers.getBuffer(invisible ? RenderType.entityTranslucent(skin) : RenderType.entitySolid(skin));
        drawPart(arm, bone, ps, vc, light, col);
        if (sleeveVisible) {
            drawPart(sleeve, bone, ps, buffers.getBuffer(RenderType.entityTranslucent(skin)), light, col);
        }
    }

    private static void drawPart(ModelPart part, GeoBone bone, PoseStack poseStack, VertexConsumer vc, int light, int col) {
        // The part belongs to the player's shared model, so its pose and visibility are saved here
        // and restored after drawing, leaving the world model unaffected.
        PartPose orig = part.storePose();
        boolean vis = part.visible;
        // The part is placed at the bone's pivot with zero rotation, so its orientation comes only
        // from the bone transform already in the pose stack.
        part.setPos(bone.getPivotX(), bone.getPivotY(), bone.getPivotZ());
        part.xRot = 0f; part.yRot = 0f; part.zRot = 0f;
        part.visible = true;
        part.render(poseStack, vc, light, OverlayTexture.NO_OVERLAY, col);
        part.loadPose(orig);
        part.visible = vis;
    }
}
