// Stand-in for NeoForge's IClientItemExtensions: only what this mod calls, so it can run here.
package net.neoforged.neoforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The extensions registered for the stack's item, or the defaults. */
    static IClientItemExtensions of(ItemStack stack) {
        return net.neoforged.fml.loading.StandInLoader.clientExtensions.items.getOrDefault(stack.getItem(), DEFAULT);
    }

    /** The renderer used for items whose model is "builtin/entity". */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return DefaultRenderer.INSTANCE;
    }

    /** Null keeps the pose the game would pick. */
    @Nullable
    default HumanoidModel.ArmPose getArmPose(LivingEntity entityLiving, InteractionHand hand, ItemStack itemStack) {
        return null;
    }

    /** Returning true replaces the default first-person hand transform. */
    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand,
            float partialTick, float equipProcess, float swingProcess) {
        return false;
    }

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot,
            HumanoidModel<?> original) {
        return original;
    }

    final class DefaultRenderer {
        static final BlockEntityWithoutLevelRenderer INSTANCE = new BlockEntityWithoutLevelRenderer();

        private DefaultRenderer() {
        }
    }
}
