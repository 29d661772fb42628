// Stand-in for GeckoLib's GeoItemRenderer: animates and walks an item's bone tree into the buffers, so the mod can run here.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    protected final GeoModel<T> model;
    protected ItemStack currentItemStack;
    protected ItemDisplayContext renderPerspective;
    protected T animatable;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        this.animatable = (T) stack.getItem();
        this.currentItemStack = stack;
        this.renderPerspective = displayContext;
        // The partial tick is fixed at zero in this stub, unlike GeckoLib, which takes the
        // client's current frame partial tick, so motion between game ticks is not interpolated
        // here.
        float partialTick = 0f;
        // Every display context takes the same path here, unlike GeckoLib, which sends the GUI
        // context to a separate in-GUI render with its own lighting setup.
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        RenderType renderType = getRenderType(animatable, model.getTextureResource(animatable), bufferSource, partialTick);
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        poseStack.pushPose();
        poseStack.translate(0.5f, 0.51f, 0.5f);
        actuallyRender(poseStack, animatable, baked, renderType, bufferSource, buffer, false, partialTick,
                packedLight, packedOverlay, 0xFFFFFFFF);
        poseStack.popPose();
    }

    /** Runs the instance's controllers (unless this is a re-render), then walks the top-level bones. */
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, int colour) {
        if (!isReRender) {
            AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(GeoItem.getId(currentItemStack));
            ClientLevel level = Minecraft.getInstance().level;
            double tick = level == null ? 0 : level.getGameTime();
            for (AnimationController<T> controller : manager.getAnimationControllers()) {
                AnimationState<T> state = new AnimationState<>(animatable, partialTick);
                state.setData(DataTickets.ITEM_RENDER_PERSPECTIVE, renderPerspective);
                controller.process(this.model, state, tick);
            }
        }
        for (GeoBone bone : model.topLevelBones()) {
            renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick,
                    packedLight, packedOverlay, colour);
        }
    }

    public void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, int colour) {
        poseStack.pushPose();
        RenderUtil.prepMatrixForBone(poseStack, bone);
        renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, colour);
        if (!bone.isHidingChildren()) {
            for (GeoBone child : bone.getChildBones()) {
                renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick,
                        packedLight, packedOverlay, colour);
            }
        }
        poseStack.popPose();
    }

    /** Emits the six faces of each cube of a visible bone. */
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight,
            int packedOverlay, int colour) {
        if (bone.isHidden()) {
            return;
        }
        PoseStack.Pose pose = poseStack.last();
        for (GeoCube cube : bone.getCubes()) {
            Vector3f min = new Vector3f(cube.origin()).sub(cube.inflate(), cube.inflate(), cube.inflate()).div(16f);
            Vector3f max = new Vector3f(cube.origin()).add(cube.size()).add(cube.inflate(), cube.inflate(), cube.inflate()).div(16f);
            for (int face = 0; face < 6; face++) {
                int axis = face / 2;
                boolean high = face % 2 == 1;
                float[] n = new float[3];
                n[axis] = high ? 1f : -1f;
                for (int corner = 0; corner < 4; corner++) {
                    float[] p = new float[3];
                    p[axis] = high ? max.get(axis) : min.get(axis);
                    int a = (axis + 1) % 3;
                    int b = (axis + 2) % 3;
                    p[a] = corner == 1 || corner == 2 ? max.get(a) : min.get(a);
                    p[b] = corner >= 2 ? max.get(b) : min.get(b);
                    // Every vertex gets texture coordinate 0,0, so each cube samples one texel,
                    // unlike GeckoLib, which takes each vertex's UV from the cube's baked quads
                    // and applies the cube's own rotation.
                    buffer.addVertex(pose, p[0], p[1], p[2]).setColor(colour).setUv(0f, 0f)
                            .setOverlay(packedOverlay).setLight(packedLight).setNormal(pose, n[0], n[1], n[2]);
                }
            }
        }
    }
}
