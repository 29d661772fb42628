// Stand-in for Minecraft's PlayerRenderer: only what this mod calls, so it can run here.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final PlayerModel<AbstractClientPlayer> model;

    public PlayerRenderer(EntityRendererProvider.Context context, PlayerModel<AbstractClientPlayer> model) {
        super(context);
        this.model = model;
    }

    public PlayerModel<AbstractClientPlayer> getModel() { return model; }

    @Override
    public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        // Unlike Minecraft, this stub applies no body rotation, flip or scale to the pose stack.
        // It draws only the body and the head armour layer, with no held items, other armour, cape
        // or name tag.
        model.rightArmPose = armPose(player, InteractionHand.MAIN_HAND);
        model.leftArmPose = model.rightArmPose.isTwoHanded() && !player.getOffhandItem().isEmpty()
                ? HumanoidModel.ArmPose.ITEM : armPose(player, InteractionHand.OFF_HAND);
        model.setupAnim(player, 0f, 0f, player.tickCount + partialTick,
                player.getViewYRot(partialTick) - entityYaw, player.getViewXRot(partialTick));
        model.renderToBuffer(poseStack, bufferSource.getBuffer(model.renderType(getTextureLocation(player))),
                packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        // Head armour layer: the item's armour model posed like the head, drawn with each layer's texture.
        ItemStack worn = player.getItemBySlot(EquipmentSlot.HEAD);
        if (worn.getItem() instanceof ArmorItem armor && armor.getEquipmentSlot() == EquipmentSlot.HEAD) {
            HumanoidModel<?> armorModel = IClientItemExtensions.of(worn).getHumanoidArmorModel(player, worn, EquipmentSlot.HEAD, model);
            armorModel.head.copyFrom(model.head);
            armorModel.hat.copyFrom(model.hat);
            for (ArmorMaterial.Layer layer : armor.getMaterial().value().layers()) {
                ResourceLocation tex = armor.getArmorTexture(worn, player, EquipmentSlot.HEAD, layer, false);
                armorModel.renderToBuffer(poseStack, bufferSource.getBuffer(RenderType.armorCutoutNoCull(
                        tex != null ? tex : layer.texture(false))), packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            }
        }
    }

    /**
     * Only the item's client extension decides the pose here, while Minecraft also derives bow,
     * crossbow, trident, spyglass and similar poses from the item in use.
     */
    private static HumanoidModel.ArmPose armPose(AbstractClientPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return HumanoidModel.ArmPose.EMPTY;
        HumanoidModel.ArmPose pose = IClientItemExtensions.of(stack).getArmPose(player, hand, stack);
        return pose != null ? pose : HumanoidModel.ArmPose.ITEM;
    }

    @Override
    public ResourceLocation getTextureLocation(AbstractClientPlayer player) {
        return player.getSkin().texture();
    }
}
