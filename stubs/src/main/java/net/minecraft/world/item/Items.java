// Stand-in for Minecraft's Items: only what this mod calls, so it can run here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla items this mod names, registered under the minecraft namespace. */
public final class Items {
    private Items() {}

    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item LEATHER = register("leather", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
    }
}
