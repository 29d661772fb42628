// Stand-in for Minecraft's client movement Input: only what this mod calls, so it can run here.
package net.minecraft.client.player;

public class Input {
    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
}
