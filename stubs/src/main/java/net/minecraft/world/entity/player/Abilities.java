// Stand-in for Minecraft's Abilities: only what this mod calls, so it can run here.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean mayBuild = true;
}
