// Stand-in for NeoForge's DeferredItem: a deferred holder for an item that can be used wherever an item is, so the mod can run here.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    protected DeferredItem(ResourceKey<? extends Registry<Item>> registryKey, ResourceLocation id) {
        super(registryKey, id);
    }

    @Override
    public Item asItem() {
        return get();
    }
}
