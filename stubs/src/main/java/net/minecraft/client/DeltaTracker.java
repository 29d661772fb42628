// Stand-in for Minecraft's DeltaTracker: only what this mod calls, so it can run here.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new Fixed(0f);
    DeltaTracker ONE = new Fixed(1f);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** A tracker with a set partial tick, frozen at 1 when the game does not run normally. */
    record Fixed(float partialTick) implements DeltaTracker {
        @Override
        public float getGameTimeDeltaTicks() { return partialTick; }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) { return runsNormally ? partialTick : 1f; }

        @Override
        public float getRealtimeDeltaTicks() { return partialTick; }
    }
}
