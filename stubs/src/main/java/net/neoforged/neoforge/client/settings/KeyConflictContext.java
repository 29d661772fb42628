// Stand-in for NeoForge's KeyConflictContext: only what this mod calls, so it can run here.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    /** Active everywhere; conflicts with every context. */
    UNIVERSAL,
    /** Active while no screen is open. */
    IN_GAME
}
