// Stand-in for Minecraft's GameRenderer: only what this mod calls, so it can run here.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    public PostChain blurEffect = new PostChain("blur");

    public Camera getMainCamera() { return mainCamera; }
}
