// Stand-in for Minecraft's SyncedDataHolder: only what this mod calls, so it can run here.
package net.minecraft.network.syncher;

/** An owner told when one of its synched values changes. */
public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
