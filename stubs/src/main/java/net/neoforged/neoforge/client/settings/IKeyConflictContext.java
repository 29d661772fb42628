// Stand-in for NeoForge's IKeyConflictContext: only what this mod calls, so it can run here.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
}
