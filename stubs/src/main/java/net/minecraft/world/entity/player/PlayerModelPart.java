// Stand-in for Minecraft's PlayerModelPart: only what this mod calls, so it can run here.
package net.minecraft.world.entity.player;

public enum PlayerModelPart {
    LEFT_SLEEVE, RIGHT_SLEEVE;

    public int getMask() {
        return 1 << ordinal();
    }
}
