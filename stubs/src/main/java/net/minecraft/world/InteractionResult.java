// Stand-in for Minecraft's InteractionResult: only what this mod calls, so it can run here.
package net.minecraft.world;

/** Outcome of using something. */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }

    public boolean shouldSwing() { return this == SUCCESS; }

    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
