// Stand-in for Minecraft's LocalPlayer: only what this mod calls, so it can run here.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
