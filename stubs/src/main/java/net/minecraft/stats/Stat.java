// Stand-in for Minecraft's Stat: only what this mod calls, so it can run here.
package net.minecraft.stats;

/** One statistic: its type and the value it counts for. */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    public Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() { return type.getName() + ":" + value; }
}
