// Stand-in for Minecraft's Stats: only what this mod calls, so it can run here.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");

    private Stats() {}
}
