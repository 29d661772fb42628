// Stand-in for NeoForge's Dist: the physical side the game runs on, so the mod can run here.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
