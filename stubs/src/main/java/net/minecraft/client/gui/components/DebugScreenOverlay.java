// Stand-in for Minecraft's DebugScreenOverlay: only what this mod calls, so it can run here.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    private boolean shown;

    public boolean showDebugScreen() { return shown; }
}
