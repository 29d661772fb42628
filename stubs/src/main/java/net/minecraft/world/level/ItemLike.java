// Stand-in for Minecraft's ItemLike: only what this mod calls, so it can run here.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
