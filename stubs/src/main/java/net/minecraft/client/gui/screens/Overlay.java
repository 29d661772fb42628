// Stand-in for Minecraft's Overlay (loading overlay): only what this mod calls, so it can run here.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}
