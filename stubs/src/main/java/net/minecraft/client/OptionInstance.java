// Stand-in for Minecraft's OptionInstance: only what this mod calls, so it can run here.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) { this.value = value; }

    public T get() { return value; }
}
