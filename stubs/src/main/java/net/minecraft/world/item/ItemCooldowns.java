// Stand-in for Minecraft's ItemCooldowns: only what this mod calls, so it can run here.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns counted in this holder's own ticks. */
public class ItemCooldowns {
    private final Map<Item, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    private record Cooldown(int startTime, int endTime) {}

    public boolean isOnCooldown(Item item) {
        return getCooldownPercent(item, 0f) > 0f;
    }

    /** The share of the cooldown still left, 1 right after it starts and 0 once it is over. */
    public float getCooldownPercent(Item item, float partialTick) {
        Cooldown c = cooldowns.get(item);
        if (c == null) return 0f;
        float total = c.endTime - c.startTime;
        float left = c.endTime - (tickCount + partialTick);
        return Math.max(0f, Math.min(1f, left / total));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c.endTime <= tickCount);
    }

    public void addCooldown(Item item, int ticks) {
        if (ticks <= 0) return;
        cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks));
    }
}
