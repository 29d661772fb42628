// Stand-in for Minecraft's ArmorMaterial: only what this mod calls, so it can run here.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

/** Defence per armour piece, equip sound, repair item and texture layers of an armour set. */
public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
                            Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness,
                            float knockbackResistance) {

    public int getDefense(ArmorItem.Type type) { return defense.getOrDefault(type, 0); }

    /** One texture layer: textures/models/armor/{asset}{suffix}_layer_{1|2}.png in the asset's namespace. */
    public record Layer(ResourceLocation assetName, String suffix) {
        public Layer(ResourceLocation assetName) {
            this(assetName, "");
        }

        public ResourceLocation texture(boolean innerModel) {
            return assetName.withPath("textures/models/armor/" + assetName.getPath() + suffix
                + "_layer_" + (innerModel ? 2 : 1) + ".png");
        }
    }
}
