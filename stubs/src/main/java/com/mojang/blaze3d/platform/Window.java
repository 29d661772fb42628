// Stand-in for Mojang's blaze3d Window: only what this mod calls, so it can run here.
package com.mojang.blaze3d.platform;

/** The game window's size and GUI scale. */
public class Window {
    private int width = 854;
    private int height = 480;
    private double guiScale = 2.0;

    public double getGuiScale() { return guiScale; }

    public void setGuiScale(double guiScale) { this.guiScale = guiScale; }

    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
}
