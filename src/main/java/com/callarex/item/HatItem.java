/*
 * Defines a fire-resistant helmet-slot armor item that resolves its texture location once at
 * construction and returns it for every armor render request.
 */
package com.callarex.item;

import com.callarex.CallaRex;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A hat worn in the helmet slot, always rendered with its own fixed armor texture.
 */
public class HatItem extends ArmorItem {

    public final ResourceLocation texture;
    public final boolean morgan;

    public HatItem(Holder<ArmorMaterial> material, String texturePath, boolean morgan) {
        // Durability comes from the helmet type's own base durability scaled by 15, and
        // fireResistant keeps the dropped item from burning in fire or lava.
        super(material, Type.HELMET, new Properties().durability(Type.HELMET.getDurability(15)).fireResistant());
        this.texture = CallaRex.rl(texturePath);
        this.morgan = morgan;
    }

    @Override
    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot,
                                            ArmorMaterial.Layer layer, boolean innerModel) {
        // Every argument is ignored, so all layers and both inner and outer models draw this one
        // texture.
        return texture;
    }
}
