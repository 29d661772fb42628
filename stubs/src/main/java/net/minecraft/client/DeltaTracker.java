// Stand-in for Minecraft's DeltaTracker: only what this mod calls, so it can run here.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    /** A tracker with a set partial tick, frozen at 1 when the game does not run normally. */
    record Fixed(float partialTick) implements DeltaTracker {
        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return runsNormally ? partialTick : 1f; }
    }
}
